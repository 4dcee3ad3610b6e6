package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.download.ViewFinder;

/**
 * Holds a ConstraintLayout root and a bottom bar; getRoot returns the root for every viewType.
 */
public final class ConstraintPairBinding implements androidx.viewbinding.ViewBinding {
  public final int viewType;

  public final ConstraintLayout primaryLayout;

  public final ConstraintLayout secondaryLayout;

  /** The reload row of the no-network layout. */
  public final ContentBinding content;

  public ConstraintPairBinding(ConstraintLayout rootView, ContentBinding
      content, ConstraintLayout bottomBar, int viewType) {
    this.viewType = viewType;
    this.primaryLayout = rootView;
    this.secondaryLayout = bottomBar;
    this.content = content;
  }

  /**
   * Binds the no-network layout: a ConstraintLayout root holding the reload row (reload_view),
   * which ContentBinding binds. The root is passed twice, as in the list fragment.
   */
  public static ConstraintPairBinding bind(View rootView) {
    int id = 2131362824;
    View reloadView = ViewFinder.findChildViewById(id, rootView);
    if (reloadView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    ContentBinding content = ContentBinding.bind(reloadView);
    ConstraintLayout layout = (ConstraintLayout) rootView;
    return new ConstraintPairBinding(layout, content, layout, 1);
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
