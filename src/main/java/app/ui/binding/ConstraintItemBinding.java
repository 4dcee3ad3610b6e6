/*
 * Holds the views of one picker row, a ConstraintLayout root with an icon, a title and a divider,
 * so an adapter can reach them without repeated lookups. inflate builds the row from
 * item_news_picker, finds the three children by id and wraps them with variant 0. getRoot hands
 * back the root for the ViewBinding contract.
 */
package app.ui.binding;

import com.x.secret.browser.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintItemBinding
        implements ViewBinding
{
    /** Layout variant this binding was created for. */
    public final int variant;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final View dividerView;

    public ConstraintItemBinding(@NonNull ConstraintLayout layout, @NonNull AppCompatImageView view1, @NonNull TextView view2,
            @NonNull View view3, int variant) {
        this.variant = variant;
        this.rootLayout = layout;
        this.imageView = view1;
        this.titleView = view2;
        this.dividerView = view3;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /** A row of the news screen's item picker (item_news_picker): icon, title and divider. */
    @NonNull
    public static ConstraintItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_news_picker, parent, attachToParent);
        // When attachToParent is true, LayoutInflater.inflate returns parent itself, so the new
        // row is read back as parent's last child, which needs a non-null parent. When it is
        // false, the returned view is the row.
        ConstraintLayout layout = (ConstraintLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root);
        return new ConstraintItemBinding(layout, layout.findViewById(R.id.picker_icon), layout.findViewById(R.id.picker_title),
                layout.findViewById(R.id.picker_divider), 0);
    }
}
