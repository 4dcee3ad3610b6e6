/*
 * Pairs an optional cover bitmap with the story RemoteViews it fills.
 */
package notification

import android.graphics.Bitmap
import android.widget.RemoteViews

class StoryViewBundle(val bitmap: Bitmap?, val view: RemoteViews)
