/*
 * Holds the views of one selection layout under a LinearLayoutCompat root: five item rows, five
 * image views, a divider and the text view comfirmlBt. The constructor only stores what it is
 * given, so the caller finds each view first. itemN and cbN share a number, and that number is the
 * only link between a row and its image that the code shows.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class ItemSelectionBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final AppCompatImageView cb1;
    @NonNull
    public final AppCompatImageView cb2;
    @NonNull
    public final AppCompatImageView cb3;
    @NonNull
    public final AppCompatImageView cb4;
    @NonNull
    public final AppCompatImageView cb5;
    @NonNull
    public final AppCompatTextView comfirmlBt;
    @NonNull
    public final LinearLayoutCompat item1;
    @NonNull
    public final LinearLayoutCompat item2;
    @NonNull
    public final LinearLayoutCompat item3;
    @NonNull
    public final LinearLayoutCompat item4;
    @NonNull
    public final LinearLayoutCompat item5;
    @NonNull
    public final View divider;

    /**
     * Positional arguments of one type sit side by side, five image views and then five rows. A
     * swapped pair therefore compiles and silently binds the wrong view, and nothing here checks
     * or pairs them.
     */
    public ItemSelectionBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatImageView cb1, @NonNull AppCompatImageView cb2, @NonNull AppCompatImageView cb3, @NonNull AppCompatImageView cb4, @NonNull AppCompatImageView cb5, @NonNull AppCompatTextView comfirmlBt, @NonNull LinearLayoutCompat item1, @NonNull LinearLayoutCompat item2, @NonNull LinearLayoutCompat item3, @NonNull LinearLayoutCompat item4, @NonNull LinearLayoutCompat item5, @NonNull View divider) {
        this.rootView = rootView;
        this.cb1 = cb1;
        this.cb2 = cb2;
        this.cb3 = cb3;
        this.cb4 = cb4;
        this.cb5 = cb5;
        this.comfirmlBt = comfirmlBt;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.item4 = item4;
        this.item5 = item5;
        this.divider = divider;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        // Typed as LinearLayoutCompat so callers can use layout methods on the root without a
        // cast.
        return rootView;
    }
}
