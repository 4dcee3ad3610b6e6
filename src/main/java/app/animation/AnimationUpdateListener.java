/*
 * Callback that receives a CoroutineScopes value when an animation updates.
 */
package app.animation;

import app.values.CoroutineScopes;

public interface AnimationUpdateListener {
    void onAnimationUpdate(CoroutineScopes coroutineScopes);
}
