package app.download

import android.content.res.Resources

/** This many density-independent pixels in screen pixels. */
val Int.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density
