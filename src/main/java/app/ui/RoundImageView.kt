/*
 * Draws its image clipped to a circle or a rounded rectangle, with an optional filled background
 * behind it and a stroked border on top. The current drawable is turned into a bitmap, and a
 * BitmapShader paints it center-cropped through a matrix fitted to a square content area. Changes
 * to padding, size or border width recompute the square bounds and the matrix. The shader is only
 * rebuilt on the next draw, through the shaderNeedsUpdate flag, and drawable invalidations are
 * redrawn into the bitmap through drawableNeedsUpdate. Overridden setters that the superclass
 * constructor calls check ready, so they only store values until the init block has set up the
 * paints.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

import app.ui.outline.RoundOutlineProvider

import com.x.secret.browser.R

import kotlin.math.min
import kotlin.math.pow

abstract class RoundImageView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int,
) : AppCompatImageView(context, attrs, defStyleAttr) {
    @ColorInt
    var borderColor = Color.BLACK
        set(@ColorInt value) {
            if (field != value) {
                field = value
                borderPaint.color = value
                invalidate()
            }
        }
    /**
     * Stroke width in pixels, which also shrinks the image area unless borderOverlay is set.
     * Changes go through setBorderW so that the bounds are recomputed.
     */
    private var borderWidth = 0

    fun setBorderW(value: Int) {
        if (value == borderWidth) return
        borderWidth = value
        borderPaint.strokeWidth = value.toFloat()
        updateBounds()
        invalidate()
    }

    /**
     * Zero, which is transparent, makes onDraw skip the background fill entirely.
     */
    @ColorInt
    var circleBackgroundColor = 0
        set(@ColorInt circleBackgroundColor) {
            if (circleBackgroundColor == field) return
            field = circleBackgroundColor
            circleBackgroundPaint.color = circleBackgroundColor
            invalidate()
        }
    private var circle = false

    /**
     * true draws circles and false draws rounded rectangles. Only a repaint is needed because the
     * square bounds are the same for both shapes.
     */
    fun setType(value: Boolean) {
        circle = value
        postInvalidate()
    }

    /**
     * Corner radius used only for the rounded-rectangle shape; circles ignore it.
     */
    private var roundRectRadius: Float = 0F

    fun setRoundRectRadius(radius: Int) {
        roundRectRadius = radius.toFloat()
        invalidate()
    }


    /**
     * When true the image extends under the border instead of being inset by it.
     */
    private var borderOverlay = false


    /**
     * Bitmap form of the current drawable, or null when there is none or the conversion failed.
     */
    private var bitmap: Bitmap? = null
    private var bitmapCanvas: Canvas? = null
    private var circleRadius = 0F
    private var borderRadius = 0F
    private var colorFilter: ColorFilter? = colorFilterBeforeInit()
    /**
     * Initialized before imageAlphaSet is reset on the next line, so imageAlphaBeforeInit can
     * still see whether setImageAlpha ran during the superclass constructor.
     */
    private var imageAlpha = imageAlphaBeforeInit()
    private var imageAlphaSet = false
    private var shaderNeedsUpdate = false
    private var drawableNeedsUpdate = false
    private val rect: RectF = RectF()
    private val borderRect: RectF = RectF()
    private val shaderMatrix: Matrix = Matrix()
    private val bitmapPaint = Paint()
    private val borderPaint = Paint()
    private val circleBackgroundPaint = Paint()
    /**
     * Stays false while the superclass constructor runs, which lets the overridden setters and
     * initializeBitmap skip paint and shader work until the init block sets it.
     */
    private val ready: Boolean

    init {
        // Attributes are read by index into the styleable array. The border width defaults to 0,
        // so no border is drawn unless the attribute is set.
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, 0)
        borderWidth = a.getDimensionPixelSize(2, 0)
        borderColor = a.getColor(0, Color.BLACK)
        borderOverlay = a.getBoolean(1, false)
        circleBackgroundColor = a.getColor(3, Color.TRANSPARENT)
        roundRectRadius = a.getDimensionPixelSize(4, 0).toFloat()
        // shape 0 draws a circle, any other value a rounded rectangle
        circle = a.getInt(5, 0) == 0
        a.recycle()
        ready = true

        // Calls the superclass directly because the overridden setScaleType only validates its
        // argument and never forwards it.
        super.setScaleType(DEFAULT_SCALE_TYPE)
        bitmapPaint.isAntiAlias = true
        bitmapPaint.isDither = true
        bitmapPaint.isFilterBitmap = true
        bitmapPaint.alpha = imageAlpha
        bitmapPaint.colorFilter = colorFilter
        borderPaint.style = Paint.Style.STROKE
        borderPaint.isAntiAlias = true
        borderPaint.color = borderColor
        borderPaint.strokeWidth = borderWidth.toFloat()
        circleBackgroundPaint.style = Paint.Style.FILL
        circleBackgroundPaint.isAntiAlias = true
        circleBackgroundPaint.color = circleBackgroundColor
        outlineProvider = RoundOutlineProvider(this, 2)
        // The drawable set by the superclass constructor is turned into a bitmap now that the
        // paints exist.
        initializeBitmap()
    }

    // Values stored by the setters while the superclass constructor ran.
    private fun colorFilterBeforeInit(): ColorFilter? = colorFilter

    /**
     * Opaque 255 unless setImageAlpha ran during superclass construction.
     */
    private fun imageAlphaBeforeInit(): Int = if (imageAlphaSet) imageAlpha else 255

    /**
     * A BitmapDrawable's bitmap is used as is. Other drawables are rendered into a new ARGB_8888
     * bitmap at their intrinsic size, and ColorDrawable, which has no intrinsic size, gets a 2x2
     * bitmap. Any other drawable without an intrinsic size makes createBitmap throw; that is
     * caught and leaves bitmap null, so the shader is cleared and only the background and border
     * are drawn.
     */
    private fun initializeBitmap() {
        val drawable = drawable
        bitmap = if (drawable != null) {
            if (drawable is BitmapDrawable) drawable.bitmap
            else try {
                val bitmap: Bitmap =
                    if (drawable is ColorDrawable) Bitmap.createBitmap(2, 2, BITMAP_CONFIG)
                    else Bitmap.createBitmap(
                        drawable.intrinsicWidth, drawable.intrinsicHeight, BITMAP_CONFIG
                    )
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                bitmap
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else null
        // Only a mutable bitmap can be drawn into again later, when the drawable invalidates
        // itself.
        bitmapCanvas = if (bitmap?.isMutable == true) Canvas(bitmap!!)
        else null
        // Before ready the paints are not configured yet, so shader setup waits for the call at
        // the end of the init block.
        if (!ready) return
        if (bitmap != null) updateShaderMatrix()
        else bitmapPaint.shader = null
    }

    override fun getColorFilter(): ColorFilter? = colorFilter
    override fun getImageAlpha(): Int = imageAlpha
    /**
     * Marks the bitmap for redrawing in onDraw instead of converting the drawable again.
     */
    final override fun invalidateDrawable(dr: Drawable) {
        drawableNeedsUpdate = true
        invalidate()
    }

    /**
     * Padding moves the square content area, so the bounds and the shader matrix are recomputed.
     * Being final, this step cannot be skipped by a subclass.
     */
    final override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        updateBounds()
        invalidate()
    }

    final override fun setPaddingRelative(start: Int, top: Int, end: Int, bottom: Int) {
        super.setPaddingRelative(start, top, end, bottom)
        updateBounds()
        invalidate()
    }

    /**
     * Worked example: a 200x100 view with no padding and a border width of 4 gives diameter 100
     * and borderRect (50,0,150,100). borderRadius is then (100-4)/2 = 48, rect becomes
     * (53,3,147,97) and circleRadius is 47.
     */
    private fun updateBounds() {
        borderRect.apply {
            val contentWidth: Int = width - paddingLeft - paddingRight
            val contentHeight: Int = height - paddingTop - paddingBottom
            val diameter = minOf(contentWidth, contentHeight)
            val left = (contentWidth - diameter) / 2.0f + paddingLeft
            val top = (contentHeight - diameter) / 2.0f + paddingTop
            set(RectF(left, top, left + diameter, top + diameter))
            borderRadius = min(
                (borderRect.height() - borderWidth) / 2.0f,
                (borderRect.width() - borderWidth) / 2.0f,
            )
        }
        rect.apply {
            set(borderRect)
            // For a circle the stroke is centered on borderRadius, so in the example it covers
            // radii 46 to 50. Insetting by one less than the border width puts the image edge at
            // 47, inside the stroke, which leaves no gap.
            if (!borderOverlay && borderWidth > 0) inset(borderWidth - 1.0f, borderWidth - 1.0f)
            circleRadius = min(height() / 2, width() / 2).toFloat()
        }
        updateShaderMatrix()
    }

    /**
     * Scales the bitmap so it covers rect on both axes and centers the overflow. For example, a
     * 400x200 bitmap in a 100x100 rect is wider than the rect's aspect ratio, so scale = 100/200 =
     * 0.5 and dx = (100-200)*0.5 = -50. The translation adds 0.5 and truncates to Int, giving -49
     * plus rect.left, while dy stays 0.
     */
    private fun updateShaderMatrix() {
        if (bitmap == null) return
        shaderMatrix.apply {
            reset()
            val bitmapHeight: Int = bitmap!!.height
            val bitmapWidth: Int = bitmap!!.width
            val scale: Float
            var dx = 0f
            var dy = 0f
            if ((bitmapWidth * rect.height() > rect.width() * bitmapHeight)) {
                scale = rect.height() / bitmapHeight.toFloat()
                dx = (rect.width() - (bitmapWidth * scale)) * 0.5f
            } else {
                scale = rect.width() / bitmapWidth.toFloat()
                dy = (rect.height() - (bitmapHeight * scale)) * 0.5f
            }
            setScale(scale, scale)
            postTranslate(((dx + 0.5f).toInt() + rect.left), ((dy + 0.5f).toInt() + rect.top))
        }
        // Only sets the flag, so several bound changes before a frame lead to a single shader
        // being built in onDraw.
        shaderNeedsUpdate = true
    }

    /**
     * Paints the background first, then the image, then the border, so the border always lies on
     * top of the image.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.apply {
            if (circleBackgroundColor != Color.TRANSPARENT) {
                if (circle) drawCircle(
                    rect.centerX(), rect.centerY(), circleRadius, circleBackgroundPaint
                )
                else drawRoundRect(
                    rect.left,
                    rect.top,
                    rect.right,
                    rect.bottom,
                    roundRectRadius,
                    roundRectRadius,
                    circleBackgroundPaint
                )
            }
            if (bitmap != null) {
                // An immutable bitmap has no canvas and keeps its old pixels.
                if (drawableNeedsUpdate && bitmapCanvas != null) {
                    drawableNeedsUpdate = false
                    drawable.apply {
                        setBounds(0, 0, bitmapCanvas!!.width, bitmapCanvas!!.height)
                    }.draw(bitmapCanvas!!)
                }
                if (shaderNeedsUpdate) {
                    shaderNeedsUpdate = false
                    // CLAMP repeats edge pixels wherever the matrix leaves part of the shape
                    // uncovered.
                    bitmapPaint.shader = BitmapShader(
                        bitmap!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP,
                    ).apply {
                        setLocalMatrix(shaderMatrix)
                    }
                }
                if (circle) drawCircle(
                    rect.centerX(), rect.centerY(), circleRadius, bitmapPaint
                )
                else drawRoundRect(
                    rect.left,
                    rect.top,
                    rect.right,
                    rect.bottom,
                    roundRectRadius,
                    roundRectRadius,
                    bitmapPaint
                )
            }
            // Drawn on borderRect rather than rect, so with overlay off the stroke surrounds the
            // inset image.
            if (borderWidth > 0) {
                if (circle) drawCircle(
                    borderRect.centerX(), borderRect.centerY(), borderRadius, borderPaint
                )
                else drawRoundRect(
                    borderRect.left,
                    borderRect.top,
                    borderRect.right,
                    borderRect.bottom,
                    roundRectRadius,
                    roundRectRadius,
                    borderPaint
                )
            }
        }
    }

    /** The shape the border is drawn on, for the view's outline. */
    fun fillOutline(outline: Outline) {
        // roundOut moves fractional edges outward to whole pixels, so the outline does not cut
        // into the border.
        val bounds = Rect()
        borderRect.roundOut(bounds)
        if (circle) outline.setOval(bounds) else outline.setRoundRect(bounds, roundRectRadius)
    }

    /**
     * The view's width and height are known here, so this is where the bounds are first computed
     * from them.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateBounds()
        invalidate()
    }

    // Touches outside the circular border bounds are ignored
    final override fun onTouchEvent(event: MotionEvent) =
        !(!borderRect.isEmpty && (event.x - borderRect.centerX()).toDouble().pow(2.0) + (event.y - borderRect.centerY()).toDouble().pow(
            2.0
        ) > borderRadius.toDouble().pow(2.0)) && super.onTouchEvent(event)

    /**
     * require throws IllegalArgumentException for true. false is accepted but not passed to the
     * superclass.
     */
    override fun setAdjustViewBounds(adjustViewBounds: Boolean) = require(!adjustViewBounds) {
        "adjustViewBounds not supported."
    }

    /**
     * The filter is stored even before ready so the init block can apply it to bitmapPaint; after
     * that it is applied directly.
     */
    override fun setColorFilter(cf: ColorFilter?) {
        if (cf == colorFilter) return
        colorFilter = cf
        if (ready) {
            bitmapPaint.colorFilter = cf
            invalidate()
        }
    }

    override fun setImageAlpha(alpha: Int) {
        // Keeps the low eight bits, so 300 becomes 44 and 256 becomes 0.
        val newAlpha = alpha and 0xFF
        // Set before the equality check, so even a call that changes nothing during superclass
        // construction is recorded.
        imageAlphaSet = true
        if (newAlpha == imageAlpha) return
        imageAlpha = newAlpha
        if (ready) {
            bitmapPaint.alpha = newAlpha
            invalidate()
        }
    }

    /**
     * Each image setter lets the superclass store the image, then converts the drawable into a
     * bitmap again and redraws.
     */
    override fun setImageBitmap(bm: Bitmap) {
        super.setImageBitmap(bm)
        initializeBitmap()
        invalidate()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        initializeBitmap()
        invalidate()
    }

    override fun setImageResource(@DrawableRes resId: Int) {
        super.setImageResource(resId)
        initializeBitmap()
        invalidate()
    }

    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        initializeBitmap()
        invalidate()
    }

    @Deprecated("")
    fun setCircleBackgroundColorResource(@ColorRes circleBackgroundRes: Int) {
        // Resolves the color resource and assigns it through the circleBackgroundColor setter,
        // which repaints only when the value changes.
        circleBackgroundColor = context.resources.getColor(circleBackgroundRes)
    }

    override fun setScaleType(scaleType: ImageView.ScaleType) {
        // Throws IllegalArgumentException for any type but CENTER_CROP, the only one
        // updateShaderMatrix implements. Even CENTER_CROP is not forwarded to the superclass.
        require(scaleType == DEFAULT_SCALE_TYPE) {
            String.format(
                "ScaleType %s not supported.", scaleType,
            )
        }
    }

    companion object {
        private val DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP
        private val BITMAP_CONFIG = Bitmap.Config.ARGB_8888
    }
}
