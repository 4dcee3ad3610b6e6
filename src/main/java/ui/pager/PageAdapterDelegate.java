/*
 * Contract a pager calls per page index: scroll progress, selection, recycling, item view, width,
 * type and span size, plus a bounds computation. Only onScrollStart and onScrollEnd have empty
 * defaults, so implementers must supply every other method.
 */
package ui.pager;

import android.graphics.RectF;

import app.math2.MiscUtils;

public interface PageAdapterDelegate {
    default void onScrollStart(float velocity) {
    }

    void onPageScrolled(float position, int index);

    MiscUtils getItemView(int index);

    void onPageRecycled(int index);

    default void onScrollEnd(float velocity) {
    }

    float getItemWidth(int index);

    void onPageSelected(int index);

    int getItemType(int index);

    int getSpanSize(int spanCount);

    RectF computeBounds(float viewWidth, float viewHeight, float density, boolean clipToBounds);
}
