/*
 * Pairs an optional image with the video RemoteViews it fills.
 */
package notification

import android.graphics.Bitmap
import android.widget.RemoteViews

class VideoViewBundle(val bitmap: Bitmap?, val view: RemoteViews)
