/*
 * Holds a mutable integer y on a CoroutineScopes base built with null.
 */
package app.animation;

import app.values.CoroutineScopes;

public final class AnimatedPosition extends CoroutineScopes {
    public AnimatedPosition() {
        super(null);
    }

    public int y;
}
