/*
 * Holds typed references to the views of a subscription screen. These are a title bar with a close
 * icon, three plan cards with price, original price and discount texts, four subscribed marks, and
 * texts for pay, a pay tip, plan info, restore and tvBomSucceed. The constructor stores each of
 * its 24 view arguments in the field of the same name, and getRoot returns the root layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.x.secret.browser.ui.vip.GradientTextView;

/**
 * View binding for one layout.
 */
public final class ActivityVipBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * Plan cards are numbered from 0, while the subscribed marks below are numbered 1 to 4. Index
     * arithmetic cannot assume the two sets line up.
     */
    @NonNull
    public final ConstraintLayout clItem0;
    @NonNull
    public final ConstraintLayout clItem1;
    @NonNull
    public final ConstraintLayout clItem2;
    @NonNull
    public final ConstraintLayout clTitleBar;
    @NonNull
    public final AppCompatImageView ivClose;
    @NonNull
    public final AppCompatImageView ivSubscribedMark1;
    @NonNull
    public final AppCompatImageView ivSubscribedMark2;
    @NonNull
    public final AppCompatImageView ivSubscribedMark3;
    @NonNull
    public final AppCompatImageView ivSubscribedMark4;
    @NonNull
    public final TextView tvBomSucceed;
    /**
     * tvDiscount0 and tvDiscount1 are plain TextViews, while tvDiscount2 is an AppCompatTextView.
     * Code that treats all three alike must use them as TextView.
     */
    @NonNull
    public final TextView tvDiscount0;
    @NonNull
    public final TextView tvDiscount1;
    @NonNull
    public final AppCompatTextView tvDiscount2;
    /**
     * The three current prices share the GradientTextView type. The original prices for cards 0
     * and 1 are AppCompatTextView, and the one for card 2 is a plain TextView declared last.
     */
    @NonNull
    public final GradientTextView tvPrice0;
    @NonNull
    public final AppCompatTextView tvOriginalPrice0;
    @NonNull
    public final GradientTextView tvPrice1;
    @NonNull
    public final AppCompatTextView tvOriginalPrice1;
    @NonNull
    public final GradientTextView tvPrice2;
    @NonNull
    public final TextView tvPay;
    @NonNull
    public final TextView tvPayTip;
    @NonNull
    public final TextView tvPlanInfo;
    @NonNull
    public final TextView tvRestore;
    @NonNull
    public final TextView tvOriginalPrice2;

    /**
     * tvOriginalPrice2 is the last parameter instead of sitting beside tvPrice2, so a caller must
     * follow this exact order. Because many parameters share a type, a misplaced argument can
     * still compile.
     */
    public ActivityVipBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clItem0, @NonNull ConstraintLayout clItem1, @NonNull ConstraintLayout clItem2, @NonNull ConstraintLayout clTitleBar, @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivSubscribedMark1, @NonNull AppCompatImageView ivSubscribedMark2, @NonNull AppCompatImageView ivSubscribedMark3, @NonNull AppCompatImageView ivSubscribedMark4, @NonNull TextView tvBomSucceed, @NonNull TextView tvDiscount0, @NonNull TextView tvDiscount1, @NonNull AppCompatTextView tvDiscount2, @NonNull GradientTextView tvPrice0, @NonNull AppCompatTextView tvOriginalPrice0, @NonNull GradientTextView tvPrice1, @NonNull AppCompatTextView tvOriginalPrice1, @NonNull GradientTextView tvPrice2, @NonNull TextView tvPay, @NonNull TextView tvPayTip, @NonNull TextView tvPlanInfo, @NonNull TextView tvRestore, @NonNull TextView tvOriginalPrice2) {
        this.rootView = rootView;
        this.clItem0 = clItem0;
        this.clItem1 = clItem1;
        this.clItem2 = clItem2;
        this.clTitleBar = clTitleBar;
        this.ivClose = ivClose;
        this.ivSubscribedMark1 = ivSubscribedMark1;
        this.ivSubscribedMark2 = ivSubscribedMark2;
        this.ivSubscribedMark3 = ivSubscribedMark3;
        this.ivSubscribedMark4 = ivSubscribedMark4;
        this.tvBomSucceed = tvBomSucceed;
        this.tvDiscount0 = tvDiscount0;
        this.tvDiscount1 = tvDiscount1;
        this.tvDiscount2 = tvDiscount2;
        this.tvPrice0 = tvPrice0;
        this.tvOriginalPrice0 = tvOriginalPrice0;
        this.tvPrice1 = tvPrice1;
        this.tvOriginalPrice1 = tvOriginalPrice1;
        this.tvPrice2 = tvPrice2;
        this.tvPay = tvPay;
        this.tvPayTip = tvPayTip;
        this.tvPlanInfo = tvPlanInfo;
        this.tvRestore = tvRestore;
        this.tvOriginalPrice2 = tvOriginalPrice2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
