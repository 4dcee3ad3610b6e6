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
import com.x.secret.browser.ui.init.MultiCircleProgress;
import com.x.secret.browser.ui.widget.ProgressCircle;

/**
 * Serves two layouts. The ConstraintLayout constructor sets viewType 1 and the LinearLayoutCompat
 * constructor sets viewType 0. Fields are typed loosely because each layout fills them with
 * different kinds of view.
 */
public final class ProgressItemBinding implements androidx.viewbinding.ViewBinding {
  public final int viewType;

  public final ViewGroup container;

  public final ViewGroup content;

  /**
   * Only the viewType 0 constructor sets frame, so for viewType 1 it stays null.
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
   * Arguments are stored by position, not by name: cardTitle lands in titleView, vScreenTitle in
   * topBadge and vScreenList in listView.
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

  @Override
  public View getRoot() {
    // viewType is final and each constructor stores the matching container type, so these casts
    // hold for every instance built here.
    switch (viewType) {
      case 0:
        return (LinearLayoutCompat) container;

      default:
        return (ConstraintLayout) container;
    }
  }
}
