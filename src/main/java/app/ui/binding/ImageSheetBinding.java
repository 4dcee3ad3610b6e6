/*
 * Inflates the image_sheet layout and binds thirteen of its children: an image view, ten
 * LinearLayoutCompat rows, a SwitchCompat and a TextView. inflate creates the tree without
 * attaching, adds it to the parent when asked and hands it to bind. bind looks up each child by
 * resource ID in a fixed order, leaves at the first one not found and throws a
 * NullPointerException naming it. Otherwise it casts the root to LinearLayout and builds the
 * binding, whose fields stay fixed afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout image_sheet.
 */
public final class ImageSheetBinding
        implements ViewBinding
{
    /**
     * The layout's root. bind requires it to be a LinearLayout.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView ivImage;
    @NonNull
    public final LinearLayoutCompat llCopyImageLink;
    @NonNull
    public final LinearLayoutCompat llCopyUrl;
    @NonNull
    public final LinearLayoutCompat llDownload;
    @NonNull
    public final LinearLayoutCompat llNopicture;
    @NonNull
    public final LinearLayoutCompat llOpen;
    @NonNull
    public final LinearLayoutCompat llOpenNotrace;
    @NonNull
    public final LinearLayoutCompat llOpenUrl;
    @NonNull
    public final LinearLayoutCompat llSearch;
    @NonNull
    public final LinearLayoutCompat llShare;
    @NonNull
    public final LinearLayoutCompat llShareUrl;
    @NonNull
    public final SwitchCompat switchNoPicture;
    @NonNull
    public final TextView tvTitle;

    /**
     * Ten parameters share the LinearLayoutCompat type, so the compiler cannot catch a swapped
     * pair. bind passes them in the order declared here.
     */
    public ImageSheetBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivImage, @NonNull LinearLayoutCompat llCopyImageLink, @NonNull LinearLayoutCompat llCopyUrl, @NonNull LinearLayoutCompat llDownload, @NonNull LinearLayoutCompat llNopicture, @NonNull LinearLayoutCompat llOpen, @NonNull LinearLayoutCompat llOpenNotrace, @NonNull LinearLayoutCompat llOpenUrl, @NonNull LinearLayoutCompat llSearch, @NonNull LinearLayoutCompat llShare, @NonNull LinearLayoutCompat llShareUrl, @NonNull SwitchCompat switchNoPicture, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.llCopyImageLink = llCopyImageLink;
        this.llCopyUrl = llCopyUrl;
        this.llDownload = llDownload;
        this.llNopicture = llNopicture;
        this.llOpen = llOpen;
        this.llOpenNotrace = llOpenNotrace;
        this.llOpenUrl = llOpenUrl;
        this.llSearch = llSearch;
        this.llShare = llShare;
        this.llShareUrl = llShareUrl;
        this.switchNoPicture = switchNoPicture;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Callers choose both parent and attachment. A null parent with attachToParent false yields an
     * unattached root with no layout params from a container.
     */
    @NonNull
    public static ImageSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout's root rather than the parent,
        // which is what bind expects.
        View root = inflater.inflate(R.layout.image_sheet, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the root of an image_sheet tree. A view from another layout fails at the
     * first ID it lacks, or at the LinearLayout cast if every ID is present.
     */
    @NonNull
    public static ImageSheetBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the constructor and lands on the error path, with id
        // left at the lookup that failed.
        missingId: {
            // id is reassigned before every lookup. For example, if iv_image is found but
            // ll_copy_image_link is not, id holds the ll_copy_image_link ID when the block exits.
            id = R.id.iv_image;
            AppCompatImageView ivImage = ViewFinder.findChildViewById(id, rootView);
            if (ivImage == null) {
                break missingId;
            }
            id = R.id.ll_copy_image_link;
            LinearLayoutCompat llCopyImageLink = ViewFinder.findChildViewById(id, rootView);
            if (llCopyImageLink == null) {
                break missingId;
            }
            id = R.id.ll_copy_url;
            LinearLayoutCompat llCopyUrl = ViewFinder.findChildViewById(id, rootView);
            if (llCopyUrl == null) {
                break missingId;
            }
            id = R.id.ll_download;
            LinearLayoutCompat llDownload = ViewFinder.findChildViewById(id, rootView);
            if (llDownload == null) {
                break missingId;
            }
            id = R.id.ll_nopicture;
            LinearLayoutCompat llNopicture = ViewFinder.findChildViewById(id, rootView);
            if (llNopicture == null) {
                break missingId;
            }
            id = R.id.ll_open;
            LinearLayoutCompat llOpen = ViewFinder.findChildViewById(id, rootView);
            if (llOpen == null) {
                break missingId;
            }
            id = R.id.ll_open_notrace;
            LinearLayoutCompat llOpenNotrace = ViewFinder.findChildViewById(id, rootView);
            if (llOpenNotrace == null) {
                break missingId;
            }
            id = R.id.ll_open_url;
            LinearLayoutCompat llOpenUrl = ViewFinder.findChildViewById(id, rootView);
            if (llOpenUrl == null) {
                break missingId;
            }
            id = R.id.ll_search;
            LinearLayoutCompat llSearch = ViewFinder.findChildViewById(id, rootView);
            if (llSearch == null) {
                break missingId;
            }
            id = R.id.ll_share;
            LinearLayoutCompat llShare = ViewFinder.findChildViewById(id, rootView);
            if (llShare == null) {
                break missingId;
            }
            id = R.id.ll_share_url;
            LinearLayoutCompat llShareUrl = ViewFinder.findChildViewById(id, rootView);
            if (llShareUrl == null) {
                break missingId;
            }
            id = R.id.switch_no_picture;
            SwitchCompat switchNoPicture = ViewFinder.findChildViewById(id, rootView);
            if (switchNoPicture == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewFinder.findChildViewById(id, rootView);
            if (tvTitle == null) {
                break missingId;
            }
            // Reached only when all thirteen lookups returned views. The argument order must match
            // the constructor's.
            return new ImageSheetBinding((LinearLayout) rootView, ivImage, llCopyImageLink, llCopyUrl, llDownload, llNopicture, llOpen, llOpenNotrace, llOpenUrl, llSearch, llShare, llShareUrl, switchNoPicture, tvTitle);
        }
        // getResourceName gives the package:type/entry form of the ID, so the exception names the
        // view instead of showing a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
