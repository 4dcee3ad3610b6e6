/*
 * Holds a LinearLayoutCompat row root with its image, inner layout and four text views, all passed
 * in by the caller. getRoot returns the row root for any viewType, and getLlStoryDetail exposes
 * the inner layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class ImageLinearBinding implements androidx.viewbinding.ViewBinding {
  public final int viewType;

  public final LinearLayoutCompat rootLayout;

  public final AppCompatImageView imageView;

  public final LinearLayoutCompat contentLayout;

  public final TextView titleView;

  public final TextView subtitleView;

  public final TextView detailView;

  public final TextView actionView;

  public ImageLinearBinding(LinearLayoutCompat rootView,
      AppCompatImageView imageView, LinearLayoutCompat contentLayout,
      TextView titleView, TextView subtitleView, TextView detailView,
      TextView actionView, int viewType) {
    // viewType is stored, but every value, listed or not, leads getRoot to the same root layout.
    this.viewType = viewType;
    this.rootLayout = rootView;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.detailView = detailView;
    this.actionView = actionView;
  }

  /** The story detail row reads contentLayout, the clickable row, as llStoryDetail. */
  public LinearLayoutCompat getLlStoryDetail() {
    return contentLayout;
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
