package app.gradient;

/**
 * Lists three vertical alignment positions: top, center and bottom.
 */
public enum VerticalAlignment {

    TOP,
    CENTER,
    BOTTOM
}
