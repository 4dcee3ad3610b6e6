package app.res

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/** Fonts from res/font for the texts the pushes draw into bitmaps; null when one can't be loaded. */
object ResourceHelper {
    @JvmStatic
    fun loadTypeface(fontRes: Int, context: Context): Typeface? =
        try {
            ResourcesCompat.getFont(context, fontRes)
        } catch (e: Exception) {
            null
        }

    @JvmStatic
    fun getFont(fontRes: Int, context: Context): Typeface? = loadTypeface(fontRes, context)
}
