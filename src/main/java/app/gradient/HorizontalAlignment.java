package app.gradient;

/**
 * Lists three horizontal alignment positions: left, center and right.
 */
public enum HorizontalAlignment {

    LEFT,
    CENTER,
    RIGHT
}
