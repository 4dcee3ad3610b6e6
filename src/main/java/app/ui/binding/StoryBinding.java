/*
 * Binds the activity_story layout: inflate builds the tree and calls bind, which finds twenty-one
 * required children by id in a fixed order, wraps the reload area in a nested ContentBinding, and
 * throws naming the first absent id. The constructor stores the results and gives the one pager
 * object two field names, pager and viewPager. getRoot returns the LinearLayout root.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;
import com.x.secret.browser.ui.story.main.widget.SingleDirectionViewPager;
import com.x.secret.browser.ui.story.main.widget.StoryInterAdView;
import com.x.secret.browser.ui.story.main.widget.StoryLockView;

/**
 * View binding for layout activity_story.
 */
public final class StoryBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    /**
     * chapterPanel, contentView, hintView, overlayView, progress and readHint are held as plain
     * View, so type-specific calls need a cast.
     */
    @NonNull
    public final View chapterPanel;
    @NonNull
    public final RecyclerView chapterRecycler;
    @NonNull
    public final View contentView;
    @NonNull
    public final AppCompatImageView coverImage;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final View hintView;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final AppCompatImageView ivList;
    /**
     * A nested binding rather than a view; bind builds it from the layout_reload view, and that
     * layout's own views are reached through it.
     */
    @NonNull
    public final ContentBinding layoutReload;
    @NonNull
    public final LinearLayoutCompat llNoNetwork;
    @NonNull
    public final LinearLayoutCompat llToolbar;
    @NonNull
    public final StoryLockView lockView;
    @NonNull
    public final View overlayView;
    /**
     * Same object as viewPager; the constructor takes one pager argument and stores it in both.
     */
    @NonNull
    public final SingleDirectionViewPager pager;
    /** The pager, under the name the page navigation uses. */
    @NonNull
    public final SingleDirectionViewPager viewPager;
    @NonNull
    public final View progress;
    @NonNull
    public final View readHint;
    @NonNull
    public final RelativeLayout rlBanner;
    @NonNull
    public final RelativeLayout rlHeader;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView tvRefresh;
    @NonNull
    public final StoryInterAdView vAd;

    /**
     * Twenty-two arguments fill twenty-three fields, since viewPager has no parameter. Several
     * share a type, such as coverImage, ivBack and ivList, or rlBanner and rlHeader, so argument
     * order must follow the parameter list exactly.
     */
    public StoryBinding(@NonNull LinearLayout rootView, @NonNull View chapterPanel, @NonNull RecyclerView chapterRecycler, @NonNull View contentView, @NonNull AppCompatImageView coverImage, @NonNull DrawerLayout drawerLayout, @NonNull View hintView, @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivList, @NonNull ContentBinding layoutReload, @NonNull LinearLayoutCompat llNoNetwork, @NonNull LinearLayoutCompat llToolbar, @NonNull StoryLockView lockView, @NonNull View overlayView, @NonNull SingleDirectionViewPager pager, @NonNull View progress, @NonNull View readHint, @NonNull RelativeLayout rlBanner, @NonNull RelativeLayout rlHeader, @NonNull TextView titleText, @NonNull TextView tvRefresh, @NonNull StoryInterAdView vAd) {
        this.rootView = rootView;
        this.chapterPanel = chapterPanel;
        this.chapterRecycler = chapterRecycler;
        this.contentView = contentView;
        this.coverImage = coverImage;
        this.drawerLayout = drawerLayout;
        this.hintView = hintView;
        this.ivBack = ivBack;
        this.ivList = ivList;
        this.layoutReload = layoutReload;
        this.llNoNetwork = llNoNetwork;
        this.llToolbar = llToolbar;
        this.lockView = lockView;
        this.overlayView = overlayView;
        this.pager = pager;
        // Keep this on the same argument as pager so the two names stay one pager.
        this.viewPager = pager;
        this.progress = progress;
        this.readHint = readHint;
        this.rlBanner = rlBanner;
        this.rlHeader = rlHeader;
        this.titleText = titleText;
        this.tvRefresh = tvRefresh;
        this.vAd = vAd;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Only the three-argument form exists; the layout is inflated unattached and added by hand
     * when attachToParent is true, which then needs a non-null parent, and the root is then passed
     * to bind.
     */
    @NonNull
    public static StoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout's own root rather than the parent,
        // which bind and its LinearLayout cast rely on.
        View root = inflater.inflate(R.layout.activity_story, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup sets id first and breaks out of the labeled block on null, so id names the first
     * absent view. For example, if the first eight are found but layout_reload is not, id is
     * R.id.layout_reload and the error names it, and ll_no_network and later are never checked.
     */
    @NonNull
    public static StoryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookups follow the order of the constructor parameters, which also fixes which
            // view is reported when several are absent.
            id = R.id.chapter_panel;
            View chapterPanel = ViewFinder.findChildViewById(id, rootView);
            if (chapterPanel == null) {
                break missingId;
            }
            id = R.id.chapter_recycler;
            RecyclerView chapterRecycler = ViewFinder.findChildViewById(id, rootView);
            if (chapterRecycler == null) {
                break missingId;
            }
            id = R.id.content_view;
            View contentView = ViewFinder.findChildViewById(id, rootView);
            if (contentView == null) {
                break missingId;
            }
            id = R.id.cover_image;
            AppCompatImageView coverImage = ViewFinder.findChildViewById(id, rootView);
            if (coverImage == null) {
                break missingId;
            }
            id = R.id.drawer_layout;
            DrawerLayout drawerLayout = ViewFinder.findChildViewById(id, rootView);
            if (drawerLayout == null) {
                break missingId;
            }
            id = R.id.hint_view;
            View hintView = ViewFinder.findChildViewById(id, rootView);
            if (hintView == null) {
                break missingId;
            }
            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewFinder.findChildViewById(id, rootView);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.iv_list;
            AppCompatImageView ivList = ViewFinder.findChildViewById(id, rootView);
            if (ivList == null) {
                break missingId;
            }
            // Fetched as a plain View, since only ContentBinding.bind below uses it.
            id = R.id.layout_reload;
            View layoutReloadView = ViewFinder.findChildViewById(id, rootView);
            if (layoutReloadView == null) {
                break missingId;
            }
            // The nested binding is built right after its view is found and before ll_no_network
            // is looked up, so it runs only when every earlier view was present.
            ContentBinding layoutReload = ContentBinding.bind(layoutReloadView);
            id = R.id.ll_no_network;
            LinearLayoutCompat llNoNetwork = ViewFinder.findChildViewById(id, rootView);
            if (llNoNetwork == null) {
                break missingId;
            }
            id = R.id.ll_toolbar;
            LinearLayoutCompat llToolbar = ViewFinder.findChildViewById(id, rootView);
            if (llToolbar == null) {
                break missingId;
            }
            id = R.id.lock_view;
            StoryLockView lockView = ViewFinder.findChildViewById(id, rootView);
            if (lockView == null) {
                break missingId;
            }
            id = R.id.overlay_view;
            View overlayView = ViewFinder.findChildViewById(id, rootView);
            if (overlayView == null) {
                break missingId;
            }
            // One lookup serves both pager fields; there is no separate id for viewPager.
            id = R.id.pager;
            SingleDirectionViewPager pager = ViewFinder.findChildViewById(id, rootView);
            if (pager == null) {
                break missingId;
            }
            id = R.id.progress;
            View progress = ViewFinder.findChildViewById(id, rootView);
            if (progress == null) {
                break missingId;
            }
            id = R.id.read_hint;
            View readHint = ViewFinder.findChildViewById(id, rootView);
            if (readHint == null) {
                break missingId;
            }
            id = R.id.rl_banner;
            RelativeLayout rlBanner = ViewFinder.findChildViewById(id, rootView);
            if (rlBanner == null) {
                break missingId;
            }
            id = R.id.rl_header;
            RelativeLayout rlHeader = ViewFinder.findChildViewById(id, rootView);
            if (rlHeader == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView titleText = ViewFinder.findChildViewById(id, rootView);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.tv_refresh;
            TextView tvRefresh = ViewFinder.findChildViewById(id, rootView);
            if (tvRefresh == null) {
                break missingId;
            }
            // Last lookup; reaching the return below means all twenty-one were found.
            id = R.id.v_ad;
            StoryInterAdView vAd = ViewFinder.findChildViewById(id, rootView);
            if (vAd == null) {
                break missingId;
            }
            // The root must itself be a LinearLayout; any other type throws ClassCastException
            // rather than the missing-view error.
            return new StoryBinding((LinearLayout) rootView, chapterPanel, chapterRecycler, contentView, coverImage, drawerLayout, hintView, ivBack, ivList, layoutReload, llNoNetwork, llToolbar, lockView, overlayView, pager, progress, readHint, rlBanner, rlHeader, titleText, tvRefresh, vAd);
        }
        // Reached only through a break; getResourceName turns the id into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
