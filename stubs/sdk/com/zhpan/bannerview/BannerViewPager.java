// Stand-in for BannerViewPager (com.zhpan.bannerview, not served here): a looping page banner over ViewPager2 (served): pages from an adapter, auto-advance at an interval while its lifecycle is resumed.
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;
import java.util.List;

/**
 * Only the adapter, auto-play, interval, reveal widths and page margin take effect, the last two
 * as padding on the inner RecyclerView; scroll duration, page style and scale and indicator
 * visibility are stored but never used, and no indicator is drawn, unlike the real banner.
 */
public class BannerViewPager<T, H> extends RelativeLayout implements DefaultLifecycleObserver {
    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> adapter;
    private int interval = 3000;
    private boolean autoPlay = true;
    private boolean looping;
    private int pageMargin;
    private int scrollDuration;
    private int pageStyle;
    private float pageScale = 0.85f;
    private int leftRevealWidth;
    private int rightRevealWidth;
    private int indicatorVisibility = VISIBLE;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            // After the last page it smooth-scrolls back to page 0 across every page, where the
            // real banner, when looping, keeps moving forward.
            if (count > 1) viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            if (looping) handler.postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T, H> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BaseBannerAdapter<T> getAdapter() {
        return adapter;
    }

    public BannerViewPager<T, H> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        return this;
    }

    public BannerViewPager<T, H> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T, H> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T, H> setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T, H> setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        return this;
    }

    public BannerViewPager<T, H> setRevealWidth(int leftRevealWidth, int rightRevealWidth) {
        this.leftRevealWidth = leftRevealWidth;
        this.rightRevealWidth = rightRevealWidth;
        return this;
    }

    public BannerViewPager<T, H> setPageStyle(int pageStyle, float pageScale) {
        this.pageStyle = pageStyle;
        this.pageScale = pageScale;
        return this;
    }

    public BannerViewPager<T, H> setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
        return this;
    }

    /**
     * A listener set before setAdapter is dropped here, while the real banner keeps it and hands
     * it to the adapter later.
     */
    public BannerViewPager<T, H> setOnPageClickListener(OnPageClickListener listener) {
        if (adapter != null) adapter.pageClickListener = listener;
        return this;
    }

    /** Puts the adapter on the pager, with the side pages showing by the reveal widths. */
    public void create() {
        create(null);
    }

    public void create(List<? extends T> data) {
        if (adapter == null) throw new NullPointerException("You must set adapter for BannerViewPager");
        View inner = viewPager.getChildAt(0);
        if (inner != null) {
            inner.setPadding(leftRevealWidth + pageMargin, 0, rightRevealWidth + pageMargin, 0);
            if (inner instanceof android.view.ViewGroup) ((android.view.ViewGroup) inner).setClipToPadding(false);
        }
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        if (data != null) adapter.setData(data);
        startLoop();
    }

    public void refreshData(List<? extends T> data) {
        if (adapter == null) return;
        adapter.setData(data);
        viewPager.setCurrentItem(0, false);
        startLoop();
    }

    public List<T> getData() {
        return adapter == null ? null : adapter.getData();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    public void startLoop() {
        stopLoop();
        if (autoPlay && adapter != null && adapter.getItemCount() > 1) {
            looping = true;
            handler.postDelayed(next, interval);
        }
    }

    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(next);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        startLoop();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        stopLoop();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        stopLoop();
    }
}
