/*
 * Draws a round, bordered image that Glide fills from a URL over a solid color, with an optional
 * centered first letter painted on top. loadLetterImage stores the letter and resets
 * showPlaceholder to true, which suppresses the letter. onDraw paints the letter only when
 * showPlaceholder is false and enableFavicon is true.
 */
package com.x.secret.browser.ui.navigation

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.x.secret.browser.R
import androidx.core.content.ContextCompat
import app.browser.ui.ImageLoadCallback
import kotlin.math.abs
import app.tabs.DefaultLambdaFactory
import app.ui.RoundImageView

class RandomImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RoundImageView(context, attrs, defStyleAttr) {

    private val paint by lazy { DefaultLambdaFactory.DEFP_6.invoke() as android.graphics.Paint }

    var letter: String = ""
    var showPlaceholder = true

    var enableFavicon = true

    init {
        setBorderW(1)
        borderColor = ContextCompat.getColor(context, R.color.colorDivider)
    }

    fun loadLetterImage(color: Int, url: String?, text: String) {
        // Empty text leaves letter empty, so drawing it shows nothing.
        letter = text.firstOrNull()?.toString() ?: ""
        showPlaceholder = true

        Glide.with(context).load(url).placeholder(ColorDrawable(color)).error(ColorDrawable(color))
            .listener(ImageLoadCallback(this@RandomImageView, 3))
            .into(this@RandomImageView)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Text size is half the view's width, e.g. a view 96 px wide gives 48 px text.
        paint.textSize = w / 2.0f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (showPlaceholder || !enableFavicon) {
            return
        }

        val textWidth = paint.measureText(letter)
        val textHeight = paint.descent() + paint.ascent()
        val baseX = (width - textWidth) / 2
        // ascent is negative and descent positive, so adding half the magnitude of their sum to
        // the center places the glyph centered vertically. For example, height 96, ascent -45 and
        // descent 12 give a baseline of 48 + 16.5 = 64.5.
        val baseY = height / 2 + abs(textHeight) / 2
        canvas.drawText(letter, baseX, baseY, paint)
    }
}
