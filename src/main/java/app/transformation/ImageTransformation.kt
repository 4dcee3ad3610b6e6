/*
 * Glide bitmap transformation that rounds the corners of each bitmap Glide passes in. Every
 * instance compares equal and writes the same cache key, so Glide can reuse results cached under
 * any instance.
 */
package app.transformation

import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Rounds the corners (4 dp) of a news card's sized picture. */
class ImageTransformation : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Converts 4 dp to pixels and truncates the result: a density of 2.75 gives 11.0, so the
        // radius is 11 px.
        val radius = (4 * Resources.getSystem().displayMetrics.density).toInt()
        return TransformationUtils.roundedCorners(pool, toTransform, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The disk cache key is the fixed ID, so a change to the radius also needs a new ID, or
        // stale cached images are served.
        messageDigest.update(ID.toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is ImageTransformation

    override fun hashCode(): Int = ID.hashCode()

    companion object {
        private const val ID = "app.transformation.ImageTransformation"
    }
}
