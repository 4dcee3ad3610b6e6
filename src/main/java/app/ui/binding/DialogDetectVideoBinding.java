/*
 * Holds the views of one dialog layout under two sets of names. The constructor takes nine views
 * and fills six further fields as aliases of them, and four getters give yet more names for the
 * same objects. Whichever name a caller uses, a change made through it shows through every alias,
 * because all of them refer to one view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class DialogDetectVideoBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final ConstraintLayout upgradeLayout;
    @NonNull
    public final LinearLayoutCompat llUpgrade;
    @NonNull
    public final RecyclerView videosView;
    @NonNull
    public final TextView noVideoHint;
    @NonNull
    public final TextView notice;
    @NonNull
    public final TextView textNotice;
    @NonNull
    public final TextView helpContent;
    @NonNull
    public final TextView tips;
    @NonNull
    public final LinearLayoutCompat premiumLayout;
    @NonNull
    public final RecyclerView rvVideos;
    @NonNull
    public final TextView tvDownload;
    @NonNull
    public final TextView tvDownloadFrame;
    @NonNull
    public final TextView tvDownloadNow;
    @NonNull
    public final TextView tvSelectAll;

    public DialogDetectVideoBinding(@NonNull LinearLayoutCompat rootView, @NonNull ConstraintLayout upgradeLayout, @NonNull LinearLayoutCompat llUpgrade, @NonNull RecyclerView videosView, @NonNull TextView noVideoHint, @NonNull TextView notice, @NonNull TextView textNotice, @NonNull TextView helpContent, @NonNull TextView tips) {
        this.rootView = rootView;
        this.upgradeLayout = upgradeLayout;
        this.llUpgrade = llUpgrade;
        this.videosView = videosView;
        this.noVideoHint = noVideoHint;
        this.notice = notice;
        this.textNotice = textNotice;
        this.helpContent = helpContent;
        this.tips = tips;
        // Six aliases follow: premiumLayout is llUpgrade, rvVideos is videosView, tvDownload is
        // textNotice, tvDownloadFrame is notice, tvDownloadNow is helpContent and tvSelectAll is
        // tips. Setting text on tvDownload therefore changes textNotice.
        this.premiumLayout = llUpgrade;
        this.rvVideos = videosView;
        this.tvDownload = textNotice;
        this.tvDownloadFrame = notice;
        this.tvDownloadNow = helpContent;
        this.tvSelectAll = tips;
    }

    /** The list setup's names: the upgrade hint opens the VIP page, the two download buttons, select all. */
    @NonNull
    public TextView getTvVip() {
        return noVideoHint;
    }

    /**
     * Returns notice, by way of its alias tvDownloadFrame.
     */
    @NonNull
    public TextView getTvFreeDownload() {
        return tvDownloadFrame;
    }

    /**
     * Returns helpContent, by way of its alias tvDownloadNow.
     */
    @NonNull
    public TextView getTvVipDownload() {
        return tvDownloadNow;
    }

    /**
     * Returns tips, by way of its alias tvSelectAll.
     */
    @NonNull
    public TextView getTvJumpDownload() {
        return tvSelectAll;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
