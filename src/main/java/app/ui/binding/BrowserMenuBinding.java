/*
 * Holds typed references to the views of the browser's menu. These are a download frame with a
 * red-dot icon, bookmark and no-trace icons and rows, and option, exit, find, refresh and setting
 * texts. The constructor stores its fourteen view arguments, then derives two more fields: text,
 * an alias of tvOption, and icon, looked up inside rlCollect. getRoot returns the
 * LinearLayoutCompat root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import com.x.secret.browser.R;
import com.x.secret.browser.ui.widget.VectorImageView;

/**
 * View binding for one layout.
 */
public final class BrowserMenuBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final FrameLayout flDownload;
    @NonNull
    public final AppCompatImageView ivBookmark;
    @NonNull
    public final AppCompatImageView ivNotrace;
    /**
     * Unlike ivNotrace, this is a VectorImageView, so the no-trace icons are of two different
     * types.
     */
    @NonNull
    public final VectorImageView ivNotraceOn;
    @NonNull
    public final AppCompatImageView ivDownloadRedot;
    @NonNull
    public final RelativeLayout rlCollect;
    @NonNull
    public final RelativeLayout rlNotrace;
    @NonNull
    public final TextView tvBookmark;
    @NonNull
    public final TextView tvOption;
    @NonNull
    public final TextView tvExit;
    @NonNull
    public final TextView tvFind;
    @NonNull
    public final TextView tvRefresh;
    @NonNull
    public final TextView tvSetting;
    @NonNull
    public final TextView text;
    @NonNull
    public final AppCompatImageView icon;

    /**
     * rlCollect must be the actual row that contains the collect icon, since icon is derived from
     * it below.
     */
    public BrowserMenuBinding(@NonNull LinearLayoutCompat rootView, @NonNull FrameLayout flDownload, @NonNull AppCompatImageView ivBookmark, @NonNull AppCompatImageView ivNotrace, @NonNull VectorImageView ivNotraceOn, @NonNull AppCompatImageView ivDownloadRedot, @NonNull RelativeLayout rlCollect, @NonNull RelativeLayout rlNotrace, @NonNull TextView tvBookmark, @NonNull TextView tvOption, @NonNull TextView tvExit, @NonNull TextView tvFind, @NonNull TextView tvRefresh, @NonNull TextView tvSetting) {
        this.rootView = rootView;
        this.flDownload = flDownload;
        this.ivBookmark = ivBookmark;
        this.ivNotrace = ivNotrace;
        this.ivNotraceOn = ivNotraceOn;
        this.ivDownloadRedot = ivDownloadRedot;
        this.rlCollect = rlCollect;
        this.rlNotrace = rlNotrace;
        this.tvBookmark = tvBookmark;
        this.tvOption = tvOption;
        this.tvExit = tvExit;
        this.tvFind = tvFind;
        this.tvRefresh = tvRefresh;
        this.tvSetting = tvSetting;
        // The add/remove bookmark row's label and icon, which LoadUrlCoroutine sets.
        this.text = tvOption;
        // findViewById searches only rlCollect and its descendants, and only once, here. It gives
        // null when no view there has that id, and the field would then hold null.
        this.icon = rlCollect.findViewById(R.id.iv_collect);
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
