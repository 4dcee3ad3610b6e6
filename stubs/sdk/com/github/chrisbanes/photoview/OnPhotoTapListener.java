// Stand-in for PhotoView's tap callback (com.github.chrisbanes.photoview, not served here).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y are the tap's position relative to the view, 0..1 on each axis. */
    void onPhotoTap(ImageView view, float x, float y);
}
