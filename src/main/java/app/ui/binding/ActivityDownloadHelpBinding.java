/*
 * Holds the views of one layout as public final fields, including a pager, a RectIndicator, a
 * Lottie animation and the back, forward and previous controls. getRoot returns the outer
 * RelativeLayout. The constructor takes eleven views and fills six more fields as second names for
 * some of them, so each pair of names refers to a single view object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.airbnb.lottie.LottieAnimationView;
import com.x.secret.browser.ui.download.widget.indicator.RectIndicator;

/**
 * View binding for one layout.
 */
public final class ActivityDownloadHelpBinding
        implements ViewBinding
{
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final LottieAnimationView lottieView;
    @NonNull
    public final RectIndicator indicator;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final AppCompatImageView ivRetry;
    @NonNull
    public final AppCompatImageView ivPrevious;
    @NonNull
    public final LinearLayoutCompat llTry;
    @NonNull
    public final RelativeLayout rlContent;
    @NonNull
    public final TextView textView;
    @NonNull
    public final View spacerView;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final RelativeLayout contentFrame;
    @NonNull
    public final TextView stepText;
    /** The forward arrow (ivRetry: it moves the pager on) and the last page's try button (llTry). */
    @NonNull
    public final AppCompatImageView nextButton;
    /**
     * doneButton holds the llTry layout, while nextButton holds ivRetry and previousButton holds
     * ivPrevious.
     */
    @NonNull
    public final LinearLayoutCompat doneButton;
    @NonNull
    public final AppCompatImageView previousButton;

    /**
     * Eleven views come in. The last six assignments copy some of them into the second-name
     * fields, so a change made through one name of a pair is seen through the other.
     */
    public ActivityDownloadHelpBinding(@NonNull RelativeLayout rootView, @NonNull LottieAnimationView lottieView, @NonNull RectIndicator indicator, @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivRetry, @NonNull AppCompatImageView ivPrevious, @NonNull LinearLayoutCompat llTry, @NonNull RelativeLayout rlContent, @NonNull TextView textView, @NonNull View spacerView, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.lottieView = lottieView;
        this.indicator = indicator;
        this.ivBack = ivBack;
        this.ivRetry = ivRetry;
        this.ivPrevious = ivPrevious;
        this.llTry = llTry;
        this.rlContent = rlContent;
        this.textView = textView;
        this.spacerView = spacerView;
        this.viewPager = viewPager;
        // lottieView and animationView are one LottieAnimationView, so playing or cancelling
        // through either name affects the same animation.
        this.animationView = lottieView;
        this.contentFrame = rlContent;
        this.stepText = textView;
        this.nextButton = ivRetry;
        this.doneButton = llTry;
        this.previousButton = ivPrevious;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
