/*
 * Holds a layout host, three DbStore instances each built with a LayoutInitializer tagged 0, 1 or
 * 2, two SizeConstraint buffers and a line count starting at 1. Static helpers size a list of
 * FlexLine entries. distributeSpace grows the flexible lines so they share one size-per-flex ratio
 * and fill at least the constraint's minimum. getTotalLength reads where the last line ends.
 */
package app.ui.layout;

import java.util.ArrayList;
import java.util.List;

import core.DbStore;
import measure.SizeConstraint;
import kotlin.collections.CollectionsKt;
import widget.LayoutHostView;

public final class FlexLayoutHelper {
    public final LayoutHost host;
    public final DbStore measureLayout;
    public final DbStore collapsedLayout;
    public final DbStore expandedLayout;
    public final SizeConstraint collapsedBuffer;
    public final SizeConstraint expandedBuffer;
    public int lineCount;

    public FlexLayoutHelper(LayoutHostView host) {
        this.host = host;
        this.lineCount = 1;
        this.measureLayout = new DbStore(new LayoutInitializer(this, 0));
        this.collapsedLayout = new DbStore(new LayoutInitializer(this, 1));
        this.expandedLayout = new DbStore(new LayoutInitializer(this, 2));
        this.collapsedBuffer = new SizeConstraint();
        this.expandedBuffer = new SizeConstraint();
    }

    /**
     * Распределяет оставшееся место между гибкими строками.
     */
    public static void distributeSpace(ArrayList<FlexLine> lines, SizeConstraint dirty) {
        // nFlex ends up as the summed size of the non-flexible lines, because flexible lines add
        // 0.
        int nFlex = 0;
        float sumFlex = 0.0f;
        float maxGrow = 0.0f;

        for (int i = 0; i < lines.size(); i++) {
            FlexLine line = lines.get(i);
            int i3 = 0;
            if (line.isFlexible()) {
                float f_2 = line.flex;
                sumFlex += f_2;
                // maxGrow is the largest size-per-flex ratio among flexible lines, which is the
                // smallest ratio that keeps every flexible line at its current size.
                maxGrow = Math.max(maxGrow, line.size / f_2);
            } else {
                i3 = line.size;
            }
            nFlex += i3;
        }
        int n = 0;
        for (int i = 0; i < lines.size(); i++) {
            FlexLine line = lines.get(i);
            // n is the total length if every flexible line grew to that shared ratio. For example,
            // a fixed line of 10, a flex-1 line of 20 and a flex-2 line of 30 give maxGrow 20 and
            // n = 10 + 20 + 40 = 70.
            n += line.isFlexible()
                    ? (int) (float) Math.ceil(line.flex * maxGrow)
                    : line.size;
        }
        // h is the space left for flexible lines per unit of flex. In the example, minSize 50
        // gives (70 - 10) / 3 = 20, and minSize 100 gives 90 / 3 = 30. With no flexible lines,
        // sumFlex is 0, but the loop below then changes nothing.
        float h = (float) (Math.max(0, Math.max(dirty.minSize, n) - nFlex)) / sumFlex;
        for (int i = 0; i < lines.size(); i++) {
            FlexLine line = lines.get(i);
            if (line.isFlexible()) {
                int newSize = (int) (float) Math.ceil(line.flex * h);
                // updateMax never shrinks a line, and passing flex 0 leaves the line's flex as it
                // was. The example lines become 20 and 40, or 30 and 60 with minSize 100.
                line.updateMax(0.0f, newSize);
            }
        }
    }

    public static int getTotalLength(List lines) {
        if (lines.isEmpty()) return 0;
        // The result relies on the last list entry being the line that ends furthest, so lines
        // must be kept in offset order. An empty list gives 0.
        FlexLine last = (FlexLine) CollectionsKt.last(lines);
        return last.offset + last.size;
    }
}
