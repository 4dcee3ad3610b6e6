/*
 * Pairs an optional bitmap with the RemoteViews it belongs to.
 */
package notification

import android.graphics.Bitmap
import android.widget.RemoteViews

class NotificationPayload(val bitmap: Bitmap?, val view: RemoteViews)
