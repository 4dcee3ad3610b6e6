/*
 * Concatenation node of a byte-sequence tree. It joins two ByteSequence halves without copying and
 * answers size, hashing, comparison, copying and writing by routing each byte range to the left
 * half, the right half, or both split at leftLength. Tree depth and a Fibonacci table decide
 * whether the node counts as balanced. The hash is computed lazily over the whole tree and cached,
 * and equality walks the leaf fragments of both sequences in step.
 */
package app.bytes;

import androidx.datastore.preferences.protobuf.u1_2;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

public final class Rope extends ByteSequence {
    /**
     * Minimum lengths per depth: 1, 2, 3, 5, 8, and so on up to the largest Fibonacci value that
     * fits in an int, then Integer.MAX_VALUE as a ceiling for deeper trees.
     */
    public static final int[] FIBONACCI_LENGTHS;
    public final ByteSequence left;
    public final int leftLength;
    public final ByteSequence right;
    public final int length;
    public final int depth;
    /**
     * Zero means not yet computed; hashCode never stores zero as a real result.
     */
    public int hash = 0;

    static {
        ArrayList<Integer> lengths = new ArrayList<Integer>();
        int a = 1;
        int b = 1;

        // The loop stops when the sum overflows and turns negative, so every stored value is a
        // positive Fibonacci number.
        while (b > 0) {
            lengths.add(b);
            int temp = a + b;
            a = b;
            b = temp;
        }

        lengths.add(Integer.MAX_VALUE);

        FIBONACCI_LENGTHS = new int[lengths.size()];
        for (int i = 0; i < FIBONACCI_LENGTHS.length; i++) {
            FIBONACCI_LENGTHS[i] = lengths.get(i);
        }
    }

    public Rope(ByteSequence left, ByteSequence right) {
        this.left = left;
        this.right = right;
        // Both lengths are captured once here and used for every later range split.
        this.leftLength = left.size();
        this.length = this.leftLength + right.size();
        // Example: children of depth 0 and 2 give this node depth 3.
        this.depth = Math.max(left.getTreeDepth(), right.getTreeDepth()) + 1;
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final int getTreeDepth() {
        return this.depth;
    }

    @Override
    public final boolean isBalanced() {
        // Balanced when the length reaches the bound for this depth. Example: depth 3 needs
        // FIBONACCI_LENGTHS[3] = 5 bytes, so a depth-3 rope of 4 bytes is unbalanced.
        return this.length >= FIBONACCI_LENGTHS[this.depth];
    }

    @Override
    public final int partialHash(int hash, int offset, int length) {
        // A range wholly inside one half goes straight to it, with right-half offsets shifted down
        // by leftLength.
        if (offset + length <= this.leftLength) {
            return this.left.partialHash(hash, offset, length);
        } else if (offset >= this.leftLength) {
            return this.right.partialHash(hash, offset - this.leftLength, length);
        } else {
            // A straddling range hashes the left tail first and feeds that hash into the right
            // head, matching an in-order pass. Example: leftLength 4, offset 2, length 5 hashes
            // left bytes 2 to 3, then right bytes 0 to 2.
            int leftLength = this.leftLength - offset;
            int rightLength = length - leftLength;
            hash = this.left.partialHash(hash, offset, leftLength);
            return this.right.partialHash(hash, 0, rightLength);
        }
    }

    @Override
    public final int partialCompare(int state, int offset, int length) {
        if (offset + length <= this.leftLength) {
            return this.left.partialCompare(state, offset, length);
        } else if (offset >= this.leftLength) {
            return this.right.partialCompare(state, offset - this.leftLength, length);
        } else {
            // Same split as partialHash, carrying the state from the left part into the right
            // part.
            int leftLength = this.leftLength - offset;
            int rightLength = length - leftLength;
            state = this.left.partialCompare(state, offset, leftLength);
            return this.right.partialCompare(state, 0, rightLength);
        }
    }

    @Override
    public final String toStringInternal() throws UnsupportedEncodingException {
        byte[] bytes;
        // An empty rope decodes the shared empty array instead of allocating one.
        if (length == 0) {
            bytes = AdHolderInitializer.EMPTY_BYTES;
        } else {
            bytes = new byte[length];
            copyTo(bytes, 0, 0, length);
        }
        return new String(bytes, "UTF-8");
    }

    @Override
    public final boolean isValidUtf8() {
        // The state left by running over all left bytes is handed to the right half, and only a
        // final state of 0 counts as valid.
        int partialState = left.partialCompare(0, 0, leftLength);
        return right.partialCompare(partialState, 0, right.size()) == 0;
    }

    @Override
    public final int hashCode() {
        // Seeded with the total length and run over all bytes; a computed 0 is stored as 1 so the
        // zero sentinel keeps meaning uncomputed.
        int h = hash;
        if (h == 0) {
            h = partialHash(
                    length,
                    0,
                    length
            );
            h = h == 0 ? 1 : h;
            hash = h;
        }
        return h;
    }

    @Override
    public final Iterator iterator() {
        return new ValueTypeParser(this);
    }

    @Override
    public final boolean equals(Object other) {
        int thisSize, otherSize;

        if (other == this) {
            return true;
        }
        // Any ByteSequence, not only another Rope, can be equal if it holds the same bytes.
        if (!(other instanceof ByteSequence)) {
            return false;
        }

        thisSize = size();

        ByteSequence otherByteString = (ByteSequence)other;
        otherSize = otherByteString.size();

        if (thisSize != otherSize) {
            return false;
        }

        if (thisSize == 0) {
            return true;
        }

        int thisHash = thisSize == 0 ? 0 : getCachedHash();
        int thatHash = otherByteString.getCachedHash();
        // Cached hashes decide only when both sides have one; two different nonzero hashes prove
        // inequality without reading bytes.
        if (thisHash != 0 && thatHash != 0 && thisHash != thatHash) {
            return false;
        }

        return equalsFragments(otherByteString);
    }

    /**
     * Compares leaf by leaf, each strip as long as the shorter remaining piece. Example: this has
     * leaves of 3 and 5 bytes, the other one leaf of 8. The first strip compares 3 bytes, then
     * this moves to its next leaf while the other keeps offset 3. The second strip compares the
     * remaining 5, and bytesCompared reaches 8.
     */
    private boolean equalsFragments(ByteSequence other) {
        u1_2 thisIter = new u1_2(this, 0);
        TemperatureFormat thisString = (TemperatureFormat) thisIter.next();
        int thisOffset = 0;
        int thisLength = thisString.bytes.length;

        u1_2 otherIter = new u1_2(other, 0);
        TemperatureFormat thatString = (TemperatureFormat) otherIter.next();
        int thatOffset = 0;
        int thatLength = thatString.bytes.length;

        int bytesCompared = 0;
        while (true) {
            int stripLength = Math.min(thisLength, thatLength);
            // At least one side is always at offset 0, so regionEquals is called on that side with
            // the other side's offset.
            boolean stripsEqual =
                    (thisOffset == 0)
                            ? thisString.regionEquals(thatString, thatOffset, stripLength)
                            : thatString.regionEquals(thisString, thisOffset, stripLength);
            if (!stripsEqual) {
                return false;
            }
            bytesCompared += stripLength;
            // The walk must stop exactly at the total length; going past it throws
            // IllegalStateException.
            if (bytesCompared >= length) {
                if (bytesCompared == length) {
                    break;
                } else {
                    throw new IllegalStateException();
                }
            }

            // A fully used piece moves to the next leaf; a partly used one keeps its rest by
            // raising its offset and lowering its length.
            if (stripLength == thisLength) {
                thisString = (TemperatureFormat) thisIter.next();
                thisOffset = 0;
                thisLength = thisString.bytes.length;
            } else {
                thisOffset += stripLength;
                thisLength -= stripLength;
            }
            if (stripLength == thatLength) {
                thatString = (TemperatureFormat) otherIter.next();
                thatOffset = 0;
                thatLength = thatString.bytes.length;
            } else {
                thatOffset += stripLength;
                thatLength -= stripLength;
            }
        }
        return true;
    }

    @Override
    public final void copyTo(byte[] target, int sourceOffset, int targetOffset, int numberToCopy) {
        if (sourceOffset + numberToCopy <= this.leftLength) {
            this.left.copyTo(target, sourceOffset, targetOffset, numberToCopy);
        } else if (sourceOffset >= this.leftLength) {
            this.right.copyTo(target, sourceOffset - this.leftLength, targetOffset, numberToCopy);
        } else {
            // The right part is written at targetOffset plus the left part's length, so the bytes
            // land next to each other.
            int leftLength = this.leftLength - sourceOffset;
            this.left.copyTo(target, sourceOffset, targetOffset, leftLength);
            this.right.copyTo(target, 0, targetOffset + leftLength, numberToCopy - leftLength);
        }
    }

    @Override
    public final void writeTo(OutputStream out, int offset, int length) {
        if (offset + length <= this.leftLength) {
            this.left.writeTo(out, offset, length);
        } else if (offset >= this.leftLength) {
            this.right.writeTo(out, offset - this.leftLength, length);
        } else {
            // The left part is written before the right, so the stream receives the bytes in
            // order.
            int leftLength = this.leftLength - offset;
            this.left.writeTo(out, offset, leftLength);
            this.right.writeTo(out, 0, length - leftLength);
        }
    }

    @Override
    public final int getCachedHash() {
        // Returns the cached field without computing, so 0 means no hash is known yet.
        return this.hash;
    }
}
