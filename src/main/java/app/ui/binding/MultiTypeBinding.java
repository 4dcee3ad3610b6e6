/*
 * Holds a container ViewGroup, two child views and a viewType that decides which layout class the
 * container is cast to. getRoot sends viewTypes 0, 1, 3 and unlisted values to asConstraintLayout,
 * and 2, 4, 5 and 6 to asLinearLayout. getIcon and getLabel expose the two children.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class MultiTypeBinding implements androidx.viewbinding.ViewBinding {
  public final int viewType;

  public final ViewGroup container;

  public final View firstView;

  public final View secondView;

  public MultiTypeBinding(ViewGroup container, View firstView, View secondView, int viewType) {
    this.viewType = viewType;
    this.container = container;
    this.firstView = firstView;
    this.secondView = secondView;
  }

  /** The story card's cover and title (type 3), under the names its adapter reads. */
  public View getIcon() {
    return firstView;
  }

  public View getLabel() {
    return secondView;
  }

  @Override
  public View getRoot() {
    // The container must match its viewType. For example, a binding built with viewType 2 around a
    // ConstraintLayout throws ClassCastException here.
    switch (viewType) {
      case 0:
      default:
        return asConstraintLayout();

      case 1:
        return asConstraintLayout();

      case 2:
        return asLinearLayout();

      case 3:
        return asConstraintLayout();

      case 4:
        return asLinearLayout();

      case 5:
        return asLinearLayout();

      case 6:
        return asLinearLayout();
    }
  }

  /**
   * Every branch casts the same container, so the switch only marks which viewTypes expect a
   * ConstraintLayout. Other classes throw ClassCastException.
   */
  public ConstraintLayout asConstraintLayout() {
    switch (viewType) {
      case 0:
        return (ConstraintLayout) container;

      case 1:
        return (ConstraintLayout) container;

      case 3:
        return (ConstraintLayout) container;

      default:
        return (ConstraintLayout) container;
    }
  }

  public LinearLayoutCompat asLinearLayout() {
    switch (viewType) {
      case 2:
        return (LinearLayoutCompat) container;

      case 4:
        return (LinearLayoutCompat) container;

      case 5:
        return (LinearLayoutCompat) container;

      default:
        return (LinearLayoutCompat) container;
    }
  }
}
