package font

import android.graphics.Typeface
import app.context.AppContext
import app.res.ResourceHelper
import com.x.secret.browser.R

/** Typefaces of the screens' titles (res/font); null when the font can't be loaded. */
object TypefaceUtils {
    @JvmStatic
    fun titleTypeface(): Typeface? = ResourceHelper.loadTypeface(R.font.text_bold, AppContext.get())
}
