/*
 * Pairs a RelativeLayout root with one title TextView, both supplied by the caller; getRoot
 * returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RelativeTitleBinding implements androidx.viewbinding.ViewBinding {
  public final RelativeLayout rootLayout;

  public final TextView titleView;

  public RelativeTitleBinding(RelativeLayout rootView, TextView titleTextView) {
    this.rootLayout = rootView;
    this.titleView = titleTextView;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }
}
