package app.span

import android.view.View
import app.loader.h_2

/**
 * mode 为 0 时按多行绘制，否则按单行绘制
 */
class LineBackgroundDrawer(
    val view: View,
    val resolver: h_2,
    val mode: Int,
) : LayoutLineMetrics()
