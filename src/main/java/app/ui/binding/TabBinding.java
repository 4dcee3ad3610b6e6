/*
 * Holds the views of a page built around a SearchInputBar with a RelativeLayout root, taking
 * eighteen views from its caller and looking up none itself. Most other fields are extra names for
 * a few of those views. searchBar is also searchInputBar and searchView, llHistory is also j,
 * historyLayout, searchPanel and historyGroup, and flowHistory is also historyContainer and
 * historyTags. rvPrefix, rvSuggestion and rvSearchType are m, n and o, and rlBg is k.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.x.secret.browser.ui.home.widget.SearchInputBar;
import com.x.secret.browser.ui.widget.VectorImageView;
import com.x.secret.browser.view.FlowLayout;

/**
 * View binding for one layout.
 */
public final class TabBinding
        implements ViewBinding
{
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final VectorImageView ivVector;
    @NonNull
    public final FrameLayout flDelete;
    @NonNull
    public final FlowLayout flowHistory;
    @NonNull
    public final FrameLayout flPanel;
    @NonNull
    public final FrameLayout flPanelAlt;
    /**
     * layoutSecretTip is a binding object kept whole, not a single view.
     */
    @NonNull
    public final MultiTypeBinding layoutSecretTip;
    @NonNull
    public final AppCompatImageView ivStart;
    @NonNull
    public final AppCompatImageView ivEnd;
    @NonNull
    public final LinearLayoutCompat llHistory;
    @NonNull
    public final RelativeLayout rlBg;
    @NonNull
    public final ConstraintLayout clHeader;
    @NonNull
    public final RecyclerView rvPrefix;
    @NonNull
    public final RecyclerView rvSuggestion;
    @NonNull
    public final RecyclerView rvSearchType;
    @NonNull
    public final SearchInputBar searchBar;
    @NonNull
    public final TextView tvHeader;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final SearchInputBar searchView;
    @NonNull
    public final SearchInputBar searchInputBar;
    /** The generated binding's short names: history group, prefix chips, suggestions, verticals. */
    @NonNull
    public final LinearLayoutCompat j;
    @NonNull
    public final RecyclerView m;
    @NonNull
    public final RecyclerView n;
    @NonNull
    public final RecyclerView o;
    @NonNull
    public final RelativeLayout k;
    @NonNull
    public final FlowLayout historyContainer;
    @NonNull
    public final LinearLayoutCompat historyLayout;
    /** The history panel, shown while the search field is empty. */
    @NonNull
    public final LinearLayoutCompat searchPanel;
    @NonNull
    public final FlowLayout historyTags;
    @NonNull
    public final LinearLayoutCompat historyGroup;

    /**
     * Assignments are not in field order: searchInputBar, the short names and the history aliases
     * are set before tvHeader and tvTitle. The order has no effect, since each line is a plain
     * reference copy and nothing reads the fields during construction.
     */
    public TabBinding(@NonNull RelativeLayout rootView, @NonNull VectorImageView ivVector, @NonNull FrameLayout flDelete, @NonNull FlowLayout flowHistory, @NonNull FrameLayout flPanel, @NonNull FrameLayout flPanelAlt, @NonNull MultiTypeBinding layoutSecretTip, @NonNull AppCompatImageView ivStart, @NonNull AppCompatImageView ivEnd, @NonNull LinearLayoutCompat llHistory, @NonNull RelativeLayout rlBg, @NonNull ConstraintLayout clHeader, @NonNull RecyclerView rvPrefix, @NonNull RecyclerView rvSuggestion, @NonNull RecyclerView rvSearchType, @NonNull SearchInputBar searchBar, @NonNull TextView tvHeader, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivVector = ivVector;
        this.flDelete = flDelete;
        this.flowHistory = flowHistory;
        this.flPanel = flPanel;
        this.flPanelAlt = flPanelAlt;
        this.layoutSecretTip = layoutSecretTip;
        this.ivStart = ivStart;
        this.ivEnd = ivEnd;
        this.llHistory = llHistory;
        this.rlBg = rlBg;
        this.clHeader = clHeader;
        this.rvPrefix = rvPrefix;
        this.rvSuggestion = rvSuggestion;
        this.rvSearchType = rvSearchType;
        this.searchBar = searchBar;
        // searchInputBar and searchView are both set from searchBar, so all three names give the
        // same SearchInputBar.
        this.searchInputBar = searchBar;
        this.j = llHistory;
        this.m = rvPrefix;
        this.n = rvSuggestion;
        this.o = rvSearchType;
        this.k = rlBg;
        this.historyContainer = flowHistory;
        this.historyLayout = llHistory;
        // searchPanel, historyLayout, historyGroup and j are four names for llHistory. Hiding the
        // view through any one of them hides what the others refer to.
        this.searchPanel = llHistory;
        this.tvHeader = tvHeader;
        this.tvTitle = tvTitle;
        this.searchView = searchBar;
        // historyTags and historyContainer both hold flowHistory, the same FlowLayout.
        this.historyTags = flowHistory;
        this.historyGroup = llHistory;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
