/*
 * Holds the views of a tab rooted at a NestedScrollView: SettingItemView rows, an account area
 * with avatar, name and id texts, a ConstraintLayout block and a switch. It does no inflation or
 * lookup. The constructor stores seventeen views exactly as passed, so the caller must find each
 * one with the declared type beforehand.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.x.secret.browser.ui.widget.SettingItemView;

/**
 * View binding for one layout.
 */
public final class MeTabBinding
        implements ViewBinding
{
    /**
     * rootView and scrollView are both NestedScrollView and are stored separately. The constructor
     * does not check whether they are the same object, so code that scrolls should use the field
     * it means.
     */
    @NonNull
    public final NestedScrollView rootView;
    @NonNull
    public final SettingItemView aboutRl;
    @NonNull
    public final ConstraintLayout clPay;
    @NonNull
    public final SettingItemView cleanHistoryRl;
    @NonNull
    public final SettingItemView cmpRl;
    @NonNull
    public final SettingItemView feedbackRl;
    @NonNull
    public final ShapeableImageView avatar;
    @NonNull
    public final SettingItemView languageRl;
    @NonNull
    public final LinearLayoutCompat llAccount;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final SettingItemView providerRl;
    @NonNull
    public final SettingItemView scanGuideRl;
    @NonNull
    public final SettingItemView searchEngineRl;
    @NonNull
    public final SettingItemView setDefaultBrowserRl;
    @NonNull
    public final SwitchCompat toggle;
    @NonNull
    public final TextView idText;
    @NonNull
    public final TextView nameText;

    /**
     * Eight parameters share the SettingItemView type, and idText and nameText share TextView. A
     * swapped argument therefore compiles and wires a row or label to the wrong view, so the
     * caller's order must match this list exactly.
     */
    public MeTabBinding(@NonNull NestedScrollView rootView, @NonNull SettingItemView aboutRl, @NonNull ConstraintLayout clPay, @NonNull SettingItemView cleanHistoryRl, @NonNull SettingItemView cmpRl, @NonNull SettingItemView feedbackRl, @NonNull ShapeableImageView avatar, @NonNull SettingItemView languageRl, @NonNull LinearLayoutCompat llAccount, @NonNull NestedScrollView scrollView, @NonNull SettingItemView providerRl, @NonNull SettingItemView scanGuideRl, @NonNull SettingItemView searchEngineRl, @NonNull SettingItemView setDefaultBrowserRl, @NonNull SwitchCompat toggle, @NonNull TextView idText, @NonNull TextView nameText) {
        this.rootView = rootView;
        this.aboutRl = aboutRl;
        this.clPay = clPay;
        this.cleanHistoryRl = cleanHistoryRl;
        this.cmpRl = cmpRl;
        this.feedbackRl = feedbackRl;
        this.avatar = avatar;
        this.languageRl = languageRl;
        this.llAccount = llAccount;
        this.scrollView = scrollView;
        this.providerRl = providerRl;
        this.scanGuideRl = scanGuideRl;
        this.searchEngineRl = searchEngineRl;
        this.setDefaultBrowserRl = setDefaultBrowserRl;
        this.toggle = toggle;
        this.idText = idText;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        // Typed as NestedScrollView so callers can scroll or measure the root without a cast.
        return rootView;
    }
}
