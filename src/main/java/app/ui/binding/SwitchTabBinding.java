/*
 * Holds a set of views passed to its constructor; it has no lookup of its own. The constructor
 * takes sixteen arguments and then points a second set of fields at the same objects, so several
 * names refer to one view. vp is also tabPager, viewPager and tabList, previewImage is also
 * transitionView, preview and d, and sliderLayout is also modeIndicator and l. contentArea is
 * anchorView, emptyView is emptyLayout, ivDelete is clearButton, toolbar is topBar and listBinding
 * is tabOverlay.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import com.x.secret.browser.ui.home.widget.TabSwitcherScrollBar;
import com.x.secret.browser.ui.widget.ScrollControlViewPager;
import com.x.secret.browser.ui.widget.VectorImageView;

/**
 * View binding for one layout.
 */
public final class SwitchTabBinding
        implements ViewBinding
{
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final FrameLayout closeButton;
    @NonNull
    public final FrameLayout contentArea;
    @NonNull
    public final AppCompatImageView previewImage;
    @NonNull
    public final VectorImageView ivAdd;
    @NonNull
    public final VectorImageView ivBack;
    @NonNull
    public final VectorImageView ivDelete;
    @NonNull
    public final LinearLayoutCompat headerBackground;
    @NonNull
    public final LinearLayoutCompat emptyView;
    @NonNull
    public final LinearLayoutCompat toolbar;
    /**
     * listBinding is a binding object kept whole rather than a single view. tabOverlay refers to
     * this same object.
     */
    @NonNull
    public final ListBinding listBinding;
    @NonNull
    public final View sliderLayout;
    @NonNull
    public final TabSwitcherScrollBar scrollBar;
    @NonNull
    public final TextView tvNormal;
    @NonNull
    public final TextView tvNotrace;
    @NonNull
    public final ScrollControlViewPager vp;
    @NonNull
    public final ScrollControlViewPager tabPager;
    @NonNull
    public final AppCompatImageView transitionView;
    @NonNull
    public final View modeIndicator;
    @NonNull
    public final FrameLayout anchorView;
    @NonNull
    public final LinearLayoutCompat emptyLayout;
    @NonNull
    public final VectorImageView clearButton;
    /** More names of the same views, as the tab switcher's animation helpers read them. */
    @NonNull
    public final ScrollControlViewPager viewPager;
    @NonNull
    public final ScrollControlViewPager tabList;
    @NonNull
    public final AppCompatImageView preview;
    @NonNull
    public final AppCompatImageView d;
    @NonNull
    public final View l;
    @NonNull
    public final LinearLayoutCompat topBar;
    @NonNull
    public final ListBinding tabOverlay;

    /**
     * Only the first sixteen fields come straight from arguments. Every later field copies one of
     * those references, so none can point anywhere its source does not.
     */
    public SwitchTabBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout closeButton, @NonNull FrameLayout contentArea, @NonNull AppCompatImageView previewImage, @NonNull VectorImageView ivAdd, @NonNull VectorImageView ivBack, @NonNull VectorImageView ivDelete, @NonNull LinearLayoutCompat headerBackground, @NonNull LinearLayoutCompat emptyView, @NonNull LinearLayoutCompat toolbar, @NonNull ListBinding listBinding, @NonNull View sliderLayout, @NonNull TabSwitcherScrollBar scrollBar, @NonNull TextView tvNormal, @NonNull TextView tvNotrace, @NonNull ScrollControlViewPager vp) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.contentArea = contentArea;
        this.previewImage = previewImage;
        this.ivAdd = ivAdd;
        this.ivBack = ivBack;
        this.ivDelete = ivDelete;
        this.headerBackground = headerBackground;
        this.emptyView = emptyView;
        this.toolbar = toolbar;
        this.listBinding = listBinding;
        this.sliderLayout = sliderLayout;
        this.scrollBar = scrollBar;
        this.tvNormal = tvNormal;
        this.tvNotrace = tvNotrace;
        this.vp = vp;
        // From here each line repeats an argument under another name. Because all fields are
        // final, an alias can never drift from its source after construction. Changing a view
        // through any name changes it for every reader.
        this.tabPager = vp;
        this.transitionView = previewImage;
        this.modeIndicator = sliderLayout;
        this.anchorView = contentArea;
        this.emptyLayout = emptyView;
        this.clearButton = ivDelete;
        this.viewPager = vp;
        this.tabList = vp;
        this.preview = previewImage;
        this.d = previewImage;
        this.l = sliderLayout;
        this.topBar = toolbar;
        this.tabOverlay = listBinding;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
