package app.location2

import app.tabs.j2_2
import app.dispatch2.aj_2
import app.dispatch2.c0_2
import app.dispatch2.k4_2
import app.dispatch2.sc_2
import app.dispatch2.v7_2
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.z3_2
import ap.r_2
import com.google.android.gms.common.GoogleApiAvailability
import dl.i0_2
import dl.j0_2
import dl.q1_2
import dq.h0_2
import ep.n_2
import ep.o_2
import gl.f0_2
import gl.g0_2
import hq.d1_2
import hq.z_2
import java.lang.ref.WeakReference
import java.util.Objects
import kotlin.jvm.internal.Ref
import app.core4.t_2
import om.x_2
import so.u0_2
import vo.s0_2
import vo.u_2
import yo.p_2
import yo.v_2

/**
 * Shared function object whose behaviour is selected by [kind]; [receiver] and [payload]
 * hold the two values captured for that behaviour.
 */
class DispatchingFunction(
    @JvmField val kind: Int,
    @JvmField val receiver: Any?,
    @JvmField val payload: Any?
) : Function1<Any?, Any?> {

    /**
     * Arguments are stored swapped: the a5.b_2 value becomes payload, which case 3 invokes as the
     * function, and the g0_2 value becomes receiver, whose tag case 3 clears.
     */
    constructor(receiver: a5.b_2, payload: g0_2) : this(3, payload, receiver)

    /** Looks up a class descriptor by its short name (cases 17 and 22). */
    fun resolveClass(name: qp.f_2): so.g_2? {
        var descriptor: so.g_2? = null
        when (kind) {
            17 -> {
                val scope = receiver as o_2
                val ownerDescriptor = scope.n_3
                if ((scope.r.invoke() as Set<*>).contains(name)) {
                    val context = payload as t_2
                    val finder = (context.a as dp.a_2).b
                    // Throws if the owner descriptor has no class id.
                    val ownerClassId = xp.c_2.f(ownerDescriptor)!!
                    val nestedClassId = ownerClassId.d(name)
                    val javaClass = finder.a(r_2(nestedClassId, scope.o, 2))
                    if (javaClass != null) {
                        descriptor = ep.i_2(context, ownerDescriptor, javaClass, null)
                    }
                } else if ((scope.s.invoke() as Set<*>).contains(name)) {
                    val context = payload as t_2
                    val generated = buildList<so.g_2> {
                        ((context.a as dp.a_2).x as yp.a_2).c(context, ownerDescriptor, name, this)
                    }
                    // No generated class gives null; more than one is rejected by throwing.
                    when (generated.size) {
                        0 -> {}
                        1 -> descriptor = generated.single()
                        else -> throw IllegalStateException("Multiple classes with same name are generated: $generated")
                    }
                } else {
                    val javaField = (scope.t.invoke() as Map<*, *>)[name] as v_2?
                    if (javaField != null) {
                        val context = payload as t_2
                        val storageManager = context.j()
                        val computation = n_2(scope, 2)
                        val values = gq.k_2(storageManager as gq.p_2, computation)
                        descriptor = u_2.x0(
                            context.j(), scope.n_3, name, values,
                            com.bumptech.glide.d_2.y0(context, javaField),
                            ((context.a as dp.a_2).j as ih.c_2).c(javaField)
                        )
                    }
                }
            }
            else -> {
                val entries = receiver as com.google.firebase.messaging.t_2
                val entry = (entries.n as Map<*, *>)[name] as lp.t_2?
                if (entry != null) {
                    val owner = payload as fq.i_2
                    descriptor = u_2.x0(
                        owner.E.o(), owner, name, entries.v as gq.r_2,
                        fq.a_2(owner.E.o(), h0_2(1, owner, entry)), u0_2.a
                    )
                }
            }
        }
        // Null when the name is in none of the three lookups.
        return descriptor
    }

    /** Applies the orientation to the bound view (cases 6 and 7). */
    fun applyOrientation(orientation: k4_2) {
        var value = 0
        when (kind) {
            6 -> {
                val view: ol.o_2 = receiver as gl.s_2
                // Switch-map entry 1 keeps 0; every other orientation maps to 1.
                when (j0_2.`$SwitchMap$an$k4_2`[orientation.ordinal]) {
                    1 -> {}
                    else -> value = 1
                }
                view.setOrientation(value)
            }
            else -> {
                val view: pl.b_2 = receiver as f0_2
                when (j0_2.`$SwitchMap$an$k4_2`[orientation.ordinal]) {
                    1 -> {}
                    else -> value = 1
                }
                view.setWrapDirection(value)
            }
        }
    }

    /** Passes a string value on (cases 4 and 10). */
    fun applyText(text: String) {
        when (kind) {
            4 -> {
                val view = payload as View
                s1.f0_2(2131363792, 64, 30, 2).i(view, text)
            }
            else -> {
                // Nothing is passed on until the key has been set.
                val key = (receiver as Ref.ObjectRef<*>).element
                if (key != null) {
                    (payload as al.p_2).A(key as String, text)
                }
            }
        }
    }

    /** Completion handler (cases 23 and 24). */
    fun onCompleted(cause: Throwable?) {
        when (kind) {
            // The cause is ignored; completion only cancels the pending runnable.
            23 -> (receiver as uq.c_2).v.removeCallbacks(payload as Runnable)
            else -> (receiver as ar.d_2).f(payload)
        }
    }

    /** Handles a loaded image (cases 3 and 13). */
    fun onImageResult(result: wk.i_2?) {
        when (kind) {
            // The result is forwarded before the tag is cleared.
            3 -> {
                (payload as Function1<Any?, Any?>).invoke(result)
                (receiver as g0_2).setTag(2131362298, null)
            }
            else -> {
                // A null result leaves the image view as it was, but the receiver view is still
                // shown.
                if (result != null) {
                    val view = payload as ImageView
                    view.setVisibility(View.VISIBLE)
                    if (result is wk.h_2) {
                        view.setImageDrawable(result.a)
                    } else if (result is wk.g_2) {
                        view.setImageBitmap(result.a)
                    }
                }
                (receiver as rk.f_2).setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Any kind without its own branch falls through to the locked call at the end.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val errorCode = p1 as LocationError
                val activity = (receiver as WeakReference<*>).get() as Activity?
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    val helper = LocationSettings.helper
                    var playServicesAvailable = false
                    // A missing Play services library raises NoClassDefFoundError. It is treated
                    // as unavailable so the fallback below still runs.
                    try {
                        // Zero is ConnectionResult.SUCCESS.
                        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == 0) {
                            playServicesAvailable = true
                        }
                    } catch (e: NoClassDefFoundError) {
                        // Play services are not on the classpath
                    }
                    if (playServicesAvailable) {
                        val function = payload as Function1<*, *>
                        // Returns early, so neither the timeout callback nor the settings screen
                        // runs when the enable request is made.
                        helper.requestEnable(activity, true, ResultCallback(1, function), j2_2.A)
                        return Unit
                    }
                }
                // On timeout the callback gets null even if the activity is gone. Other errors
                // open location settings whenever the activity is non-null, including when it is
                // finishing or destroyed.
                if (errorCode == LocationError.PERMISSION_TIME_OUT) {
                    (payload as Function1<Any?, Any?>).invoke(null)
                } else if (activity != null) {
                    try {
                        activity.startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
                    } catch (e: Exception) {
                        // no settings screen available
                    }
                }
                Objects.toString(errorCode)
                return Unit
            }
            1 -> {
                val changed = p1 as ql.s_2
                val value = changed.b()
                val lastValue = receiver as Ref.ObjectRef<Any?>
                // Kotlin != compares with equals, so an equal value arriving again is neither
                // stored nor forwarded.
                if (lastValue.element != value) {
                    lastValue.element = value
                    (payload as mk.f_2).a(value)
                }
                return Unit
            }
            2 -> {
                val div = p1 as an.g0_2
                if (div is c0_2) {
                    (receiver as ArrayDeque<Any?>).addLast(div.d.w.a(payload as qm.h_2))
                }
                // Always returns true, whether or not div was collected; only c0_2 instances are
                // added.
                return true
            }
            3 -> {
                onImageResult(p1 as wk.i_2?)
                return Unit
            }
            4 -> {
                applyText(p1 as String)
                return Unit
            }
            5 -> {
                val needClipping = p1 as Boolean
                val view = payload as ViewGroup
                (view as gl.n_2).setNeedClipping(needClipping)
                val parent = view.parent
                // Clipping on the parent is only ever turned off here. Setting needClipping back
                // to true does not restore it.
                if (!needClipping && parent is ViewGroup) {
                    parent.clipChildren = false
                }
                return Unit
            }
            6 -> {
                applyOrientation(p1 as k4_2)
                return Unit
            }
            7 -> {
                applyOrientation(p1 as k4_2)
                return Unit
            }
            8 -> {
                val scale = p1 as v7_2
                val view: hm.c_2 = payload as gl.p_2
                view.setImageScale(b9.f_2.g2(scale))
                return Unit
            }
            9 -> {
                val value = p1 as xk.f_2?
                (receiver as Ref.ObjectRef<Any?>).element = value
                if (value != null) {
                    val view = payload as gl.q_2
                    view.setText(value.k())
                    view.setSelection(value.d)
                }
                return Unit
            }
            10 -> {
                applyText(p1 as String)
                return Unit
            }
            11 -> {
                val visibility = p1 as aj_2
                val adapter = receiver as q1_2
                val item = payload as IndexedValue<*>
                val visibilityMap = adapter.x_3
                // An item with no entry in the map counts as hidden.
                val wasVisible = visibilityMap[item.value] as Boolean? ?: false
                val isVisible = visibility != aj_2.GONE
                val items = adapter.v as ArrayList<Any?>
                if (!wasVisible && isVisible) {
                    // insert before the first shown item with a greater original index
                    val index = items.indexOfFirst { (it as IndexedValue<*>).index > item.index }
                    val position = if (index != -1) index else items.size
                    items.add(position, item)
                    adapter.notifyItemInserted(position)
                } else if (wasVisible && !isVisible) {
                    // Removal relies on visibilityMap and items agreeing. A missing item gives -1,
                    // and removeAt would then throw.
                    val position = items.indexOf(item)
                    items.removeAt(position)
                    adapter.notifyItemRemoved(position)
                }
                // The map is written on every call, even when visibility did not change.
                visibilityMap.put(item.value, isVisible)
                return Unit
            }
            12 -> {
                val state = p1 as sc_2
                return state.b.a(receiver as qm.h_2) == payload as String
            }
            13 -> {
                onImageResult(p1 as wk.i_2?)
                return Unit
            }
            14 -> {
                val value = (p1 as Number).toLong()
                (receiver as fl.f_2).j = value
                val divTabsAdapter = (payload as gl.d0_2).getDivTabsAdapter()
                if (divTabsAdapter != null) {
                    val pagerHolder = divTabsAdapter.x
                    if (pagerHolder != null) {
                        // Clamps rather than truncates, so an out-of-range Long becomes the
                        // nearest Int. For example, 5_000_000_000 becomes Int.MAX_VALUE instead of
                        // wrapping to 705032704.
                        val position = value.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
                        val pager = pagerHolder.n as x_2
                        // Skips a redundant page change; the change is animated.
                        if (pager.getCurrentItem() != position) {
                            pager.setCurrentItem(position, true)
                        }
                    }
                }
                return Unit
            }
            15 -> {
                val statements = p1 as MutableList<Any?>
                val rawJsons = payload as List<*>
                statements.add(wm.o_2(rawJsons, bm.e_2.z))
                return Unit
            }
            16 -> {
                val accessorName = p1 as qp.f_2
                val function: vo.p_2 = receiver as s0_2
                // A name matching this function returns only it. Otherwise results from w come
                // before those from v.
                return if (function.getName() == accessorName) {
                    listOf(function)
                } else {
                    val scope = payload as o_2
                    val list = o_2.v(scope, accessorName)
                    o_2.w(scope, accessorName) + list
                }
            }
            17 -> return resolveClass(p1 as qp.f_2)
            18 -> {
                val request = p1 as ep.r_2
                val packageScope = receiver as ep.v_2
                val classId = qp.b_2(packageScope.o.x, request.a)
                val context = payload as t_2
                var javaClass: hp.g_2? = request.b
                val kotlinClass: jp.x_2?
                if (javaClass != null) {
                    val finder = (context.a as dp.a_2).c as xo.d_2
                    val metadataVersion = u8.d_2.s((packageScope.b.a as dp.a_2).d.c().c)
                    val fqName = (javaClass as p_2).d()
                    kotlinClass = if (fqName != null) {
                        val klass = com.bumptech.glide.c_2.w0(finder.a, fqName.b())
                        if (klass != null) {
                            val reflectClass = qo.b_2.d(klass)
                            if (reflectClass != null) jp.x_2(reflectClass) else null
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    val finder = (context.a as dp.a_2).c
                    val metadataVersion = u8.d_2.s((packageScope.b.a as dp.a_2).d.c().c)
                    kotlinClass = (finder as xo.d_2).b(classId, metadataVersion)
                }
                val binaryClass: jp.c0_2? = kotlinClass?.j
                val resolvedClassId: qp.b_2? = if (binaryClass != null) (binaryClass as xo.c_2).a() else null
                var result: Any? = null
                // A resolved class id with j() or c set skips resolution and returns null.
                if (resolvedClassId == null || !resolvedClassId.j() && !resolvedClassId.c) {
                    var resolution: x.h_2 = ep.t_2.E
                    if (binaryClass != null) {
                        val reflectClass = binaryClass as xo.c_2
                        if (reflectClass.b.e == kp.a_2.CLASS) {
                            val deserialization = (packageScope.b.a as dp.a_2).d
                            val classData = deserialization.g(binaryClass)
                            val descriptor: so.g_2? = if (classData == null) {
                                null
                            } else {
                                deserialization.c().u.a(reflectClass.a(), classData)
                            }
                            if (descriptor != null) {
                                resolution = ep.s_2(descriptor)
                            }
                        } else {
                            resolution = ep.u_2.E
                        }
                    }
                    // ep.s_2 yields its descriptor and ep.u_2 yields null. Only ep.t_2 falls back
                    // to the Java class finder.
                    if (resolution is ep.s_2) {
                        result = resolution.E
                    } else if (resolution !is ep.u_2) {
                        if (resolution !is ep.t_2) {
                            // Any other resolution type is rejected by throwing.
                            throw NoWhenBranchMatchedException()
                        }
                        if (javaClass == null) {
                            // The finder is queried only when the request supplied no Java class.
                            javaClass = (context.a as dp.a_2).b.a(r_2(classId, null, 4))
                        }
                        val fqName = if (javaClass != null) (javaClass as p_2).d() else null
                        // The Java class is used only when fqName.d() is false and its package
                        // equals this scope's package. Otherwise the result stays null.
                        if (javaClass != null && fqName != null && !fqName.d() && fqName.e() == packageScope.o.x) {
                            result = ep.i_2(context, packageScope.o, javaClass, null)
                        }
                    }
                }
                return result
            }
            19 -> {
                val index = (p1 as Number).toInt()
                val overrides = receiver as ip.q_2?
                if (overrides != null) {
                    val qualifiersByIndex = overrides.a
                    if (qualifiersByIndex != null) {
                        val qualifiers = qualifiersByIndex[index] as ip.c_2?
                        if (qualifiers != null) {
                            return qualifiers
                        }
                    }
                }
                val defaults = payload as Array<ip.c_2>
                // Overrides take precedence. An index outside defaults, including a negative one,
                // returns ip.c_2.e instead of throwing.
                return if (index >= 0 && index <= defaults.lastIndex) defaults[index] else ip.c_2.e
            }
            20 -> {
                val typeContext = receiver as u.d_2
                val type = (payload as ip.a_2).a
                val annotation = p1 as to.c_2
                if (annotation is cp.h_2) {
                    annotation.c()
                }
                if (annotation is ep.f_2) {
                    // An annotation with g set, or any annotation in type-parameter bounds, counts
                    // as applicable without checking targets.
                    if (annotation.g || typeContext.f == ap.c_2.TYPE_PARAMETER_BOUNDS) {
                        return true
                    }
                }
                if (type != null && po.l_2.G(type as z_2)) {
                    val resolver = typeContext.b()
                    val argument = resolver.d(annotation, po.q_2.t)
                    var targetsType = false
                    if (argument != null) {
                        val targets = resolver.a(argument, false)
                        // Otherwise it applies only if its target argument lists "TYPE".
                        targetsType = targets.any { it == "TYPE" }
                    }
                    if (targetsType) {
                        return true
                    }
                }
                return false
            }
            21 -> {
                val typeAndQualifiers = p1 as ip.a_2
                val typeContext = receiver as u.d_2
                val typeSystem = payload as lq.k_2
                // When typeContext.c is set and typeSystem.U accepts the type, there are no
                // argument entries.
                if (typeContext.c) {
                    val type = typeAndQualifiers.a
                    if (type != null && typeSystem.U(type)) {
                        return null
                    }
                }
                val type = typeAndQualifiers.a ?: return null
                val constructor = typeSystem.x(type) ?: return null
                val parameters = typeSystem.R(constructor) ?: return null
                val arguments = typeSystem.O(typeAndQualifiers.a) as Iterable<*>
                val parameterIterator = parameters.iterator()
                val argumentIterator = arguments.iterator()
                // Capacity is a size hint only. With 3 parameters and 5 arguments it is 3; a
                // non-Collection argument source counts as 10.
                val capacity = minOf(parameters.size, (arguments as? Collection<*>)?.size ?: 10)
                val result = ArrayList<ip.a_2>(capacity)
                // Parameters and arguments pair by position. Iteration stops at the shorter
                // sequence, so extra items on either side are dropped.
                while (parameterIterator.hasNext() && argumentIterator.hasNext()) {
                    val parameter = parameterIterator.next() as lq.j_2
                    val argument = argumentIterator.next() as d1_2
                    val defaultQualifiers = typeAndQualifiers.b
                    // For an argument accepted by typeSystem.L, the entry has a null type and
                    // keeps the enclosing qualifiers unchanged.
                    val item = if (typeSystem.L(argument)) {
                        ip.a_2(null, defaultQualifiers, parameter)
                    } else {
                        val argumentType = typeSystem.o0(argument)
                        val qualifiers = typeContext.b().b(defaultQualifiers, argumentType.getAnnotations())
                        ip.a_2(argumentType, qualifiers, parameter)
                    }
                    result.add(item)
                }
                return result
            }
            22 -> return resolveClass(p1 as qp.f_2)
            23 -> {
                onCompleted(p1 as Throwable?)
                return Unit
            }
            24 -> {
                onCompleted(p1 as Throwable?)
                return Unit
            }
            else -> {
                val lock = receiver as mr.i_2
                val target = payload as a3.s_2
                // target.t() runs while holding the monitor of lock.
                synchronized(lock) {
                    target.t()
                }
                return Unit
            }
        }
    }
}
