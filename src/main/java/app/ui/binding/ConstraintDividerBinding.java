/*
 * Pairs a ConstraintLayout root with one child view supplied by the caller, and getRoot returns
 * that root.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintDividerBinding implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootLayout;

  public final View dividerView;

  public ConstraintDividerBinding(ConstraintLayout rootView, View view) {
    this.rootLayout = rootView;
    this.dividerView = view;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }
}
