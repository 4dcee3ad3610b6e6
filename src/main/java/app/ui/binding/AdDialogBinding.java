/*
 * Inflates or binds the ad_dialog layout, whose root LinearLayout holds an ad container and name,
 * play and title texts. inflate loads the layout and hands it to bind, which finds the four
 * children in order and throws on the first missing one. The constructor also exposes the ad
 * container under a second field, rlAd.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout ad_dialog.
 */
public final class AdDialogBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final RelativeLayout adLayout;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView playView;
    @NonNull
    public final TextView titleView;
    /**
     * This is not a separate view: the constructor sets it to the same RelativeLayout as adLayout,
     * so changes through either field affect the one view.
     */
    @NonNull
    public final RelativeLayout rlAd;

    public AdDialogBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout adLayout, @NonNull TextView nameView, @NonNull TextView playView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.adLayout = adLayout;
        this.nameView = nameView;
        this.playView = playView;
        this.titleView = titleView;
        this.rlAd = adLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, the parent must be non-null, since addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.ad_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdDialogBinding bind(@NonNull View rootView) {
        int id;
        // id records the current lookup, so on a break it names the missing view. For example, if
        // ad_layout and name_view are found but play_view is not, the message names play_view and
        // title_view is never searched.
        missingId: {
            id = R.id.ad_layout;
            RelativeLayout adLayout = ViewFinder.findChildViewById(id, rootView);
            if (adLayout == null) {
                break missingId;
            }
            id = R.id.name_view;
            TextView nameView = ViewFinder.findChildViewById(id, rootView);
            if (nameView == null) {
                break missingId;
            }
            id = R.id.play_view;
            TextView playView = ViewFinder.findChildViewById(id, rootView);
            if (playView == null) {
                break missingId;
            }
            id = R.id.title_view;
            TextView titleView = ViewFinder.findChildViewById(id, rootView);
            if (titleView == null) {
                break missingId;
            }
            return new AdDialogBinding((LinearLayout) rootView, adLayout, nameView, playView, titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
