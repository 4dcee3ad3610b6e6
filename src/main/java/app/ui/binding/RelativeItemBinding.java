/*
 * Holds a RelativeLayout row with a divider, an image and a title, built by inflate with variant
 * 1. inflate looks up the three children in turn, stops at the first missing one and throws with
 * its resource name. getRoot returns the root without consulting variant.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.x.secret.browser.R;

import app.download.ViewFinder;

public final class RelativeItemBinding
        implements ViewBinding
{
    /** Layout variant this binding was created for. */
    public final int variant;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final View dividerView;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final TextView titleView;

    public RelativeItemBinding(@NonNull RelativeLayout rootLayout, @NonNull View dividerView,
            @NonNull AppCompatImageView imageView, @NonNull TextView titleView, int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.imageView = imageView;
        this.titleView = titleView;
    }

    @NonNull
    public static RelativeItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With attachToRoot false, parent only supplies layout parameters, and the row comes back
        // with no parent.
        View root = inflater.inflate(2131558887, parent, false);
        // id is assigned only on the failure paths below, each naming the lookup that returned
        // null, so the throw always has a value.
        int id;
        View dividerView = ViewFinder.findChildViewById(R.id.divider_view, root);
        if (dividerView != null) {
            AppCompatImageView imageView = (AppCompatImageView) ViewFinder.findChildViewById(R.id.item_image_view, root);
            if (imageView != null) {
                TextView titleView = (TextView) ViewFinder.findChildViewById(R.id.item_title_view, root);
                if (titleView != null) {
                    return new RelativeItemBinding((RelativeLayout) root, dividerView, imageView, titleView, 1);
                }
                // Reached when the title lookup fails after the divider and image were both found.
                id = R.id.item_title_view;
            } else {
                id = R.id.item_image_view;
            }
        } else {
            id = R.id.divider_view;
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
