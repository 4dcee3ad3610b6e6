/*
 * Gives a sixteen-kind node hierarchy two separately cached hashes and a frame accessor, each
 * method choosing its branch by testing the runtime subclass in the same fixed order. Each hash
 * adds a per-kind offset, 31 times the kind's position in that order (31 for BooleanNode up to 496
 * for EmptyNode), to one of the frame's hashPrimary, hashSecondary or hashTertiary results. The
 * two hash methods share these offsets and differ only in which frame hash seven kinds use. A
 * subclass outside the sixteen makes every method throw.
 */
package app.dispatch2;

import gl.CompanionMarkerH;
import pm.CachedHashable;

public abstract class ComponentNode implements CachedHashable {

    public static final CompanionMarkerH Companion = new CompanionMarkerH(17, 0);
    /**
     * Cache for computeHash; null until its first successful call.
     */
    public Integer cachedHashA;
    /**
     * Cache for computeHashB, filled independently of cachedHashA, so either hash can be computed
     * without the other.
     */
    public Integer cachedHashB;

    /**
     * Returns the cached value when present; otherwise BooleanNode and TokenNode add their offset
     * to frame.hashPrimary() and every other kind adds its offset to frame.hashSecondary(). For
     * example, a ScalarNode whose frame's hashSecondary returns 10 gets 72, which is stored and
     * reused.
     */
    @Override
    public final int computeHash() {
        int hash;
        Integer num = this.cachedHashA;
        if (num != null) {
            return num.intValue();
        }
        if (this instanceof BooleanNode) {
            hash = ((BooleanNode) this).frame.hashPrimary() + 31;
        } else if (this instanceof ScalarNode) {
            hash = ((ScalarNode) this).frame.hashSecondary() + 62;
        } else if (this instanceof NullNode) {
            hash = ((NullNode) this).frame.hashSecondary() + 93;
        } else if (this instanceof TokenNode) {
            hash = ((TokenNode) this).frame.hashPrimary() + 124;
        } else if (this instanceof RepeatNode) {
            hash = ((RepeatNode) this).frame.hashSecondary() + 155;
        } else if (this instanceof AttrNode) {
            hash = ((AttrNode) this).frame.hashSecondary() + 186;
        } else if (this instanceof ArrayNode) {
            hash = ((ArrayNode) this).frame.hashSecondary() + 217;
        } else if (this instanceof SpreadNode) {
            hash = ((SpreadNode) this).frame.hashSecondary() + 248;
        } else if (this instanceof ListNode) {
            hash = ((ListNode) this).frame.hashSecondary() + 279;
        } else if (this instanceof ElementNode) {
            hash = ((ElementNode) this).frame.hashSecondary() + 310;
        } else if (this instanceof ObjectNode) {
            hash = ((ObjectNode) this).frame.hashSecondary() + 341;
        } else if (this instanceof LiteralNode) {
            hash = ((LiteralNode) this).frame.hashSecondary() + 372;
        } else if (this instanceof ConstantNode) {
            hash = ((ConstantNode) this).frame.hashSecondary() + 403;
        } else if (this instanceof ReferenceNode) {
            hash = ((ReferenceNode) this).frame.hashSecondary() + 434;
        } else if (this instanceof NumberNode) {
            hash = ((NumberNode) this).frame.hashSecondary() + 465;
        } else {
            // Reached only by a subclass that none of the sixteen checks matched; the throw comes
            // before the assignment, so nothing is cached.
            if (!(this instanceof EmptyNode)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            hash = ((EmptyNode) this).frame.hashSecondary() + 496;
        }
        this.cachedHashA = hash;
        return hash;
    }

    /**
     * Follows the same branch order and offsets as computeHash but caches in cachedHashB, and the
     * seven kinds RepeatNode through ObjectNode read frame.hashTertiary() instead of
     * hashSecondary(). A ListNode whose frame returns 10 for hashSecondary and 20 for hashTertiary
     * therefore gets 289 from computeHash but 299 here. For the other nine kinds both methods add
     * the same offset to the same frame call.
     */
    public final int computeHashB() {
        int hash;
        Integer num = this.cachedHashB;
        if (num != null) {
            return num.intValue();
        }
        if (this instanceof BooleanNode) {
            hash = ((BooleanNode) this).frame.hashPrimary() + 31;
        } else if (this instanceof ScalarNode) {
            hash = ((ScalarNode) this).frame.hashSecondary() + 62;
        } else if (this instanceof NullNode) {
            hash = ((NullNode) this).frame.hashSecondary() + 93;
        } else if (this instanceof TokenNode) {
            hash = ((TokenNode) this).frame.hashPrimary() + 124;
        } else if (this instanceof RepeatNode) {
            // From here through ObjectNode the tertiary frame hash is used; LiteralNode onward
            // goes back to hashSecondary as in computeHash.
            hash = ((RepeatNode) this).frame.hashTertiary() + 155;
        } else if (this instanceof AttrNode) {
            hash = ((AttrNode) this).frame.hashTertiary() + 186;
        } else if (this instanceof ArrayNode) {
            hash = ((ArrayNode) this).frame.hashTertiary() + 217;
        } else if (this instanceof SpreadNode) {
            hash = ((SpreadNode) this).frame.hashTertiary() + 248;
        } else if (this instanceof ListNode) {
            hash = ((ListNode) this).frame.hashTertiary() + 279;
        } else if (this instanceof ElementNode) {
            hash = ((ElementNode) this).frame.hashTertiary() + 310;
        } else if (this instanceof ObjectNode) {
            hash = ((ObjectNode) this).frame.hashTertiary() + 341;
        } else if (this instanceof LiteralNode) {
            hash = ((LiteralNode) this).frame.hashSecondary() + 372;
        } else if (this instanceof ConstantNode) {
            hash = ((ConstantNode) this).frame.hashSecondary() + 403;
        } else if (this instanceof ReferenceNode) {
            hash = ((ReferenceNode) this).frame.hashSecondary() + 434;
        } else if (this instanceof NumberNode) {
            hash = ((NumberNode) this).frame.hashSecondary() + 465;
        } else {
            if (!(this instanceof EmptyNode)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            hash = ((EmptyNode) this).frame.hashSecondary() + 496;
        }
        this.cachedHashB = hash;
        return hash;
    }

    /**
     * Returns the frame field of whichever kind this is, with no caching; each kind declares its
     * own frame field, so the base class reaches it by the same type chain as the hash methods and
     * throws for an unmatched subclass.
     */
    public final Frame getFrame() {
        Frame frame;
        if (this instanceof BooleanNode) {
            frame = ((BooleanNode) this).frame;
        } else if (this instanceof ScalarNode) {
            frame = ((ScalarNode) this).frame;
        } else if (this instanceof NullNode) {
            frame = ((NullNode) this).frame;
        } else if (this instanceof TokenNode) {
            frame = ((TokenNode) this).frame;
        } else if (this instanceof RepeatNode) {
            frame = ((RepeatNode) this).frame;
        } else if (this instanceof AttrNode) {
            frame = ((AttrNode) this).frame;
        } else if (this instanceof ArrayNode) {
            frame = ((ArrayNode) this).frame;
        } else if (this instanceof SpreadNode) {
            frame = ((SpreadNode) this).frame;
        } else if (this instanceof ListNode) {
            frame = ((ListNode) this).frame;
        } else if (this instanceof ElementNode) {
            frame = ((ElementNode) this).frame;
        } else if (this instanceof ObjectNode) {
            frame = ((ObjectNode) this).frame;
        } else if (this instanceof LiteralNode) {
            frame = ((LiteralNode) this).frame;
        } else if (this instanceof ConstantNode) {
            frame = ((ConstantNode) this).frame;
        } else if (this instanceof ReferenceNode) {
            frame = ((ReferenceNode) this).frame;
        } else if (this instanceof NumberNode) {
            frame = ((NumberNode) this).frame;
        } else {
            if (!(this instanceof EmptyNode)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            frame = ((EmptyNode) this).frame;
        }
        return frame;
    }
}
