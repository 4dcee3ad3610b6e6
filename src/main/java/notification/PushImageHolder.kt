/*
 * Pairs an optional bitmap with the RemoteViews layout it is bound into.
 */
package notification

import android.graphics.Bitmap
import android.widget.RemoteViews

class PushImageHolder(@JvmField val bitmap: Bitmap?, @JvmField val view: RemoteViews)
