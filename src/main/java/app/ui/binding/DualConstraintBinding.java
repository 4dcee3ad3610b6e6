package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds two ConstraintLayouts. getRoot returns primaryLayout for every viewType, and
 * secondaryLayout is never the root.
 */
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

  @Override
  public View getRoot() {
    switch (viewType) {
      case 0:
      default:
        return primaryLayout;
    }
  }
}
