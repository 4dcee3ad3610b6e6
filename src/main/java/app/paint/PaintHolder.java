/*
 * Exposes one PaintState as a PaintSource, fixed at construction.
 */
package app.paint;

import cl.PaintSource;

public final class PaintHolder implements PaintSource {
    public final PaintState holder;

    public PaintHolder(PaintState state) {
        this.holder = state;
    }
}
