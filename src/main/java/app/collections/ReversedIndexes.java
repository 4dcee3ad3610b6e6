/*
 * Maps indexes of a reversed view onto its backing list. Element indexes are mirrored around
 * lastIndex and position indexes around size, each after a range check that throws
 * IndexOutOfBoundsException naming the allowed range.
 */
package app.collections;

import java.util.List;

import kotlin.ranges.IntRange;

import app.math2.MiscUtils2;

public class ReversedIndexes extends ListIndexBase {

    public static final int reversedElementIndex(int index, List list) {
        if (!new IntRange(0, ListUtils2.lastIndex(list))
                .contains(index)) {
            throw new IndexOutOfBoundsException(MiscUtils2.newBuilderWithInt("Element index ", index, " must be in range [")
                    .append(new IntRange(0, ListUtils2.lastIndex(list))).append("].").toString());
        }
        // If lastIndex is 4, index 1 maps to 3; when lastIndex is below 0 the range is empty and
        // every index is rejected.
        return ListUtils2.lastIndex(list) - index;
    }

    public static final int reversedPositionIndex(int index, List list) {
        if (!new IntRange(0, list.size()).contains(index)) {
            throw new IndexOutOfBoundsException(MiscUtils2.newBuilderWithInt("Position index ", index, " must be in range [")
                    .append(new IntRange(0, list.size())).append("].").toString());
        }
        // Positions run from 0 to size inclusive, so with size 5, position 0 maps to 5 (the end)
        // and position 5 maps to 0.
        return list.size() - index;
    }
}
