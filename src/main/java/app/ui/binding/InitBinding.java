/*
 * Groups the views of one screen under its ConstraintLayout root so code can reach them as typed
 * fields. Nothing here inflates or looks up views. The constructor takes every view ready-made and
 * stores it unchanged, so the caller must find each one, with the types declared below, before
 * building the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class InitBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button btnTry;
    @NonNull
    public final AppCompatCheckBox cbAgree;
    @NonNull
    public final AppCompatImageView ivLogo;
    @NonNull
    public final AppCompatImageView ivIcon;
    @NonNull
    public final LinearLayoutCompat llAgree;
    @NonNull
    public final LinearLayoutCompat llLoading;
    @NonNull
    public final ProgressBar pbWelcome;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvAgreement;
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final TextView tvPrivacyPolicy;
    @NonNull
    public final TextView tvProgress;
    @NonNull
    public final TextView tvService;

    public InitBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnTry, @NonNull AppCompatCheckBox cbAgree, @NonNull AppCompatImageView ivLogo, @NonNull AppCompatImageView ivIcon, @NonNull LinearLayoutCompat llAgree, @NonNull LinearLayoutCompat llLoading, @NonNull ProgressBar pbWelcome, @NonNull TextView tvTitle, @NonNull TextView tvAgreement, @NonNull TextView tvSubtitle, @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvProgress, @NonNull TextView tvService) {
        this.rootView = rootView;
        this.btnTry = btnTry;
        this.cbAgree = cbAgree;
        this.ivLogo = ivLogo;
        this.ivIcon = ivIcon;
        this.llAgree = llAgree;
        this.llLoading = llLoading;
        this.pbWelcome = pbWelcome;
        this.tvTitle = tvTitle;
        this.tvAgreement = tvAgreement;
        this.tvSubtitle = tvSubtitle;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvProgress = tvProgress;
        this.tvService = tvService;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout type rather than View, as a covariant override of
        // ViewBinding.getRoot, so callers need no cast.
        return rootView;
    }
}
