/*
 * Loads three sizes from MediaFileCache, divides each by ratio, and appends four fractions to
 * result in this order: remainder, middle, left, right. stats must hold at least three entries.
 */
package app.browser.init

import app.player.MediaFileCache

internal suspend fun appendChartValues(ratio: kotlin.jvm.internal.Ref.FloatRef, viewWidth: kotlin.jvm.internal.Ref.FloatRef, result: java.util.ArrayList<Float>) {
    val stats = MediaFileCache.loadSizes()
    var left = stats[0].toFloat() / ratio.element
    // Each part has a floor of 0.01, so a zero or negative size still gets a small slice. For
    // example, with ratio 100, stats 20, 30 and 10, and viewWidth 10, the parts are 0.2, 0.3 and
    // 0.1, the width is 0.1 and the remainder is 0.3.
    if (left < 0.01f) left = 0.01f
    var middle = stats[1].toFloat() / ratio.element
    if (middle < 0.01f) middle = 0.01f
    
    var right = stats[2].toFloat() / ratio.element
    if (right < 0.01f) right = 0.01f
    
    val ratioWidth = viewWidth.element / ratio.element
    val width = if (ratioWidth < 0.01f) 0.01f else ratioWidth
    
    val remaining = 1.0f - width - left - middle - right
    
    result.add(remaining)
    result.add(middle)
    result.add(left)
    result.add(right)
}
