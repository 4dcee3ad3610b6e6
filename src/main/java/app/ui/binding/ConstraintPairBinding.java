package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds a ConstraintLayout root and a bottom bar; getRoot returns the root for every viewType.
 */
public final class ConstraintPairBinding implements m5.a_2 {
  public final int viewType;

  public final ConstraintLayout primaryLayout;

  public final ConstraintLayout secondaryLayout;

  public ConstraintPairBinding(ConstraintLayout rootView, ContentBinding
      content, ConstraintLayout bottomBar, int viewType) {
    this.viewType = viewType;
    this.primaryLayout = rootView;
    this.secondaryLayout = bottomBar;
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
