/*
 * Binds the item_video_info layout. inflate inflates it detached, attaches it only when asked, and
 * passes the root to bind. bind looks up five required child views in a fixed order and either
 * builds the binding or throws, naming the first id it could not find. The two-argument inflate
 * always leaves the view unattached.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout item_video_info.
 */
public final class ItemVideoInfoBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final LinearLayoutCompat llItem;
    @NonNull
    public final TextView tvPro;
    @NonNull
    public final TextView tvQuality;
    @NonNull
    public final TextView tvSize;
    @NonNull
    public final TextView tvTag;

    public ItemVideoInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayoutCompat llItem, @NonNull TextView tvPro, @NonNull TextView tvQuality, @NonNull TextView tvSize, @NonNull TextView tvTag) {
        this.rootView = rootView;
        this.llItem = llItem;
        this.tvPro = tvPro;
        this.tvQuality = tvQuality;
        this.tvSize = tvSize;
        this.tvTag = tvTag;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVideoInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Never attaches; the parent, if given, only supplies layout parameters to the inflated
        // root.
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static ItemVideoInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then calling addView lets the parent's layout parameters
        // apply to the root while keeping attaching optional. With attachToParent true, parent
        // must be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_video_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoInfoBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still set to the view being sought,
        // so the single throw below names that view. For example, if ll_item and tv_pro are found
        // but tv_quality is not, id is R.id.tv_quality and the lookups of tv_size and tv_tag never
        // run.
        missingId: {
            id = R.id.ll_item;
            LinearLayoutCompat llItem = ViewFinder.findChildViewById(id, rootView);
            if (llItem == null) {
                break missingId;
            }
            id = R.id.tv_pro;
            TextView tvPro = ViewFinder.findChildViewById(id, rootView);
            if (tvPro == null) {
                break missingId;
            }
            id = R.id.tv_quality;
            TextView tvQuality = ViewFinder.findChildViewById(id, rootView);
            if (tvQuality == null) {
                break missingId;
            }
            id = R.id.tv_size;
            TextView tvSize = ViewFinder.findChildViewById(id, rootView);
            if (tvSize == null) {
                break missingId;
            }
            id = R.id.tv_tag;
            TextView tvTag = ViewFinder.findChildViewById(id, rootView);
            if (tvTag == null) {
                break missingId;
            }
            // The root itself must be a LinearLayout, or this cast throws ClassCastException after
            // all five children were found.
            return new ItemVideoInfoBinding((LinearLayout) rootView, llItem, tvPro, tvQuality, tvSize, tvTag);
        }
        // Reached only through a break, so id holds the first missing view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
