/*
 * Pairs a LinearLayoutCompat root with one divider view and a viewType given by the caller;
 * getRoot returns the root whatever that viewType is.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

public final class LinearViewBinding implements androidx.viewbinding.ViewBinding {
  public final int viewType;

  public final LinearLayoutCompat rootLayout;

  public final View dividerView;

  public LinearViewBinding(LinearLayoutCompat rootView, View divider, int viewType) {
    this.viewType = viewType;
    this.rootLayout = rootView;
    this.dividerView = divider;
  }

  @Override
  public View getRoot() {
    switch (viewType) {
      case 0:
      default:
        return rootLayout;
    }
  }
}
