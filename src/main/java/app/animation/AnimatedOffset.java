/*
 * Holds a mutable integer x and y on a CoroutineScopes base built with null.
 */
package app.animation;

import app.values.CoroutineScopes;

public final class AnimatedOffset extends CoroutineScopes {
    public AnimatedOffset() {
        super(null);
    }

    public int x;

    public int y;
}
