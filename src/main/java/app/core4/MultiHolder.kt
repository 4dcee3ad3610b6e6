/*
 * A holder whose two untyped slots, primary and secondary, mean something different for each
 * constructor, and each method casts them to the types it expects. Built with any kind but 7, it
 * keeps a circular list headed by a LinkedNode plus a key-to-node map, which putEntry, evictOldest
 * and removeLast use as a grouped pool. Kind 7 pairs a list of source names with a
 * name-to-ClassPair map for class lookups. Other constructors hold gradient colour and stop
 * arrays, an annotation map for a FieldDescriptor, a package provider for class descriptors, or
 * bottom-sheet state for inset handling.
 */
package app.core4

import android.view.View
import app.math2.Closer
import bitmap.BitmapSupplier
import com.google.android.material.bottomsheet.BottomSheetBehavior
import config.Defaults
import androidx.room.RoomDatabase as AppDatabase
import descriptors.ClassDescriptor
import encoding.FieldDescriptor
import fetch.DataFetcher
import fragments.PackageFragmentProvider
import futures.ResultCallback
import javamodel.JavaClass
import java.util.Collections
import java.util.IdentityHashMap
import lazyjava.LazyClassDescriptor
import lookup.LookupLocation
import padding.InitialPadding
import pool.LinkedNode
import pool.PoolKey
import reflection.ReflectJavaClass
import registry.ClassPair
import sheet.SheetConfig
import source.DataSourceFactory
import source.LoadArgs
import source.Options
import viewutils.ViewGroupUtils
import windowinsets.InsetsCompat
import windowinsets.InsetsListener

class MultiHolder : ResultCallback<Void>, DataSourceFactory, InsetsListener {
    /**
     * Its role is fixed by the constructor: a pool head, a name list, a provider, a database, a
     * field name, a colour array and so on.
     */
    @JvmField
    val primary: Any?

    @JvmField
    val kind: Int

    /**
     * This is a var because putAnnotation creates the map lazily when a kind-9 holder starts with
     * null.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Delegates to the DataSourceFactory in primary and wraps its fetcher together with secondary,
     * which must be a List on this path. buildEmpty follows the same pattern.
     */
    override fun build(loadArgs: LoadArgs?, options: Options?): DataFetcher =
        NewsDetailDao((primary as DataSourceFactory).build(loadArgs, options), secondary as List<Any?>)

    /**
     * Kind 7 gets an empty name list and map for findAssignable and getOrAddList. Every other kind
     * gets a fresh LinkedNode(null) head and a key-to-node map, the layout the pool methods and
     * the kind-6 toString rely on.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> {
                primary = ArrayList<Any?>()
                secondary = HashMap<Any?, Any?>()
            }
            else -> {
                primary = LinkedNode(null)
                secondary = HashMap<Any?, Any?>()
            }
        }
    }

    /**
     * Arguments come as kind, secondary, primary, while the constructor further down takes
     * primary, secondary, kind. Mixing them up stores values in the wrong slots.
     */
    constructor(kind: Int, secondary: Any?, primary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 13 pairs the provider with the shared Defaults.RESOLVER_CACHE. resolveClassDescriptor
     * reads the provider back from primary.
     */
    constructor(packageFragmentProvider: PackageFragmentProvider) {
        val resolverCache = Defaults.RESOLVER_CACHE
        kind = 13
        primary = packageFragmentProvider
        secondary = resolverCache
    }

    constructor(primary: Any?, secondary: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 4 pairs the database with an identity-based set, so membership uses reference equality
     * rather than equals. Any other kind builds a BitmapSupplier given this holder, the database
     * and 16.
     */
    constructor(primary: AppDatabase, kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> {
                this.primary = primary
                secondary = Collections.newSetFromMap(IdentityHashMap<Any?, Boolean>())
            }
            else -> {
                this.primary = primary
                secondary = BitmapSupplier(this, primary, 16)
            }
        }
    }

    /**
     * Kind 9 starts without an annotation map. putAnnotation creates it, and build reads primary
     * as the name.
     */
    constructor(primary: String) {
        kind = 9
        secondary = null
        this.primary = primary
    }

    /**
     * Both lists must hold Int and Float elements respectively, and positions needs at least
     * colors.size entries or the indexing throws.
     */
    constructor(colors: ArrayList<*>, positions: ArrayList<*>) {
        kind = 2
        val size = colors.size
        primary = IntArray(size)
        secondary = FloatArray(size)
        for (i in 0 until size) {
            (primary as IntArray)[i] = colors[i] as Int
            (secondary as FloatArray)[i] = positions[i] as Float
        }
    }

    constructor(startColor: Int, endColor: Int) {
        kind = 2
        primary = intArrayOf(startColor, endColor)
        secondary = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three colours become stops 0.0, 0.5 and 1.0, placing centerColor at the midpoint.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        kind = 2
        primary = intArrayOf(startColor, centerColor, endColor)
        secondary = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    override fun buildEmpty(): DataFetcher =
        NewsDetailDao((primary as DataSourceFactory).buildEmpty(), secondary as List<Any?>)

    /**
     * A key seen for the first time gets a new node spliced in just before the head, the end
     * evictOldest visits first. An existing node keeps its position, and because the map already
     * holds an equal key, the caller's duplicate is released instead of stored.
     */
    fun putEntry(entry: PoolKey, element: Any?) {
        val map = (secondary as MutableMap<PoolKey, LinkedNode>)
        var node = map[entry]

        if (node == null) {
            node = LinkedNode(entry)

            // Unlink the node before inserting it at the tail
            node.older.newer = node.newer
            node.newer.older = node.older

            val head = primary as LinkedNode
            node.older = head.older
            node.newer = head
            head.older = node
            node.older.newer = node

            map[entry] = node
        } else {
            entry.release()
        }

        // values is created lazily, so a node can exist with null values until its first element
        // arrives.
        if (node.values == null) {
            node.values = ArrayList()
        }

        node.values!!.add(element)
    }

    /**
     * Walks backward from head.older and pops the last value of the first node that has one. Empty
     * nodes passed on the way are unlinked, dropped from the map and have their keys released.
     * Returns null once the walk gets back to the head.
     */
    fun evictOldest(): Any? {
        val head = primary as LinkedNode
        var node = head.older

        while (node != head) {
            val values = node.values
            var removed: Any? = null
            if ((if (values != null) values.size else 0) > 0) {
                values!!
                val index = values.size - 1
                removed = values.removeAt(index)
            }

            // A popped null is treated like an empty group, so the node is unlinked even if values
            // remain.
            if (removed != null) {
                return removed
            }

            node.older.newer = node.newer
            node.newer.older = node.older

            val entry = node.key
            (secondary as MutableMap<PoolKey, LinkedNode>).remove(entry)
            entry.release()

            // node.older is still set after unlinking, so the walk moves on to the next older
            // group.
            node = node.older
        }

        return null
    }

    /**
     * Finds or creates the group for key, moves it to just after the head so that evictOldest
     * reaches it last, then pops its last value. Example: a group holding [a, b] returns b and
     * keeps [a]. An empty group returns null.
     */
    fun removeLast(key: PoolKey): Any? {
        val map = secondary as MutableMap<PoolKey, LinkedNode>
        var node = map[key]

        if (node == null) {
            node = LinkedNode(key)
            map.put(key, node)
        } else {
            key.release()
        }

        // Move the node to the head of the list
        node.older.newer = node.newer
        node.newer.older = node.older

        val head = primary as LinkedNode
        node.older = head
        node.newer = head.newer

        node.newer.older = node
        node.older.newer = node

        var result: Any? = null
        val count: Int = node.values?.size ?: 0
        if (count > 0) {
            result = node.values!!.removeAt(count - 1)
        }

        return result
    }

    /**
     * Returns a snapshot of the annotation map, so later putAnnotation calls leave this descriptor
     * unchanged. A holder with no annotations yields an empty map.
     */
    fun build(): FieldDescriptor {
        return FieldDescriptor(
            primary as String,
            (secondary as Map<String, Any?>?)?.let { it ->
                Collections.unmodifiableMap(HashMap(it))
            } ?: Collections.emptyMap()
        )
    }

    /**
     * On failure the Closer in primary is closed. Success needs no action.
     */
    override fun onFailure(unused: Throwable) {
        (primary as Closer).close()
    }

    override fun onSuccess(error: Void?) {
    }

    /**
     * Scans sources in registration order, skipping names with no entry. It keeps each impl whose
     * pair base accepts action and which is itself a subtype of base. Example: with pairs
     * (Runnable, MyTask) and (Object, MyTask), action MyTask and base Runnable, both pairs match,
     * but contains lets MyTask appear only once.
     */
    @Synchronized
    fun findAssignable(action: Class<*>, base: Class<*>): ArrayList<Class<*>> {
        val result = ArrayList<Class<*>>()

        val sources = primary as List<String>

        for (source in sources) {
            val types = (secondary as Map<String, List<ClassPair>>)[source] ?: continue

            for (type in types) {
                if (type.base.isAssignableFrom(action) && base.isAssignableFrom(type.impl)) {
                    if (!result.contains(type.impl)) {
                        result.add(type.impl)
                    }
                }
            }
        }

        return result
    }

    /**
     * Registers action once in the ordered list and returns the list stored in the map, so
     * ClassPairs the caller adds become visible to findAssignable. It shares this object's lock
     * with findAssignable.
     */
    @Synchronized
    fun getOrAddList(action: String): MutableList<ClassPair> {
        val sources = primary as MutableList<String>

        if (!sources.contains(action)) {
            sources.add(action)
        }

        val cache = secondary as MutableMap<String, MutableList<ClassPair>>
        var entry = cache[action]

        if (entry == null) {
            entry = ArrayList()
            cache[action] = entry
        }

        return entry
    }

    fun resolveClassDescriptor(javaClass: JavaClass): ClassDescriptor? =
        resolveClassDescriptor(javaClass as ReflectJavaClass, this)

    /**
     * A nested class resolves its outer class first, recursing through this same path, then looks
     * its name up in that class's inner-class scope. A result that is not a ClassDescriptor gives
     * null. A top-level class asks the resolver of the first package fragment for its parent
     * package. fqName is checked only on the top-level path.
     */
    private fun resolveClassDescriptor(javaClass: ReflectJavaClass, holder: MultiHolder): ClassDescriptor? {
        val fqName = javaClass.fqName
        val declaringClass = javaClass.jClass.declaringClass
        val outerJavaClass = declaringClass?.let { ReflectJavaClass(it) }

        if (outerJavaClass != null) {
            val inSkipBuggyAidlCompilerTest = holder.resolveClassDescriptor(outerJavaClass)

            val inSkipBuggyAidlCompilerTest2 = inSkipBuggyAidlCompilerTest?.innerClassesScope()
            val asOfTheOldCompiler = inSkipBuggyAidlCompilerTest2?.getClassifier(
                    javaClass.name(),
                    LookupLocation.FROM_JAVA_LOADER
                )

            return if (asOfTheOldCompiler is ClassDescriptor) asOfTheOldCompiler as ClassDescriptor else null
        }

        if (fqName == null) {
            return null
        }

        val packageFile =
            (
                (holder.primary as PackageFragmentProvider).getPackageFragments(fqName.parent())
            ).firstOrNull() as LazyClassDescriptor?

        if (packageFile != null) {
            return packageFile.lazyData.resolver.resolveClass(
                javaClass.name(),
                javaClass
            )
        }

        return null
    }

    /**
     * Keyed by annotationType(), so a later annotation of the same type replaces the earlier one.
     */
    fun putAnnotation(annotation: java.lang.annotation.Annotation) {
        if (this.secondary == null) {
            this.secondary = HashMap<Class<out java.lang.annotation.Annotation>, java.lang.annotation.Annotation>()
        }

        (this.secondary as MutableMap<Class<out java.lang.annotation.Annotation>?, java.lang.annotation.Annotation>)[annotation.annotationType()] = annotation
    }

    /**
     * Stores the bottom inset in s. Then, for each side enabled by n, o or p, it sets that side's
     * padding to the inset plus the padding recorded in InitialPadding; other sides keep the
     * view's current padding. RTL swaps start and end: with initialStart 16, initialEnd 8 and a
     * left inset of 24, left padding becomes 40, or 32 under RTL.
     */
    override fun onApplyWindowInsets(view: View, insets: InsetsCompat): InsetsCompat {
        val sheetConfig = primary as SheetConfig
        val initialPadding = secondary as InitialPadding
        val initialStart = initialPadding.startPadding
        val initialEnd = initialPadding.endPadding
        val initialBottom = initialPadding.bottomPadding
        val bottomSheetBehavior = (sheetConfig.behavior as BottomSheetBehavior<*>)
        bottomSheetBehavior.s = insets.bottom

        val isLayoutRtl = ViewGroupUtils.isLayoutRtl(view)
        var bottomPadding: Int = view.paddingBottom
        var leftPadding: Int = view.paddingLeft
        var rightPadding: Int = view.paddingRight

        if (bottomSheetBehavior.n) {
            bottomSheetBehavior.r = insets.bottom
            bottomPadding = bottomSheetBehavior.r + initialBottom
        }

        if (bottomSheetBehavior.o) {
            leftPadding = insets.left + (if (isLayoutRtl) initialEnd else initialStart)
        }

        if (bottomSheetBehavior.p) {
            rightPadding = insets.right + (if (isLayoutRtl) initialStart else initialEnd)
        }

        view.setPadding(leftPadding, view.paddingTop, rightPadding, bottomPadding)

        if (sheetConfig.updatePeekHeight) {
            bottomSheetBehavior.l = insets.impl.gestureInsets().bottom
        }

        // L() is called only when r or l may just have changed.
        if (bottomSheetBehavior.n || sheetConfig.updatePeekHeight) {
            bottomSheetBehavior.L()
        }

        return insets
    }

    /**
     * Kind 6 lists the groups from the head forward as {key:count}. For example, groups of sizes 2
     * and 0 print as GroupedLinkedMap( {a:2}, {b:0} ). Other kinds fall back to the default Object
     * string.
     */
    override fun toString(): String = when (kind) {
        6 -> {
            val string = StringBuilder("GroupedLinkedMap( ")
            var head = primary as LinkedNode

            head = head.newer
            var first = true
            while (head != primary) {
                first = false

                string.append('{')
                string.append(head.key)
                string.append(':')
                string.append((head.values?.size ?: 0))
                string.append("}, ")

                head = head.newer
            }

            // first stays true when the list is empty, giving GroupedLinkedMap(  ) with nothing
            // trimmed.
            if (!first) {
                string.delete(string.length - 2, string.length) //Remove trailing `, `
            }
            string.append(" )").toString()
        }

        else -> super.toString()
    }
}
