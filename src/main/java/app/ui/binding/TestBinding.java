/*
 * Holds typed references to the views of one screen: a LinearLayoutCompat root, thirty-one
 * Buttons, one EditText, one image and one label. It has only a constructor and getRoot, and no
 * lookup happens here. Whoever builds it must find each view and pass it in, and every field then
 * keeps that reference for the life of the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class TestBinding
        implements ViewBinding
{
    /**
     * Returned by getRoot as the top of the tree that the other fields are meant to belong to.
     */
    @NonNull
    public final LinearLayoutCompat rootView;
    /**
     * The thirty-one Button fields from here to btnTestTopon follow the constructor's parameter
     * order. A caller must match that order by position, because they all share one type and a
     * swapped pair still compiles.
     */
    @NonNull
    public final Button btnAdweb;
    @NonNull
    public final Button btnCrash;
    @NonNull
    public final Button btnDelayInsert;
    @NonNull
    public final Button btnDplkClean;
    @NonNull
    public final Button btnDplkDownload;
    @NonNull
    public final Button btnDplkScan;
    @NonNull
    public final Button btnDplkStory;
    @NonNull
    public final Button btnDplkTask;
    @NonNull
    public final Button btnDplkVirus;
    @NonNull
    public final Button btnDplkWeather;
    @NonNull
    public final Button btnDplkWeatherJump;
    @NonNull
    public final Button btnFocusCode;
    @NonNull
    public final Button btnFocusEmail;
    @NonNull
    public final Button btnFocusText;
    @NonNull
    public final Button btnFocusUrl;
    @NonNull
    public final Button btnFocusWifi;
    @NonNull
    public final Button btnJustNative;
    @NonNull
    public final Button btnJustOpen;
    @NonNull
    public final Button btnJustShowPrivacy;
    @NonNull
    public final Button btnLottie;
    @NonNull
    public final Button btnNewsStart;
    @NonNull
    public final Button btnNoShowFront;
    @NonNull
    public final Button btnResetGdpr;
    @NonNull
    public final Button btnReward;
    @NonNull
    public final Button btnScore;
    @NonNull
    public final Button btnShowDefaultBrowserDialog;
    @NonNull
    public final Button btnShowNotifyDialog;
    @NonNull
    public final Button btnShowOpenAd;
    @NonNull
    public final Button btnShowOpenNative;
    @NonNull
    public final Button btnShowScore;
    @NonNull
    public final Button btnTestTopon;
    /**
     * The only editable view among the bound fields; all the others are Buttons, an image and a
     * plain TextView.
     */
    @NonNull
    public final EditText etGdprId;
    /**
     * Sits between the Buttons and userIdLabel in the parameter list, so it is the thirty-third
     * argument after the root.
     */
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final TextView userIdLabel;

    public TestBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button btnAdweb, @NonNull Button btnCrash, @NonNull Button btnDelayInsert, @NonNull Button btnDplkClean, @NonNull Button btnDplkDownload, @NonNull Button btnDplkScan, @NonNull Button btnDplkStory, @NonNull Button btnDplkTask, @NonNull Button btnDplkVirus, @NonNull Button btnDplkWeather, @NonNull Button btnDplkWeatherJump, @NonNull Button btnFocusCode, @NonNull Button btnFocusEmail, @NonNull Button btnFocusText, @NonNull Button btnFocusUrl, @NonNull Button btnFocusWifi, @NonNull Button btnJustNative, @NonNull Button btnJustOpen, @NonNull Button btnJustShowPrivacy, @NonNull Button btnLottie, @NonNull Button btnNewsStart, @NonNull Button btnNoShowFront, @NonNull Button btnResetGdpr, @NonNull Button btnReward, @NonNull Button btnScore, @NonNull Button btnShowDefaultBrowserDialog, @NonNull Button btnShowNotifyDialog, @NonNull Button btnShowOpenAd, @NonNull Button btnShowOpenNative, @NonNull Button btnShowScore, @NonNull Button btnTestTopon, @NonNull EditText etGdprId, @NonNull AppCompatImageView ivTitleBack, @NonNull TextView userIdLabel) {
        this.rootView = rootView;
        this.btnAdweb = btnAdweb;
        this.btnCrash = btnCrash;
        this.btnDelayInsert = btnDelayInsert;
        this.btnDplkClean = btnDplkClean;
        this.btnDplkDownload = btnDplkDownload;
        this.btnDplkScan = btnDplkScan;
        this.btnDplkStory = btnDplkStory;
        this.btnDplkTask = btnDplkTask;
        this.btnDplkVirus = btnDplkVirus;
        this.btnDplkWeather = btnDplkWeather;
        this.btnDplkWeatherJump = btnDplkWeatherJump;
        this.btnFocusCode = btnFocusCode;
        this.btnFocusEmail = btnFocusEmail;
        this.btnFocusText = btnFocusText;
        this.btnFocusUrl = btnFocusUrl;
        this.btnFocusWifi = btnFocusWifi;
        this.btnJustNative = btnJustNative;
        this.btnJustOpen = btnJustOpen;
        this.btnJustShowPrivacy = btnJustShowPrivacy;
        this.btnLottie = btnLottie;
        this.btnNewsStart = btnNewsStart;
        this.btnNoShowFront = btnNoShowFront;
        this.btnResetGdpr = btnResetGdpr;
        this.btnReward = btnReward;
        this.btnScore = btnScore;
        this.btnShowDefaultBrowserDialog = btnShowDefaultBrowserDialog;
        this.btnShowNotifyDialog = btnShowNotifyDialog;
        this.btnShowOpenAd = btnShowOpenAd;
        this.btnShowOpenNative = btnShowOpenNative;
        this.btnShowScore = btnShowScore;
        this.btnTestTopon = btnTestTopon;
        this.etGdprId = etGdprId;
        this.ivTitleBack = ivTitleBack;
        this.userIdLabel = userIdLabel;
    }

    /**
     * The covariant return type narrows ViewBinding's View to LinearLayoutCompat, so callers can
     * use the root's layout methods without a cast.
     */
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
