/*
 * Decides whether two component trees match for diffing. nodesEqual checks that both nodes have
 * the same runtime class, then compares their attributes, then compares their children
 * recursively, which it gets from childrenOf. childrenEqual compares two child lists pair by pair,
 * and sameNodeAtKey finds one state by id in each holder before comparing the nodes. The same
 * class also builds flexible or error types from bounds, wraps a registered set in an
 * HourlyAdapter, reads a point from JSON scaled by dp, and runs a text model to decide whether an
 * integrity label is present.
 */
package app.diffing

import android.graphics.PointF
import androidx.appcompat.widget.z3_2
import androidx.work.f0_2
import app.children.ChildRef
import kotlin.collections.emptyList
import app.compare.NodeComparison
import app.components.ComponentKey
import app.components.LoadInsertType
import app.core3.TemperatureFormat
import app.crash2.CrashShield
import app.deserialization.FlexibleTypeFactory
import app.deserialization.TypeDeserializerHook
import app.dispatch2.ArrayNode
import app.dispatch2.AttrNode
import app.dispatch2.BooleanNode
import app.dispatch2.ComponentNode
import app.dispatch2.ConstantNode
import app.dispatch2.ContainerAttributes
import app.dispatch2.CustomAttributes
import app.dispatch2.ElementNode
import app.dispatch2.EmptyNode
import app.dispatch2.LayoutMode
import app.dispatch2.ListNode
import app.dispatch2.LiteralNode
import app.dispatch2.NodeAttributes
import app.dispatch2.NullNode
import app.dispatch2.NumberNode
import app.dispatch2.ObjectNode
import app.dispatch2.ReferenceNode
import app.dispatch2.RepeatNode
import app.dispatch2.ScalarNode
import app.dispatch2.SpreadNode
import app.dispatch2.StateHolder
import app.dispatch2.TokenNode
import app.errortypes.ErrorKind
import app.errortypes.ErrorTypes
import app.exceptions.UnknownAdTypeException
import app.flexible.AdIdEvent
import app.json.JsonTokenReader
import app.loader.Request
import app.metadata.DbStore
import app.parsing.ActivityLifecycleCallback
import app.parsing.CollectionUtils
import app.protoext.InsertSwitchMap
import app.registry.HourlyAdapter
import app.registry.RegisteredEntry
import app.text.Strings
import app.types.AdManager
import app.types.ResolvedType
import fileopen.ByteFormatter
import fileopen.ModelRunner
import fileopen.ModelTask

/**
 * Declares no instance fields, so each method's result comes only from its arguments and the
 * static helpers it calls.
 */
class NodeComparator
    : FlexibleTypeFactory,
    LoadInsertType,
    TypeDeserializerHook,
    CollectionUtils,
    NodeComparison {

    // The six instances are separate objects of the same field-less class, so they behave alike
    // except where a call depends on object identity.
    companion object {
        @JvmField
        var integrityChecked = false

        @JvmField
        var integrityFlag = false

        @JvmField
        val INSTANCE = NodeComparator()

        @JvmField
        val CHILD_COMPARATOR = NodeComparator()

        @JvmField
        val FLEXIBLE_TYPES = NodeComparator()

        @JvmField
        val POINT_PARSER = NodeComparator()

        @JvmField
        val COMPONENT_FACTORY = NodeComparator()

        @JvmField
        val SPAN_COMPARATOR = NodeComparator()

        /**
         * Two empty lists are equal. Children are matched by position, so the same children in a
         * different order count as unequal. Each child carries its own resolver into the
         * comparison.
         */
        @JvmStatic
        fun childrenEqual(oldChildren: List<ChildRef>, newChildren: List<ChildRef>): Boolean {
            // zip stops at the shorter list, so without this check [a] and [a, b] would compare
            // equal.
            if (oldChildren.size != newChildren.size) return false
            for ((left, right) in oldChildren.zip(newChildren)) {
                if (!nodesEqual(left.node, right.node, left.resolver, right.resolver)) return false
            }
            return true
        }

        /**
         * Two nulls are equal. A null and a non-null node differ because their javaClass values
         * differ.
         */
        @JvmStatic
        fun nodesEqual(a: ComponentNode?, b: ComponentNode?, oldResolver: Request, newResolver: Request): Boolean {
            // Nodes of different subclasses never match, even when their attributes are equal.
            if (a?.javaClass != b?.javaClass) return false
            // Once the classes match, a null a means b is null too. The identity shortcut skips
            // walking a shared subtree.
            if (a == null || a === b) return true

            // b cannot be null here because its class equals a's non-null class. Attributes are
            // compared first, so a mismatch there returns before any child lists are built.
            return attributesEqual(a.attributes(), b!!.attributes(), oldResolver, newResolver) &&
                    childrenEqual(childrenOf(a, oldResolver), childrenOf(b, newResolver))
        }

        /**
         * Only the three checks below can return false; any other attribute differences are
         * ignored.
         */
        @JvmStatic
        fun attributesEqual(old: NodeAttributes, new: NodeAttributes, oldResolver: Request, newResolver: Request): Boolean {
            // Differing ids count only when both ids are set and either side has an enter, exit or
            // change transition. For example, ids 1 and 2 with no transitions pass, and a null id
            // on either side never fails this check.
            if ((old.getId() != null && new.getId() != null
                        && old.getId() != new.getId()) &&
                ((old.enterTransition() != null || old.exitTransition() != null || old.changeTransition() != null) ||
                        (new.enterTransition() != null || new.exitTransition() != null || new.changeTransition() != null))
            ) return false


            // The custom type is compared only when both sides are CustomAttributes.
            if (old is CustomAttributes && new is CustomAttributes && old.customType != new.customType) {
                return false
            }
            // Each side evaluates its layout mode under its own resolver, and only "is OVERLAP" is
            // compared. Two different non-OVERLAP modes therefore count as the same.
            if (old is ContainerAttributes && new is ContainerAttributes) {
                val oldOverlap = old.layoutMode.evaluate(oldResolver) == LayoutMode.OVERLAP
                val newOverlap = new.layoutMode.evaluate(newResolver) == LayoutMode.OVERLAP
                if (oldOverlap != newOverlap) return false

                val oldSelection = ByteFormatter.layoutKindOf(old, oldResolver)
                val newSelection = ByteFormatter.layoutKindOf(new, newResolver)
                if (oldSelection != newSelection) return false
            }

            return true
        }

        /**
         * Only RepeatNode and AttrNode have children, which come from f0_2 calls given the
         * resolver. The listed leaf types return an empty list. Any other subclass, and a null
         * node, reach the else branch and throw.
         */
        @JvmStatic
        fun childrenOf(node: ComponentNode?, r: Request): List<ChildRef> {
            return when (node) {
                is RepeatNode -> f0_2.R(node.content, r)

                is AttrNode -> f0_2.D0(node.content, r)

                is BooleanNode, is ScalarNode, is NullNode, is TokenNode,
                is ArrayNode, is SpreadNode, is ListNode, is ElementNode,
                is ObjectNode, is ReferenceNode, is NumberNode,
                is LiteralNode, is ConstantNode, is EmptyNode -> emptyList()

                else -> throw UnknownAdTypeException()
            }
        }

        /**
         * Returns false when the old holder is null or either holder has no state with that
         * stateId. Only the first match in each holder is used.
         */
        @JvmStatic
        fun sameNodeAtKey(
            old: StateHolder?, new: StateHolder, key: Long,
            oldResolver: Request, newResolver: Request
        ): Boolean {
            val oldEntry = old?.states?.firstOrNull { it.stateId == key } ?: return false
            val newEntry = new.states.firstOrNull { it.stateId == key } ?: return false
            return nodesEqual(oldEntry.node, newEntry.node, oldResolver, newResolver)
        }
    }


    // Any id other than "kotlin.jvm.PlatformType" yields an error type that carries the id and
    // both bounds as text. For that id, the proto flag chooses between AdIdEvent and
    // TemperatureFormat.of.
    override fun createFlexibleType(
        proto: DbStore,
        flexibleId: String,
        lowerBound: AdManager,
        upperBound: AdManager
    ): ResolvedType {
        return if (flexibleId != "kotlin.jvm.PlatformType") {
            ErrorTypes.create(ErrorKind.ERROR_FLEXIBLE_TYPE, flexibleId, lowerBound.toString(), upperBound.toString())
        } else if (proto.hasFlag(InsertSwitchMap.flexibleMarker)) {
            AdIdEvent(lowerBound, upperBound)
        } else {
            TemperatureFormat.of(lowerBound, upperBound)
        }
    }

    // The key built from RegisteredEntry is passed to container.f, and whatever it returns is
    // wrapped in an HourlyAdapter.
    override fun create(container: z3_2): Any {
        val entryKey = ComponentKey.of(RegisteredEntry::class.java)

        val datatypeObjectSet = container.f(entryKey)

        return HourlyAdapter(datatypeObjectSet)
    }

    // Token codes 1 and 3 are handed to readPoint with the same dp, code 7 reads the coordinates
    // inline, and any other code throws with the token's name.
    override fun parse(reader: JsonTokenReader, dp: Float): Any {
        val token = reader.peekToken()
        return when (token) {
            1 -> ActivityLifecycleCallback.readPoint(reader, dp)
            3 -> ActivityLifecycleCallback.readPoint(reader, dp)
            7 -> {
                // Both coordinates are multiplied by dp. For example, 3 and 4.5 with dp 2 give
                // PointF(6, 9).
                val x = reader.nextDouble().toFloat() * dp
                val y = reader.nextDouble().toFloat() * dp
                // Further values are skipped while hasNext reports more, so anything after the
                // first two numbers is consumed and not used.
                while (reader.hasNext()) {
                    reader.skipValue()
                }
                PointF(x, y)
            }
            else -> throw IllegalArgumentException("Cannot convert json to point. Next token is " + Strings.tokenName(token))
        }
    }

    // Returns false at once when CrashShield marks this instance as shielded. Any Throwable caught
    // around the steps is passed to shieldCrash, and in most of those paths the method returns
    // false.
    fun detectIntegrityIssue(s: String?): Boolean {
        var z = false
        if (CrashShield.isShielded(this)) {
            return false
        }
        val shielded: Boolean
        try {
            shielded = CrashShield.isShielded(this)
        } catch (th: Throwable) {
            CrashShield.shieldCrash(this, th)
            return false
        }
        var label: String? = null
        if (!shielded) {
            try {
                // Only the text carries input; the numeric array passed with it is a single vector
                // of 30 zeros.
                val t = FloatArray(30)
                for (i in 0..29) {
                    t[i] = 0.0f
                }

                val runner = ModelRunner.instance
                val params = arrayOf<FloatArray?>(t)
                val texts = arrayOf<String?>(s)

                val result = ModelRunner.predict(
                    ModelTask.MTML_INTEGRITY_DETECT, params, texts
                )

                // A null result becomes "none", which makes the method return false. Any other
                // first label makes it return true.
                label = result?.get(0) ?: "none"
            } catch (th2: Throwable) {
                try {
                    CrashShield.shieldCrash(this, th2)
                } catch (th3: Throwable) {
                    CrashShield.shieldCrash(this, th3)
                    return false
                }
            }
        }
        try {
            z = "none" != label
        } catch (th4: Throwable) {
            CrashShield.shieldCrash(this, th4)
            return false
        }
        return z
    }
}
