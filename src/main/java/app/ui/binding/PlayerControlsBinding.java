/*
 * Holds the views of four different layouts in one class, told apart by viewType. Types 0, 1 and 2
 * fill the eleven final slots from their constructors, while type 3 fills only primaryLayout among
 * them and keeps the news card in the mutable fields. Three static binders find required children
 * one by one, recording each resource id before its lookup, so a missing view raises a
 * NullPointerException that names it. getRoot then casts the root slot that matches viewType:
 * primaryLayout for 0, 1 and 3, and rootRow for 2.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.DefaultTimeBar;

import app.download.ViewFinder;
import com.x.secret.browser.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

public final class PlayerControlsBinding implements androidx.viewbinding.ViewBinding {
  public final int viewType;

  /**
   * Root for viewTypes 0, 1 and 3. Under viewType 2 this slot holds an image view instead, so read
   * it through getPrimaryLayout only for 0, 1 and 3.
   */
  public final View primaryLayout;

  public final View detailView;

  public final View secondaryLayout;

  public final AppCompatImageView backButton;

  public final AppCompatImageView shareButton;

  public final View timeBar;

  /**
   * Root for viewType 2, which getRoot returns. For viewType 1 it holds a LottieAnimationView, for
   * 0 a RelativeLayout, and for 3 it is null.
   */
  public final View rootRow;

  public final View playButton;

  public final View settingsRow;

  public final View closeButton;

  public final View primaryButton;

  /** The deep-link dialog's news card (viewType 3, built by bind); null for the other layouts. */
  public TextView tvHot;

  public TextView tvTitle;

  public TextView tvSource;

  public TextView tvTime;

  public ImageView ivType;

  public ImageView ivPic;

  public ImageView ivImageWh;

  public ConstraintLayout clDplkNews;

  /** viewType 3: the news card (R.layout.dplk_news), whose root is clDplkNews. */
  public PlayerControlsBinding(ConstraintLayout clDplkNews, TextView tvHot, TextView tvTitle,
      TextView tvSource, TextView tvTime, ImageView ivType, ImageView ivPic, ImageView ivImageWh) {
    // Every final slot except primaryLayout is set to null, so code that reads them must check
    // viewType first.
    this.viewType = 3;
    this.primaryLayout = clDplkNews;
    this.detailView = null;
    this.secondaryLayout = null;
    this.backButton = null;
    this.shareButton = null;
    this.timeBar = null;
    this.rootRow = null;
    this.playButton = null;
    this.settingsRow = null;
    this.closeButton = null;
    this.primaryButton = null;
    // clDplkNews and primaryLayout refer to the same root, which getRoot returns through
    // getPrimaryLayout.
    this.clDplkNews = clDplkNews;
    this.tvHot = tvHot;
    this.tvTitle = tvTitle;
    this.tvSource = tvSource;
    this.tvTime = tvTime;
    this.ivType = ivType;
    this.ivPic = ivPic;
    this.ivImageWh = ivImageWh;
  }

  /** Binds the news card inflated from R.layout.dplk_news; a missing view throws as in the other binders. */
  public static PlayerControlsBinding bind(View rootView) {
    // Each lookup stores its id in id first. When any one returns null, control drops to the throw
    // with id naming that view.
    int id = R.id.tv_hot;
    TextView tvHot = (TextView) ViewFinder.findChildView(id, rootView);
    if (tvHot != null) {
      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewFinder.findChildView(id, rootView);
      if (tvTitle != null) {
        id = R.id.tv_source;
        TextView tvSource = (TextView) ViewFinder.findChildView(id, rootView);
        if (tvSource != null) {
          id = R.id.tv_time;
          TextView tvTime = (TextView) ViewFinder.findChildView(id, rootView);
          if (tvTime != null) {
            id = R.id.iv_type;
            ImageView ivType = (ImageView) ViewFinder.findChildView(id, rootView);
            if (ivType != null) {
              id = R.id.iv_pic;
              ImageView ivPic = (ImageView) ViewFinder.findChildView(id, rootView);
              if (ivPic != null) {
                id = R.id.iv_image_wh;
                ImageView ivImageWh = (ImageView) ViewFinder.findChildView(id, rootView);
                if (ivImageWh != null) {
                  // rootView is cast only after all seven children are found, so a root of another
                  // class fails with ClassCastException rather than the missing-view message.
                  return new PlayerControlsBinding((ConstraintLayout) rootView, tvHot, tvTitle,
                      tvSource, tvTime, ivType, ivPic, ivImageWh);
                }
              }
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public PlayerControlsBinding(ConstraintLayout rootView, Button backButton,
      ConstraintLayout toolbarLayout, AppCompatImageView backImage,
      AppCompatImageView shareBtn, AppCompatImageView statusBarStrut,
      LottieAnimationView progressLoading, TextView progressLoadingFlag,
      TextView tvSortNovelLine, TextView tvSortNovel, AppCompatImageView
      toolbarLogo) {
    // viewType 1, built by bindPlayerControls. The argument names differ from the slots they fill:
    // for example, the Button goes to detailView and toolbarLogo goes to primaryButton.
    this.viewType = 1;
    this.primaryLayout = rootView;
    this.detailView = backButton;
    this.secondaryLayout = toolbarLayout;
    this.backButton = backImage;
    this.shareButton = shareBtn;
    this.timeBar = statusBarStrut;
    this.rootRow = progressLoading;
    this.playButton = progressLoadingFlag;
    this.settingsRow = tvSortNovelLine;
    this.closeButton = tvSortNovel;
    this.primaryButton = toolbarLogo;
  }

  public PlayerControlsBinding(ConstraintLayout rootView,
      ConstraintLayout toolbarLayout, AppCompatImageView backImage,
      ShapeableImageView toolbarLogo, AppCompatImageView shareBtn,
      LinearLayoutCompat statusBarStrut, RelativeLayout progressLoading,
      TextView progressLoadingFlag, AppCompatTextView tvSortNovelLine,
      TextView tvSortNovel, TextView tvSort) {
    // viewType 0. toolbarLogo, a ShapeableImageView, goes to detailView and tvSortNovelLine goes
    // to primaryButton. None of the static binders in this class builds this form.
    this.viewType = 0;
    this.primaryLayout = rootView;
    this.secondaryLayout = toolbarLayout;
    this.backButton = backImage;
    this.detailView = toolbarLogo;
    this.shareButton = shareBtn;
    this.timeBar = statusBarStrut;
    this.rootRow = progressLoading;
    this.playButton = progressLoadingFlag;
    this.primaryButton = tvSortNovelLine;
    this.settingsRow = tvSortNovel;
    this.closeButton = tvSort;
  }

  public PlayerControlsBinding(RelativeLayout rootRow, AppCompatTextView
      primaryButton, AppCompatImageView backButton, AppCompatImageView shareButton,
      AppCompatImageView primaryLayout, AppCompatImageView secondaryLayout,
      AppCompatTextView detailView, DefaultTimeBar timeBar, AppCompatImageView
      playButton, RelativeLayout settingsRow, View closeButton) {
    // viewType 2, built by bindPlayerControlsAlt; getRoot returns rootRow as a RelativeLayout.
    this.viewType = 2;
    this.rootRow = rootRow;
    this.primaryButton = primaryButton;
    this.backButton = backButton;
    this.shareButton = shareButton;
    this.primaryLayout = primaryLayout;
    this.secondaryLayout = secondaryLayout;
    this.detailView = detailView;
    this.timeBar = timeBar;
    this.playButton = playButton;
    this.settingsRow = settingsRow;
    this.closeButton = closeButton;
  }

  @Override
  public View getRoot() {
    // Example: a binding from bindPlayerControlsAlt has viewType 2 and returns rootRow. One from
    // bind has viewType 3 and returns primaryLayout, the news card root.
    switch (viewType) {
      case 0:
        return getPrimaryLayout();

      case 1:
        return getPrimaryLayout();

      case 3:
        return getPrimaryLayout();

      case 2:
      default:
        return (RelativeLayout) rootRow;
    }
  }

  /**
   * Both branches cast primaryLayout to ConstraintLayout. For viewType 2 that slot is an
   * AppCompatImageView, so the cast would throw.
   */
  public ConstraintLayout getPrimaryLayout() {
    switch (viewType) {
      case 0:
        return (ConstraintLayout) primaryLayout;

      case 1:
      default:
        return (ConstraintLayout) primaryLayout;
    }
  }

  /**
   * Finds ten required children in a fixed order and builds the viewType 1 form; the root itself
   * must be a ConstraintLayout.
   */
  public static PlayerControlsBinding bindPlayerControls(View rootView) {
    int id = 2131362366;
    Button backButton = (Button) ViewFinder.findChildView(2131362366, rootView);
    if (backButton != null) {
      id = 2131362448;
      ConstraintLayout toolbarLayout = (ConstraintLayout) ViewFinder.findChildView(2131362448, rootView);
      if (toolbarLayout != null) {
        id = 2131362957;
        AppCompatImageView backImage = (AppCompatImageView) ViewFinder.findChildView(2131362957, rootView);
        if (backImage != null) {
          id = 2131362996;
          AppCompatImageView shareBtn = (AppCompatImageView) ViewFinder.findChildView(2131362996, rootView);
          if (shareBtn != null) {
            id = 2131363043;
            AppCompatImageView statusBarStrut = (AppCompatImageView) ViewFinder.findChildView(2131363043, rootView);
            if (statusBarStrut != null) {
              id = 2131363247;
              LottieAnimationView progressLoading = (LottieAnimationView) ViewFinder.findChildView(2131363247, rootView);
              if (progressLoading != null) {
                id = 2131363901;
                TextView progressLoadingFlag = (TextView) ViewFinder.findChildView(2131363901, rootView);
                if (progressLoadingFlag != null) {
                  id = 2131363952;
                  TextView tvSortNovelLine = (TextView) ViewFinder.findChildView(2131363952, rootView);
                  if (tvSortNovelLine != null) {
                    id = 2131364066;
                    TextView tvSortNovel = (TextView) ViewFinder.findChildView(2131364066, rootView);
                    if (tvSortNovel != null) {
                      id = 2131364074;
                      AppCompatImageView toolbarLogo = (AppCompatImageView) ViewFinder.findChildView(2131364074, rootView);
                      if (toolbarLogo != null) {
                        return new PlayerControlsBinding((ConstraintLayout) rootView, backButton,
                            toolbarLayout, backImage, shareBtn, statusBarStrut, progressLoading,
                            progressLoadingFlag, tvSortNovelLine, tvSortNovel, toolbarLogo);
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
    // id holds the value set just before the lookup that failed. For example, if every child but
    // toolbarLogo is found, the message names toolbarLogo's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Finds nine required children and builds the viewType 2 form, whose root must be a
   * RelativeLayout.
   */
  public static PlayerControlsBinding bindPlayerControlsAlt(View rootView) {
    int id = 2131362657;
    AppCompatTextView backLabel = (AppCompatTextView) ViewFinder.findChildView(2131362657, rootView);
    if (backLabel != null) {
      id = 2131362662;
      AppCompatImageView backIcon = (AppCompatImageView) ViewFinder.findChildView(2131362662, rootView);
      if (backIcon != null) {
        id = 2131362676;
        AppCompatImageView backButton = (AppCompatImageView) ViewFinder.findChildView(2131362676, rootView);
        if (backButton != null) {
          id = 2131362677;
          AppCompatImageView detailView = (AppCompatImageView) ViewFinder.findChildView(2131362677, rootView);
          if (detailView != null) {
            id = 2131362678;
            AppCompatImageView playIcon = (AppCompatImageView) ViewFinder.findChildView(2131362678, rootView);
            if (playIcon != null) {
              id = 2131362680;
              AppCompatTextView shareLabel = (AppCompatTextView) ViewFinder.findChildView(2131362680, rootView);
              if (shareLabel != null) {
                id = 2131362682;
                DefaultTimeBar timeBar = (DefaultTimeBar) ViewFinder.findChildView(2131362682, rootView);
                if (timeBar != null) {
                  id = 2131362686;
                  AppCompatImageView shareButton = (AppCompatImageView) ViewFinder.findChildView(2131362686, rootView);
                  if (shareButton != null) {
                    // The root is cast here, between the eighth and ninth lookups, so a root that
                    // is not a RelativeLayout fails with ClassCastException before closeButton is
                    // searched for.
                    RelativeLayout secondaryLayout = (RelativeLayout) rootView;
                    id = 2131364160;
                    View closeButton = ViewFinder.findChildView(2131364160, rootView);
                    if (closeButton != null) {
                      // Locals land in slots under other names. backLabel goes to primaryButton,
                      // the local backButton to shareButton, detailView to primaryLayout, playIcon
                      // to secondaryLayout, shareLabel to detailView and shareButton to
                      // playButton. The root fills both rootRow and settingsRow.
                      return new PlayerControlsBinding(secondaryLayout, backLabel, backIcon,
                          backButton, detailView, playIcon, shareLabel, timeBar, shareButton,
                          secondaryLayout, closeButton);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
