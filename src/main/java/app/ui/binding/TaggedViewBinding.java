/*
 * Holds two views and a viewType. For viewTypes 0 to 6 getRoot casts container to a class chosen
 * by viewType, except 4 and unknown values, which return mainLayout as a RelativeLayout. The two
 * constructors differ only in argument order and in the declared type of mainLayout, and three
 * getters give the slots the names their callers use.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class TaggedViewBinding implements androidx.viewbinding.ViewBinding {
    public final int viewType;

    public final View container;

    public final View mainLayout;

    public TaggedViewBinding(View container, View mainLayout, int viewType) {
        this.viewType = viewType;
        this.container = container;
        this.mainLayout = mainLayout;
    }

    /**
     * The RelativeLayout first argument becomes mainLayout, so asRelativeLayout's cast holds for
     * bindings made this way.
     */
    public TaggedViewBinding(RelativeLayout mainLayout, View container, int viewType) {
        this.viewType = viewType;
        this.mainLayout = mainLayout;
        this.container = container;
    }

    /** The carousel (viewType 4) reads container, its image, as primaryView. */
    public View getPrimaryView() {
        return container;
    }

    /** The string rows (viewType 2) read mainLayout, their TextView, as childView. */
    public View getChildView() {
        return mainLayout;
    }

    /** The string rows (viewType 2) read container, the row layout, as rootView. */
    public View getRootView() {
        return container;
    }

    @Override
    public View getRoot() {
        // For example, viewType 2 returns container as a LinearLayoutCompat, while viewType 7
        // falls to default and returns mainLayout through asRelativeLayout.
        switch (viewType) {
            case 0:
                return (ConstraintLayout) container;

            case 1:
                return (AppCompatTextView) container;

            case 2:
                return (LinearLayoutCompat) container;

            case 3:
                return (TextView) container;

            case 4:
                return asRelativeLayout();

            case 5:
                return (RecyclerView) container;

            case 6:
                return (FrameLayout) container;

            default:
                return asRelativeLayout();
        }
    }

    /**
     * Both branches cast mainLayout; the cast throws ClassCastException when mainLayout is not a
     * RelativeLayout.
     */
    public RelativeLayout asRelativeLayout() {
        switch (viewType) {
            case 4:
                return (RelativeLayout) mainLayout;

            default:
                return (RelativeLayout) mainLayout;
        }
    }
}
