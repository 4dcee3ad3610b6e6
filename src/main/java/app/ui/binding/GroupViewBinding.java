/*
 * Holds up to four child views of a row under generic slot names, plus a viewType. Three
 * constructors place their arguments into those slots in different orders. bind builds the
 * viewType 0 form from a bookmark row by finding each required child in turn. getRoot and
 * asConstraintLayout then cast the container according to viewType, and getAnimationView exposes
 * secondView.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.x.secret.browser.R;

public final class GroupViewBinding implements androidx.viewbinding.ViewBinding {
  public final int viewType;

  public final View fourthView;

  public final View firstView;

  public final View secondView;

  public final TextView thirdView;

  public final ViewGroup container;

  /**
   * The caller supplies viewType. The container may be any ViewGroup, but getRoot casts it to
   * ConstraintLayout for every viewType except 3, which needs a LinearLayoutCompat.
   */
  public GroupViewBinding(ViewGroup container, View fourthView, AppCompatImageView
      firstView, TextView secondView, TextView thirdView, int viewType) {
    this.viewType = viewType;
    this.container = container;
    this.fourthView = fourthView;
    this.firstView = firstView;
    this.secondView = secondView;
    this.thirdView = thirdView;
  }

  /**
   * Same slots in a different argument order: the third argument goes to secondView and the fifth
   * to firstView. bind uses this form.
   */
  public GroupViewBinding(ConstraintLayout container, View fourthView,
      View secondView, TextView thirdView, View firstView, int viewType) {
    this.viewType = viewType;
    this.container = container;
    this.fourthView = fourthView;
    this.secondView = secondView;
    this.thirdView = thirdView;
    this.firstView = firstView;
  }

  /**
   * Always sets viewType 1, so getRoot casts the container to ConstraintLayout.
   */
  public GroupViewBinding(ConstraintLayout container, View firstView,
      AppCompatImageView fourthView, TextView secondView, TextView thirdView) {
    this.viewType = 1;
    this.container = container;
    this.firstView = firstView;
    this.fourthView = fourthView;
    this.secondView = secondView;
    this.thirdView = thirdView;
  }

  /**
   * Binds a bookmark row inflated from R.layout.group_view (viewType 0): the icon, url, name and
   * selection views. A missing view throws with its resource name.
   */
  public static GroupViewBinding bind(View rootView) {
    // id is updated before each lookup, so the final throw can name whichever view was missing.
    int id = R.id.iv_icon;
    View icon = rootView.findViewById(id);
    if (icon != null) {
      id = R.id.tv_url;
      View url = rootView.findViewById(id);
      if (url != null) {
        id = R.id.tv_name;
        TextView name = rootView.findViewById(id);
        if (name != null) {
          id = R.id.iv_select;
          View select = rootView.findViewById(id);
          if (select != null) {
            // Arguments follow the second constructor's order: icon goes to fourthView, url to
            // secondView, name to thirdView and select to firstView.
            return new GroupViewBinding((ConstraintLayout) rootView, icon, url, name, select, 0);
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  /** The clear-data screen's device list (viewType 4) reads secondView, its animation, as animationView. */
  public View getAnimationView() {
    return secondView;
  }

  @Override
  public View getRoot() {
    // viewType 3 is the only case that returns the container as a LinearLayoutCompat. Types 0, 1
    // and 2, and any unlisted value such as 4, go through asConstraintLayout.
    switch (viewType) {
      case 0:
        return asConstraintLayout();

      case 1:
        return asConstraintLayout();

      case 2:
      default:
        return asConstraintLayout();

      case 3:
        return (LinearLayoutCompat) container;
    }
  }

  /**
   * Every branch performs the same cast, so the result depends only on the container's actual
   * class; a container that is not a ConstraintLayout throws ClassCastException.
   */
  public ConstraintLayout asConstraintLayout() {
    switch (viewType) {
      case 0:
        return (ConstraintLayout) container;

      case 1:
        return (ConstraintLayout) container;

      case 2:
        return (ConstraintLayout) container;

      default:
        return (ConstraintLayout) container;
    }
  }
}
