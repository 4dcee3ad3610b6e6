package app.values;

/**
 * Base of the page indicator's animation values (app.animation.AnimatedOffset, AnimatedPosition): what an indicator
 * animator fills in and hands to its app.animation.AnimationUpdateListener. The source is the object the value was
 * made for (the values are made with none).
 */
public abstract class CoroutineScopes {
    public final Object source;

    public CoroutineScopes(Object source) {
        this.source = source;
    }
}
