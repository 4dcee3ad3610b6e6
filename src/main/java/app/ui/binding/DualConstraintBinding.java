/*
 * Holds two ConstraintLayout slots and a viewType that getRoot switches on. inflate builds it from
 * the task_divider layout, passing the single inflated root as both slots with viewType 0.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class DualConstraintBinding implements androidx.viewbinding.ViewBinding {
  public final int viewType;

  public final ConstraintLayout primaryLayout;

  public final ConstraintLayout secondaryLayout;

  public DualConstraintBinding(ConstraintLayout primaryLayout,
      ConstraintLayout secondaryLayout, int viewType) {
    this.viewType = viewType;
    this.primaryLayout = primaryLayout;
    this.secondaryLayout = secondaryLayout;
  }

  /** The task screen's spacer row (R.layout.task_divider): one ConstraintLayout, viewType 0. */
  public static DualConstraintBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false and adding the view by hand keeps the returned view the
    // ConstraintLayout itself. Inflating with attach true would return the parent instead, and the
    // cast would fail.
    ConstraintLayout root = (ConstraintLayout) inflater.inflate(com.x.secret.browser.R.layout.task_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // viewType 0 makes getRoot return primaryLayout, which is the inflated root.
    return new DualConstraintBinding(root, root, 0);
  }

  @Override
  public View getRoot() {
    switch (viewType) {
      case 0:
      default:
        return primaryLayout;
    }
  }
}
