/*
 * Pairs a ConstraintLayout root with one child view, both supplied by the caller, and getRoot
 * returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintViewBinding implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootLayout;

  public final View contentView;

  public ConstraintViewBinding(ConstraintLayout rootView, View imageview) {
    this.rootLayout = rootView;
    this.contentView = imageview;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }
}
