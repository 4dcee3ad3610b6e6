/*
 * Holds a width, a height and three flags as one immutable value, where a bit mask can force
 * chosen constructor arguments to defaults; equality and hashing use all five fields.
 */
package app.scan;

import app.math2.MiscUtils2;

public final class PageLayoutParams {
  public final int width;
  public final int height;

  public final boolean enabled;
  public final boolean animated;

  public final boolean closable;

  /**
   * Mask bits 1 and 2 force width and height to -1, and bits 4, 8 and 16 force enabled, animated
   * and closable to false. For example, mask 5 yields width -1 and enabled false and keeps the
   * other given values.
   */
  public PageLayoutParams(int width, int height, boolean enabled, boolean animated, boolean closable, int mask) {
    width = (mask & 1) != 0 ? -1 : width;
    height = (mask & 2) != 0 ? -1 : height;
    enabled = (mask & 4) != 0 ? false : enabled;
    animated = (mask & 8) != 0 ? false : animated;
    closable = (mask & 16) != 0 ? false : closable;
    this.width = width;
    this.height = height;
    this.enabled = enabled;
    this.animated = animated;
    this.closable = closable;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof PageLayoutParams)) {
      return false;
    }
    PageLayoutParams that = (PageLayoutParams) obj;
    int otherWidth = that.width;
    if (this.width != otherWidth) {
      return false;
    }
    if (height != that.height) {
      return false;
    }
    if (enabled != that.enabled) {
      return false;
    }
    if (animated != that.animated) {
      return false;
    }
    return closable == that.closable;
  }

  @Override
  public final int hashCode() {
    // Folds the fields in declaration order with multiplier 31, so objects that are equal under
    // equals get the same hash.
    int result = Integer.hashCode(width) * 31;
    int combined = MiscUtils2.hashCombine(this.height, result, 31);
    int withEnabled = (Boolean.hashCode(enabled) + combined) * 31;
    int withAnimated = (Boolean.hashCode(animated) + withEnabled) * 31;
    return Boolean.hashCode(closable) + withAnimated;
  }

  @Override
  public final String toString() {
    return "";
  }
}
