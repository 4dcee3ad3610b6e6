/*
 * Binds two unrelated layouts through one set of fields: a home header built by the
 * LinearLayoutCompat-first constructor (variant 0) and a download row built by inflate (variant
 * 1). Each constructor maps its arguments to fields in a different order. The named getters,
 * grouped by layout, return whichever field holds the view that layout needs. inflate looks up
 * every required child by id and throws with the missing child's resource name; the three-argument
 * inflate also attaches the root if asked. getRoot uses variant to choose between toolbarLayout
 * and rootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.x.secret.browser.ui.home.widget.SearchBar;
import com.x.secret.browser.ui.navigation.NavigationTableView;
import com.x.secret.browser.view.CircleProgress;

import app.download.ViewFinder;

public final class MainBinding
        implements ViewBinding
{
    /** Layout variant this binding was created for. */
    public final int variant;
    @NonNull
    public final ViewGroup rootLayout;
    @NonNull
    public final ViewGroup secondaryLayout;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final View coverView;
    @NonNull
    public final AppCompatImageView playView;
    @NonNull
    public final AppCompatImageView closeView;
    @NonNull
    public final LinearLayoutCompat toolbarLayout;
    @NonNull
    public final View progressView;
    @NonNull
    public final View spinnerView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView timeView;
    @NonNull
    public final View searchBar;
    @NonNull
    public final View navigationView;

    /**
     * Arguments are stored in order, with view12, declared a TextView, going into searchBar and
     * view13 into navigationView. Variant 1 makes getRoot return layout.
     */
    public MainBinding(@NonNull RelativeLayout layout, @NonNull FrameLayout view1, @NonNull AppCompatImageView view2,
            @NonNull ShapeableImageView view3, @NonNull AppCompatImageView view4, @NonNull AppCompatImageView view5,
            @NonNull LinearLayoutCompat view6, @NonNull CircleProgress view7, @NonNull ProgressBar view8,
            @NonNull TextView view9, @NonNull TextView view10, @NonNull TextView view11, @NonNull TextView view12,
            @NonNull View view13) {
        this.variant = 1;
        this.rootLayout = layout;
        this.secondaryLayout = view1;
        this.iconView = view2;
        this.coverView = view3;
        this.playView = view4;
        this.closeView = view5;
        this.toolbarLayout = view6;
        this.progressView = view7;
        this.spinnerView = view8;
        this.titleView = view9;
        this.subtitleView = view10;
        this.timeView = view11;
        this.searchBar = view12;
        this.navigationView = view13;
    }

    /**
     * Arguments are not stored in order. The first argument becomes toolbarLayout, which getRoot
     * returns for variant 0, while the fifth, layout, goes to rootLayout. view1 to view3 fill
     * iconView, playView and closeView; view4 to view7 fill secondaryLayout, coverView,
     * progressView and spinnerView; view8 to view12 fill navigationView, searchBar, titleView,
     * subtitleView and timeView.
     */
    public MainBinding(@NonNull LinearLayoutCompat view, @NonNull AppCompatImageView view1, @NonNull AppCompatImageView view2,
            @NonNull AppCompatImageView view3, @NonNull LinearLayoutCompat layout, @NonNull LinearLayoutCompat view4,
            @NonNull LinearLayoutCompat view5, @NonNull LinearLayoutCompat view6, @NonNull LinearLayoutCompat view7,
            @NonNull NavigationTableView view8, @NonNull SearchBar view9, @NonNull TextView view10,
            @NonNull TextView view11, @NonNull TextView view12) {
        this.variant = 0;
        this.rootLayout = layout;
        this.secondaryLayout = view4;
        this.iconView = view1;
        this.coverView = view5;
        this.playView = view2;
        this.closeView = view3;
        this.toolbarLayout = view;
        this.progressView = view6;
        this.spinnerView = view7;
        this.titleView = view10;
        this.subtitleView = view11;
        this.timeView = view12;
        this.searchBar = view9;
        this.navigationView = view8;
    }

    // The web tab's home header (variant 0) reads these fields under the names below.

    @NonNull
    public AppCompatImageView getIvLogo() {
        return iconView;
    }

    @NonNull
    public AppCompatImageView getIvSetDefault() {
        return playView;
    }

    @NonNull
    public ViewGroup getLlDownloader() {
        // In variant 0, rootLayout is the fifth constructor argument, not the view getRoot
        // returns.
        return rootLayout;
    }

    @NonNull
    public LinearLayoutCompat getLlHeader() {
        // This is the same object getRoot returns for variant 0.
        return toolbarLayout;
    }

    @NonNull
    public View getLlLibri() {
        return coverView;
    }

    @NonNull
    public View getLlNewsHeader() {
        // In variant 0, progressView holds view6, a LinearLayoutCompat.
        return progressView;
    }

    /** The news section's top row (title and "more"), the same view as llNewsHeader. */
    @NonNull
    public View getLlNewsTop() {
        return progressView;
    }

    @NonNull
    public View getLlWeather() {
        return spinnerView;
    }

    @NonNull
    public View getNavigationTable() {
        // In variant 0, navigationView holds view8, the NavigationTableView.
        return navigationView;
    }

    @NonNull
    public TextView getTvHomeSubtitle() {
        // This returns titleView, which variant 0 fills from view10. getTvHomeTitle below returns
        // subtitleView, which is filled from view11.
        return titleView;
    }

    @NonNull
    public TextView getTvHomeTitle() {
        return subtitleView;
    }

    @NonNull
    public TextView getTvNewsMore() {
        // In variant 0, timeView holds view12.
        return timeView;
    }

    // The download rows (variant 1) read these fields under the names below.

    @NonNull
    public View getIvDelete() {
        // In a binding from inflate, iconView is the second child looked up, an
        // AppCompatImageView.
        return iconView;
    }

    @NonNull
    public View getIvIcon() {
        // coverView is the third child looked up, a ShapeableImageView.
        return coverView;
    }

    @NonNull
    public View getIvMore() {
        // playView is the fourth child looked up.
        return playView;
    }

    @NonNull
    public ViewGroup getFlPlay() {
        // secondaryLayout is the first child looked up, a FrameLayout.
        return secondaryLayout;
    }

    @NonNull
    public View getDividerView() {
        // navigationView is the thirteenth and last child looked up, accepted as any View.
        return navigationView;
    }

    @NonNull
    public TextView getSizeView() {
        // subtitleView is the tenth child looked up.
        return subtitleView;
    }

    public static MainBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
            boolean attachToParent) {
        // The two-argument inflate returns a root with no parent, so addView below is its only
        // attachment.
        MainBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            parent.addView(binding.getRoot());
        }
        return binding;
    }

    public static MainBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(2131558845, parent, false);
        // id is left unset for the first lookup and assigned in the else branch below, so every
        // path to the throw has a value.
        int id;
        FrameLayout secondaryLayout = (FrameLayout) ViewFinder.findChildViewById(2131362743, root);
        if (secondaryLayout != null) {
            // Each later lookup sets id before searching, so a failure reports the first missing
            // child.
            id = 2131362978;
            AppCompatImageView iconView = (AppCompatImageView) ViewFinder.findChildViewById(2131362978, root);
            if (iconView != null) {
                id = 2131363002;
                ShapeableImageView coverView = (ShapeableImageView) ViewFinder.findChildViewById(2131363002, root);
                if (coverView != null) {
                    id = 2131363029;
                    AppCompatImageView playView = (AppCompatImageView) ViewFinder.findChildViewById(2131363029, root);
                    if (playView != null) {
                        id = 2131363044;
                        AppCompatImageView closeView = (AppCompatImageView) ViewFinder.findChildViewById(2131363044, root);
                        if (closeView != null) {
                            id = 2131363182;
                            LinearLayoutCompat toolbarLayout = (LinearLayoutCompat) ViewFinder.findChildViewById(2131363182, root);
                            if (toolbarLayout != null) {
                                id = 2131363570;
                                CircleProgress progressView = (CircleProgress) ViewFinder.findChildViewById(2131363570, root);
                                if (progressView != null) {
                                    id = 2131363571;
                                    ProgressBar spinnerView = (ProgressBar) ViewFinder.findChildViewById(2131363571, root);
                                    if (spinnerView != null) {
                                        id = 2131363912;
                                        TextView titleView = (TextView) ViewFinder.findChildViewById(2131363912, root);
                                        if (titleView != null) {
                                            id = 2131364029;
                                            TextView subtitleView = (TextView) ViewFinder.findChildViewById(2131364029, root);
                                            if (subtitleView != null) {
                                                id = 2131364034;
                                                TextView timeView = (TextView) ViewFinder.findChildViewById(2131364034, root);
                                                if (timeView != null) {
                                                    id = 2131364066;
                                                    // The twelfth child is typed as a TextView and
                                                    // stored in the searchBar field.
                                                    TextView searchBar = (TextView) ViewFinder.findChildViewById(2131364066, root);
                                                    if (searchBar != null) {
                                                        id = 2131364126;
                                                        View navigationView = ViewFinder.findChildViewById(2131364126, root);
                                                        if (navigationView != null) {
                                                            // Fourteen arguments with a RelativeLayout first
                                                            // select the first constructor, which gives variant
                                                            // 1.
                                                            return new MainBinding((RelativeLayout) root, secondaryLayout, iconView, coverView,
                                                                    playView, closeView, toolbarLayout, progressView, spinnerView, titleView, subtitleView,
                                                                    timeView, searchBar, navigationView);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            id = 2131362743;
        }
        // getResourceName turns the failing id into its full resource name for the message; it
        // throws Resources.NotFoundException if the id is unknown.
        String idName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }

    @NonNull
    @Override
    public View getRoot() {
        // Variant 0 returns toolbarLayout, which is that form's first constructor argument. Any
        // other variant casts rootLayout to RelativeLayout, which throws ClassCastException if it
        // is another type.
        switch (variant) {
            case 0:
                return toolbarLayout;
            default:
                return (RelativeLayout) rootLayout;
        }
    }
}
