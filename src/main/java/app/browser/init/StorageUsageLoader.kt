/*
 * Fills a storage card in the dialog with the external storage's total and available bytes. It
 * shows used over total with the used part coloured, and sizes and colours a MultiCircleProgress
 * ring. It then loads the ring's arc values and animates a percentage from 0 to the used share. If
 * reading the statistics fails, both sizes stay 0, so zero sizes and a 0 percent animation are
 * shown.
 */
package app.browser.init

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Environment
import android.os.StatFs
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ProgressItemBinding
import app.ui.click.ProgressUpdateListener
import app.util.dpToPx
import app.format.SizeFormatter
import com.x.secret.browser.R
import com.x.secret.browser.ui.init.MultiCircleProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StorageUsageLoader(
    private val binding: ProgressItemBinding,
    private val fragment: DeeplinkDialog
) {

    suspend fun load() {
        var totalBytes = 0L
        var freeBytes = 0L
        // If the directory lookup or StatFs throws, the sizes stay 0 and the rest of load still
        // runs.
        try {
            val externalStorageDirectory = Environment.getExternalStorageDirectory()
            val statFs = StatFs(externalStorageDirectory.path)
            totalBytes = statFs.totalBytes
            freeBytes = statFs.availableBytes
        } catch (th: Throwable) {
            th.printStackTrace()
        }
        // Used bytes are total minus available; for example, 64 GB total with 16 GB free gives 48
        // GB used.
        val formatSize = SizeFormatter.formatSize(totalBytes - freeBytes)
        val sb2 = String.format("%s /%s", formatSize, SizeFormatter.formatSize(totalBytes))
        val spannableString = SpannableString(sb2)
        val color =
            (binding.container as ConstraintLayout).context.getColor(R.color.primaryText_light)
        // Only the used part, from 0 to its formatted length, is coloured, so the slash and total
        // keep the view's default colour.
        spannableString.setSpan(
            ForegroundColorSpan(color),
            0,
            formatSize.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.dateView.text = spannableString
        // This is the integer percent of used space, truncated: 48 GB of 64 GB gives 4800 / 64 =
        // 75. A zero total gives 0 instead of dividing by zero.
        val process = if (totalBytes > 0) ((totalBytes - freeBytes) * 100 / totalBytes).toInt() else 0
        val list: MutableList<Float?> = mutableListOf()

        withContext(Dispatchers.IO) {
            ScanState(
                totalBytes,
                freeBytes,
                list
            )
        }
        val multiCircleProgress =
            binding.overlayView as MultiCircleProgress

        val source = arrayListOf(
            fragment.getString(R.color.color_c7c1fd),
            fragment.getString(R.color.color_fdc652),
            fragment.getString(R.color.color_fd53a6),
            fragment.getString(R.color.color_a3fdac)
        )
        val background = fragment.getString(R.color.color_f9f9f9)
        val baseColor = fragment.getString(R.color.color_f3f5f7)
        // This 10 dp value, converted to pixels, is the stroke width for the base arc and for
        // every segment arc.
        val width = 10.dpToPx().toInt()

        // Apply the background, base and per-segment arc colours and recompute the arc bounds
        try {
            multiCircleProgress.backgroundArcColor = Color.parseColor(background)
            val basePaint = multiCircleProgress.basePaint
            basePaint.color = Color.parseColor(baseColor)
            val strokeWidth = width.toFloat()
            basePaint.strokeWidth = strokeWidth
            // Existing foreground paints are recoloured in place, and missing ones are appended as
            // new anti-aliased stroke paints. A list shorter than the four colours therefore grows
            // to four, and any paints beyond the fourth are left unchanged.
            source.filterNotNull().forEachIndexed { index, segmentColor ->
                val paints = multiCircleProgress.foregroundPaints
                if (paints.size > index) {
                    paints[index].color = Color.parseColor(segmentColor)
                    paints[index].strokeWidth = strokeWidth
                    paints[index].strokeCap = multiCircleProgress.strokeType
                } else {
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                    paint.color = Color.parseColor(segmentColor)
                    paint.strokeWidth = strokeWidth
                    paint.style = Paint.Style.STROKE
                    paint.strokeCap = multiCircleProgress.strokeType
                    paints.add(paint)
                }
            }
            multiCircleProgress.strokeWidth = strokeWidth
            // Subtracting half the stroke keeps the stroke's outer edge inside the view; for
            // example, a 200 px view with a 30 px stroke gives 100 - 15 = 85.
            multiCircleProgress.radius = multiCircleProgress.viewSize / 2 - strokeWidth.toInt() / 2
            val centerX = multiCircleProgress.centerX
            val centerY = multiCircleProgress.centerY
            val radius = multiCircleProgress.radius
            // arcRect is the square that bounds the circle of this radius around the view's
            // centre.
            multiCircleProgress.arcRect = RectF(
                (centerX - radius).toFloat(),
                (centerY - radius).toFloat(),
                (centerX + radius).toFloat(),
                (centerY + radius).toFloat()
            )
            // postInvalidate queues a redraw and may be called off the main thread.
            multiCircleProgress.postInvalidate()
        } catch (_: Throwable) {
        }

        try {
            val info = list
            val multiCircleProgress = binding.overlayView as MultiCircleProgress

            // The arc values and their total are rebuilt from scratch, so a repeated load does not
            // add to the previous arcs.
            multiCircleProgress.arcValues.clear()
            multiCircleProgress.maxProgress = 0.0f

            info.forEach { v ->
                v?.let {
                    // Each entry is a fraction of the full circle turned into degrees, so 0.25
                    // becomes 90. Null entries are skipped, and maxProgress ends as the sum of all
                    // sweeps.
                    val angle = v * 360
                    multiCircleProgress.arcValues.add(angle)
                    multiCircleProgress.maxProgress += angle
                }
            }
            multiCircleProgress.progress = 0.0f
            // animStep is one thirty-first of the total sweep; for example, 270 degrees in total
            // gives steps of about 8.7.
            multiCircleProgress.animStep = multiCircleProgress.maxProgress / 31

            multiCircleProgress.postInvalidate()
        } catch (th6: Throwable) {
            th6.printStackTrace()
        }
        // Animates the integer percent from 0 to process over 500 ms, passing each value to
        // ProgressUpdateListener together with binding and 3.
        val ofInt = ValueAnimator.ofInt(0, process)
        ofInt.duration = 500

        ofInt.addUpdateListener(ProgressUpdateListener(binding, 3))
        ofInt.start()
    }
}
