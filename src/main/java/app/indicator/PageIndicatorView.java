/*
 * Abstract base for a page indicator View. Scroll callbacks feed updateScrollPosition, which turns
 * a page index and offset into a settled page, a target page and a 0..1 progress, then drives the
 * attached ProgressAnimator or just redraws. Subclasses supply the item count and position
 * mapping, and onMeasure sizes the view from its layout params and padding.
 */
package app.indicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.x.secret.browser.ui.download.widget.indicator.RectIndicator;

import app.ads3.ProgressAnimator;
import app.animation.CoordinateAnimator;

/**
 * 指示器基类
 */
public abstract class PageIndicatorView extends View {

    public int radius;
    public int unselectedColor;
    public int selectedColor;
    public int spacing;

    public ProgressAnimator animator;
    public ViewPager.OnPageChangeListener pageListener;

    /**
     * The page last settled on; it moves when a scroll reaches a later page, jumps back by more
     * than one, or completes.
     */
    public int currentPosition = 0;
    public int selectedPosition = 1;
    public float positionOffset;
    public boolean adapterLinked = false;
    public ViewPager2 viewPager;
    public boolean autoPlay = false;
    public final AdapterChangeObserver dataObserver = new AdapterChangeObserver(this);
    public final Runnable pendingTask = this::invalidate;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With 4 items and currentPosition 2: (0.3, 2) is a forward drag, so the target is 3 with
     * progress 0.3; (0.3, 1) is a backward drag, target 1 with progress 0.7; (0.0, 2) gives
     * progress 1 and settles on 2.
     */
    public final void updateScrollPosition(float offset, int position) {
        final boolean isLargerPosition = position > currentPosition;
        final boolean isFarawayPosition = position + 1 < currentPosition;

        if (isLargerPosition || isFarawayPosition) {
            currentPosition = position;
        }

        final boolean isRelativePosition = position == currentPosition;

        // While moving forward from the current page the target is the next page
        if (!isRelativePosition || offset == 0.0f) {
            // Backward drags and resting pages count progress from the far side, so in both
            // directions it grows toward 1.
            positionOffset = 1.0f - offset;
        } else {
            positionOffset = offset;
            position = position + 1;
        }
        // The remainder wraps the target into 0..count-1; an empty indicator always selects 0.
        selectedPosition = (getItemCount() <= 0 && position < 0) || getItemCount() == 0
                ? 0 : position % getItemCount();

        if (this.positionOffset > 1.0f) {
            this.positionOffset = 1.0f;
        } else if (this.positionOffset < 0.0f) {
            this.positionOffset = 0.0f;
        }

        if (positionOffset == 1.0f) {
            currentPosition = selectedPosition;
        }

        final int progressPosition = mapPosition(currentPosition);
        final int selectingPosition = mapPosition(selectedPosition);

        if (animator == null) {
            invalidate();
            return;
        }

        // Coordinate animators also get both mapped positions. Every animator's play time is then
        // set to 3000 ms times the progress, so 0.25 seeks to 750 ms instead of playing.
        if (animator instanceof CoordinateAnimator) {
            animator.onProgress(progressPosition, selectingPosition);
        }

        ((ValueAnimator) animator.animator).setCurrentPlayTime((long) (3000 * this.positionOffset));
    }

    public abstract int mapPosition(int selectingPosition);
    public abstract int getItemCount();
    public abstract void setItemCount(int count);


    /**
     * Match-parent takes the spec size, wrap-content computes the content size, and a fixed value
     * is used as is; padding is added before resolving against the spec.
     */
    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        int widthMeasureSize;
        int heightMeasureSize;

        if (getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT || getLayoutParams().width == -1) {
            widthMeasureSize = View.MeasureSpec.getSize(widthSpec);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Wrap-content casts this view to RectIndicator; for example, 4 items of rectWidth 10
            // with spacing 6 give 4*10 + 3*6 = 58.
            RectIndicator indicatorView = (RectIndicator) this;
            int _size = indicatorView.getItemCount() * indicatorView.rectWidth;
            int _spaceSize = (indicatorView.getItemCount() - 1) * indicatorView.spacing;
            widthMeasureSize = _size + _spaceSize;
        } else {
            widthMeasureSize = getLayoutParams().width;
        }
        if (getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT || getLayoutParams().height == -1) {
            heightMeasureSize = View.MeasureSpec.getSize(heightSpec);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightMeasureSize = ((RectIndicator) this).rectHeight;
        } else {
            heightMeasureSize = getLayoutParams().height;
        }

        widthMeasureSize = widthMeasureSize + getPaddingLeft() + getPaddingRight();//measure padding
        heightMeasureSize = heightMeasureSize + getPaddingTop() + getPaddingBottom();

        final int measuredWidth = View.resolveSize(widthMeasureSize, widthSpec);//宽高根据padding设定的xml值来更改，如果是自定义值的话，得到的就是指定值
        final int measuredHeight = View.resolveSize(heightMeasureSize, heightSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);

    }
}
