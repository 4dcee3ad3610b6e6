/*
 * Single-method interface for objects that accept a fixed line height as an int.
 */
package app.ui.layout;

public interface FixedLineHeightSetter {
    void setFixedLineHeight(int i);
}
