package font

import android.graphics.Typeface
import app.context.AppContext
import app.res.ResourceHelper
import com.x.secret.browser.R

/** Typefaces of the weather screen (res/font), with the system's when a font can't be loaded. */
object FontHelper {
    /** The bold font of the city name. */
    @JvmStatic
    fun createBold(): Typeface = TypefaceUtils.titleTypeface() ?: Typeface.DEFAULT_BOLD

    /** The font of the temperature. */
    @JvmStatic
    fun createRegular(): Typeface = ResourceHelper.loadTypeface(R.font.st_bg_gray2, AppContext.get()) ?: Typeface.DEFAULT
}
