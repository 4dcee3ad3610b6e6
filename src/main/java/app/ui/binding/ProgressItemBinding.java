/*
 * Holds the views of two kinds of row under shared generic names, told apart by viewType. Type 0
 * is a LinearLayoutCompat row with a progress circle and a RecyclerView, and type 1 covers
 * ConstraintLayout cards. The getters give layout-specific names to those slots, bind builds the
 * junk-clean card from three required children, and getRoot casts container by viewType.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import app.download.ViewFinder;
import com.x.secret.browser.R;
import com.x.secret.browser.ui.init.MultiCircleProgress;
import com.x.secret.browser.ui.widget.ProgressCircle;

public final class ProgressItemBinding implements androidx.viewbinding.ViewBinding {
  public final int viewType;

  public final ViewGroup container;

  public final ViewGroup content;

  /**
   * frame is not final, and only the viewType 0 constructor assigns it; the viewType 1 forms leave
   * it null.
   */
  public FrameLayout frame;

  public final AppCompatImageView iconView;

  public final AppCompatImageView badgeView;

  public final ShapeableImageView imageView;

  public final View overlayView;

  public final View topBadge;

  public final View bottomBadge;

  public final View progressCircle;

  public final View listView;

  public final TextView titleView;

  public final TextView subtitleView;

  public final TextView dateView;

  public final TextView footerView;

  /**
   * Maps fourteen views onto the slots in argument order. The four vScreen views land in topBadge,
   * bottomBadge, progressCircle and listView. listView therefore holds a TextView here, so
   * getRecyclerView applies only to viewType 0.
   */
  public ProgressItemBinding(ConstraintLayout rootView, ConstraintLayout
      content, ShapeableImageView imageHeader, ShapeableImageView btnEditIcon,
      ShapeableImageView btnClose, MultiCircleProgress multiProgress,
      TextView cardTitle, TextView cardPath, TextView cardDate,
      TextView hScreenTitle, TextView vScreenTitle, TextView vScreenPath,
      TextView vScreenDate, TextView vScreenList) {
    this.viewType = 1;
    this.container = rootView;
    this.content = content;
    this.imageView = imageHeader;
    this.iconView = btnEditIcon;
    this.badgeView = btnClose;
    this.overlayView = multiProgress;
    this.titleView = cardTitle;
    this.subtitleView = cardPath;
    this.dateView = cardDate;
    this.footerView = hScreenTitle;
    this.topBadge = vScreenTitle;
    this.bottomBadge = vScreenPath;
    this.progressCircle = vScreenDate;
    this.listView = vScreenList;
  }

  /**
   * viewType 0 constructor, the only one that sets frame. Here listView is a RecyclerView and
   * container a LinearLayoutCompat, matching the casts in getRecyclerView and getRoot. content is
   * a RelativeLayout here, so getClDplkGarbage does not apply.
   */
  public ProgressItemBinding(LinearLayoutCompat rootView, RelativeLayout
      content, FrameLayout frame, AppCompatImageView iconView,
      AppCompatImageView badgeView, ShapeableImageView imageView,
      AppCompatImageView overlayView, AppCompatImageView topBadge,
      AppCompatImageView bottomBadge, ProgressCircle progressCircle, RecyclerView
      listView, TextView titleView, TextView subtitleView, TextView
      dateView, TextView footerView) {
    this.viewType = 0;
    this.container = rootView;
    this.content = content;
    this.frame = frame;
    this.iconView = iconView;
    this.badgeView = badgeView;
    this.imageView = imageView;
    this.overlayView = overlayView;
    this.topBadge = topBadge;
    this.bottomBadge = bottomBadge;
    this.progressCircle = progressCircle;
    this.listView = listView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.dateView = dateView;
    this.footerView = footerView;
  }

  /**
   * viewType 1 for the deep-link dialog's junk-clean card (R.layout.dplk_garbage): content is the
   * clickable card, overlayView the storage rings and dateView the used-space text. The views this
   * layout lacks stay null.
   */
  public ProgressItemBinding(ConstraintLayout rootView, ConstraintLayout clDplkGarbage,
      MultiCircleProgress multiProgress, TextView storageText) {
    this.viewType = 1;
    this.container = rootView;
    this.content = clDplkGarbage;
    this.iconView = null;
    this.badgeView = null;
    this.imageView = null;
    this.overlayView = multiProgress;
    this.topBadge = null;
    this.bottomBadge = null;
    this.progressCircle = null;
    this.listView = null;
    this.titleView = null;
    this.subtitleView = null;
    this.dateView = storageText;
    this.footerView = null;
  }

  /** The found-videos row (viewType 0): listView is the variants grid. */
  public RecyclerView getRecyclerView() {
    // Casts without checking viewType. In the viewType 1 forms listView is a TextView or null,
    // which gives a ClassCastException or null.
    return (RecyclerView) listView;
  }

  /** The found-videos row: dateView shows the resolution and toggles the variants. */
  public TextView getTvResolution() {
    return dateView;
  }

  /** The found-videos row: footerView holds the file name. */
  public TextView getNameText() {
    return footerView;
  }

  /** The found-videos row: content holds the progress circle; a tap pauses or resumes. */
  public View getIvPause() {
    return content;
  }

  /** The found-videos row: badgeView is the rename icon. */
  public View getIvEdit() {
    return badgeView;
  }

  /**
   * Casts content to ConstraintLayout. This holds for the viewType 1 forms, where content is a
   * ConstraintLayout; viewType 0 stores a RelativeLayout there.
   */
  public ConstraintLayout getClDplkGarbage() {
    return (ConstraintLayout) content;
  }

  /** Binds the junk-clean card inflated from R.layout.dplk_garbage; a missing view throws. */
  public static ProgressItemBinding bind(View rootView) {
    // id is reassigned before each lookup, so on the first null the throw below names that view's
    // resource.
    int id = R.id.cl_dplk_garbage;
    ConstraintLayout clDplkGarbage = ViewFinder.findChildView(id, rootView);
    if (clDplkGarbage != null) {
      id = R.id.multi_progress;
      MultiCircleProgress multiProgress = ViewFinder.findChildView(id, rootView);
      if (multiProgress != null) {
        id = R.id.tv_dplk_storage;
        TextView storageText = ViewFinder.findChildView(id, rootView);
        if (storageText != null) {
          // rootView is cast only after all three children are found; the four-argument
          // constructor leaves every other final slot null.
          return new ProgressItemBinding((ConstraintLayout) rootView, clDplkGarbage, multiProgress, storageText);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public View getRoot() {
    // viewType 0 returns the LinearLayoutCompat root; any other value, including 1, casts the same
    // container to ConstraintLayout.
    switch (viewType) {
      case 0:
        return (LinearLayoutCompat) container;

      default:
        return (ConstraintLayout) container;
    }
  }
}
