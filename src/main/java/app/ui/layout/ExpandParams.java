/*
 * Immutable pair of maxLines and minHiddenLines with value equality, a hash that combines both
 * fields, and a readable Params string form.
 */
package app.ui.layout;

import app.callbacks.EnumNames;

public final class ExpandParams {
    public final int maxLines;
    public final int minHiddenLines;

    public ExpandParams(int maxLines, int minHiddenLines) {
        this.maxLines = maxLines;
        this.minHiddenLines = minHiddenLines;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ExpandParams)) return false;
        ExpandParams params = (ExpandParams) other;
        return this.maxLines == params.maxLines && this.minHiddenLines == params.minHiddenLines;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so this is maxLines times 31 plus
        // minHiddenLines. For example, maxLines 3 and minHiddenLines 2 give 95.
        return Integer.hashCode(this.minHiddenLines) + (Integer.hashCode(this.maxLines) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Params(maxLines=");
        sb.append(this.maxLines);
        sb.append(", minHiddenLines=");
        return EnumNames.appendIntAndChar(sb, this.minHiddenLines, ')');
    }
}
