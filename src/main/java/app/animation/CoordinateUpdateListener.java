package app.animation;

import android.animation.ValueAnimator;

/**
 * App part of androidx.swiperefreshlayout.widget.b_2, which stays out as a library merge (README): the update
 * listener of a CoordinateAnimator. Each frame it puts the animated x coordinate into one AnimatedPosition and hands
 * that to the indicator's listener.
 */
public final class CoordinateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CoordinateAnimator animator;
    public final AnimationUpdateListener listener;
    public final AnimatedPosition value = new AnimatedPosition();

    public CoordinateUpdateListener(CoordinateAnimator animator, AnimationUpdateListener listener) {
        this.animator = animator;
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object coordinate = animation.getAnimatedValue("animate_coordinate_x");
        if (coordinate instanceof Integer) {
            value.y = (Integer) coordinate;
        }
        if (listener != null) {
            listener.onAnimationUpdate(value);
        }
    }
}
