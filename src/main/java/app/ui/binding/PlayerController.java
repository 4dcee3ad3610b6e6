/*
 * Holds the views of the image action sheet under a LinearLayoutCompat root: a preview image, an
 * address text, a switch and six action rows. The constructor stores the ten views passed to it,
 * with no lookup or checks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding of the image long-press sheet (layout image_action_sheet), built by
 * ImageActionSheet.createBinding: the image, its address and the action rows.
 */
public final class PlayerController implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final ShapeableImageView ivImage;
    @NonNull
    public final LinearLayoutCompat llCopyImageLink;
    @NonNull
    public final LinearLayoutCompat llDownload;
    @NonNull
    public final LinearLayoutCompat llNopicture;
    @NonNull
    public final LinearLayoutCompat llOpen;
    @NonNull
    public final LinearLayoutCompat llSearch;
    @NonNull
    public final LinearLayoutCompat llShare;
    @NonNull
    public final SwitchCompat switchNoPicture;
    @NonNull
    public final TextView tvUrl;

    /**
     * The six LinearLayoutCompat rows are positional and of one type. Their order must match the
     * caller's, or a tap lands on the wrong action.
     */
    public PlayerController(@NonNull LinearLayoutCompat rootView, @NonNull ShapeableImageView ivImage,
            @NonNull LinearLayoutCompat llCopyImageLink, @NonNull LinearLayoutCompat llDownload,
            @NonNull LinearLayoutCompat llNopicture, @NonNull LinearLayoutCompat llOpen,
            @NonNull LinearLayoutCompat llSearch, @NonNull LinearLayoutCompat llShare,
            @NonNull SwitchCompat switchNoPicture, @NonNull TextView tvUrl) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.llCopyImageLink = llCopyImageLink;
        this.llDownload = llDownload;
        // llNopicture and switchNoPicture are separate fields, and nothing here ties the row's
        // taps to the switch state.
        this.llNopicture = llNopicture;
        this.llOpen = llOpen;
        this.llSearch = llSearch;
        this.llShare = llShare;
        this.switchNoPicture = switchNoPicture;
        this.tvUrl = tvUrl;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
