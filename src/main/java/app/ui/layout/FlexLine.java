/*
 * Mutable line record of flex weight, offset and size, whose updates only ever raise size and
 * flex.
 */
package app.ui.layout;

public final class FlexLine {
    public float flex;
    public int offset;
    public int size;
    public static void updateWithDefaults(FlexLine fl, int i, float f, int i2) {
        // Mask 2 replaces f with 0 and mask 1 replaces i with 0. For example, i2 = 3 calls
        // updateMax(0, 0), which changes nothing when size and flex are already at least 0.
        if ((i2 & 2) != 0) f = 0.0f;
        int i3 = (i2 & 1) != 0 ? 0 : i;
        fl.updateMax(f, i3);
    }
    public final void updateMax(float f, int i) {
        this.size = Math.max(this.size, i);
        this.flex = Math.max(this.flex, f);
    }

    /** true, если у строки положительный коэффициент flex. */
    public final boolean isFlexible() {
        return this.flex > 0.0f;
    }
}
