/*
 * Serves as the lazy initializer for the painter's drawers: mode 0 builds a multi-line
 * LineBackgroundDrawer, and any other mode builds one with mode 1.
 */
package app.span

class SpanDrawerFactory(
    val painter: BackgroundSpanPainter,
    val mode: Int,
) : () -> LineBackgroundDrawer {

    override fun invoke(): LineBackgroundDrawer = when (mode) {
        0 -> LineBackgroundDrawer(painter.view, painter.resolver, 0)
        else -> LineBackgroundDrawer(painter.view, painter.resolver, 1)
    }

}
