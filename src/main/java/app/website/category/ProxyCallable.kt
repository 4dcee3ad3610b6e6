/*
 * Wraps a target object and an integer kind as a no-argument function, so one class can stand in
 * for many small callbacks. invoke switches on kind, casts target to the type that branch expects
 * and returns that branch's result, or Unit for side-effect kinds. Kinds that share work go
 * through helper methods, and each helper switches on kind again to pick its own case. The caller
 * fixes which target type goes with which kind; a mismatched pair fails with ClassCastException at
 * the cast.
 */
package app.website.category

import android.database.sqlite.SQLiteDatabase
import android.webkit.WebView

import com.x.secret.browser.ui.website.WebsitesActivity

import java.lang.reflect.Modifier
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Calendar

import kotlin.jvm.internal.PropertyReference1Impl

import app.action.PendingAction
import app.ads2.AdManager
import app.config.ConfigSpec
import app.download.DownloadTask
import app.histogram.HistogramReporter
import app.histogram.HistogramReporterDelegate
import app.inject.Provider
import app.key.CompositeKey
import app.logging.ErrorLogger
import app.reflect.annotations.AnnotationNames
import app.reflect.annotations.AnnotationTargetMapper
import app.reflect.annotations.RetentionAnnotation
import app.reflect.annotations.TargetAnnotation
import app.reflect.arguments.ArrayArgument
import app.reflect.arguments.EnumArgument
import app.reflect.binary.BinaryClass
import app.reflect.builtins.BuiltinsSettings
import app.reflect.builtins.JvmBuiltins
import app.reflect.capability.ScopeHolder
import app.reflect.components.ResolverComponents
import app.reflect.constants.EnumValue
import app.reflect.deserialized.PartScope
import app.reflect.java.RetentionKind
import app.reflect.java.TypeRequest
import app.reflect.jsr.ReportLevel
import app.reflect.jsr.ReportLevelSettings
import app.reflect.jvm.ReflectArrayArgument
import app.reflect.jvm.ReflectEnumArgument
import app.reflect.model.LazyScopeHolder
import app.reflect.model.ModuleModel
import app.reflect.names.ClassId
import app.reflect.names.Name
import app.reflect.props.PropertyDelegate
import app.reflect.render.DefaultOptionsChange
import app.reflect.render.OptionProperty
import app.reflect.render.Renderer
import app.reflect.render.RendererOptions
import app.reflect.runtime.ExtensionProperty
import app.reflect.runtime.ExtensionPropertyGetter
import app.reflect.runtime.MemberProperty
import app.reflect.runtime.MemberPropertyGetter
import app.reflect.runtime.PlainProperty
import app.reflect.runtime.PlainPropertyGetter
import app.reflect.runtime.RuntimeCallable
import app.reflect.runtime.RuntimeType
import app.reflect.runtime.RuntimeTypeParameter
import app.reflect.runtime.RuntimeUtils
import app.reflect.scope.PackageScope
import app.reflect.scopes.Scope
import app.reflect.standard.ModuleCapabilities
import app.reflect.standard.StandardNames
import app.reflect.types.TypeArgument
import app.resources.ResourcesContext
import app.resources.ResourcesWrapper
import app.storage.DatabaseHolder
import app.storage.StorageComponent
import app.stub.StubProvider
import app.templates.TemplateStorage
import app.time.DateTime
import app.util.build
import app.util.toScopeList
import app.ellerio.BrowserView
import app.ellerio.ScriptLoader

// Runs one of several small computations on [target], selected by [kind].
class ProxyCallable(val target: Any?, val kind: Int) : () -> Any? {
    /**
     * Kinds 0 through 28 all have branches; any other value, negative or above 28, reads the type
     * of a TypeArgument target.
     */
    override fun invoke(): Any? = when (kind) {
        // Kinds 0, 1 and 7 only cause side effects through runAction, so the callable yields Unit
        // for them.
        0, 1, 7 -> {
            runAction()
            Unit
        }
        2 -> ScriptLoader((target as BrowserView).webView)
        3 -> {
            target as StubProvider
            throw NullPointerException()
        }
        4 -> HistogramReporter(target as HistogramReporterDelegate)
        5 -> ((target as Provider<*>).get() as StorageComponent).instance
        6 -> ResourcesWrapper((target as ResourcesContext).superResources())
        // Joins the key parts with '#' and leaves out an empty variant: base a, variant v and
        // suffix s give a#v#s, and with an empty variant they give a#s.
        8 -> (target as CompositeKey).run { "$base" + (if (variant.isNotEmpty()) "#$variant" else "") + "#$suffix" }
        9, 19 -> computeHash()
        10 -> (target as ConfigSpec).build()
        // Builds a Calendar in the shared DateTime time zone set to the target's timestamp, so
        // field reads reflect that zone.
        11 -> Calendar.getInstance(DateTime.timeZone).apply { timeInMillis = (target as DateTime).timestampMillis }
        12 -> {
            val factory = (target as DatabaseHolder).factory
            val state = factory.openState
            // Locking on the shared open state keeps the database assignment, open count and
            // thread registration together when several threads open at once; only the wrapping of
            // the returned database happens outside the lock.
            val database: SQLiteDatabase = synchronized(state) {
                state.database = state.helper.writableDatabase
                state.openCount++
                state.threads.add(Thread.currentThread())
                state.database!!
            }
            factory.wrap(database)
        }
        // Returns null instead of throwing when MD5 is unavailable, after reporting the failure
        // through the storage's error logger.
        13 -> try {
            MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            ((target as TemplateStorage).errorLogger as ErrorLogger)
                .logError(IllegalStateException("Storage cannot work with templates!", e))
            null
        }
        14 -> RuntimeUtils.toRuntimeValue((target as RuntimeCallable).descriptor())
        15 -> PlainPropertyGetter(target as PlainProperty)
        16 -> MemberPropertyGetter(target as MemberProperty)
        17 -> ExtensionPropertyGetter(target as ExtensionProperty)
        // Produces one RuntimeType per declared upper bound, in declaration order, each with a
        // null second argument.
        18 -> (target as RuntimeTypeParameter).descriptor.upperBounds.map { RuntimeType(it, null) }
        20, 22 -> resolveScope()
        21 -> {
            val builtins = target as JvmBuiltins
            // The initializer runs at most once. It is cleared only after a successful call, so a
            // second invoke on the same builtins throws AssertionError, while an initializer that
            // throws stays set.
            val initializer = builtins.initializer
                ?: throw AssertionError("JvmBuiltins instance has not been initialized properly")
            val settings = initializer.invoke() as BuiltinsSettings
            builtins.initializer = null
            settings
        }
        23 -> (target as TypeRequest).run { resolver.resolve(request).compute() }
        24 -> {
            val settings = target as ReportLevelSettings
            // Global level g, migration level m and user entry a.b mapped to u give [g,
            // under-migration:m, @a.b:u]. The migration entry is left out when it is null, and
            // user entries follow the map's iteration order.
            buildList {
                add(settings.globalLevel.description)
                val migrationLevel = settings.migrationLevel
                if (migrationLevel != null) {
                    add("under-migration:" + migrationLevel.description)
                }
                for (entry in settings.userDefinedLevels.entries) {
                    add("@" + entry.key + ":" + (entry.value as ReportLevel).description)
                }
            }.toTypedArray()
        }
        25, 26 -> computeArguments()
        27 -> {
            val scope = target as PackageScope
            // Each binary class in the package fragment gets its own part scope from the
            // resolver's scope factory; classes for which the factory returns null are skipped.
            val binaryClasses = (scope.packageFragment.binaryClasses as Map<*, *>).values
            val partScopes = ArrayList<PartScope>()
            for (binaryClass in binaryClasses) {
                val partScope = (scope.context.components as ResolverComponents).scopeFactory
                    .createScope(scope.packageFragment, binaryClass as BinaryClass)
                if (partScope != null) {
                    partScopes.add(partScope)
                }
            }
            toScopeList(partScopes).toTypedArray()
        }
        28 -> {
            // Builds a new Renderer from a locked copy of this renderer's options with the default
            // change applied; the original options object is only read.
            val renderer = target as Renderer
            val changeOptions = DefaultOptionsChange
            val options = renderer.options
            val copy = RendererOptions()
            val declaredFields = RendererOptions::class.java.declaredFields
            for (field in declaredFields) {
                // Only instance fields holding a PropertyDelegate are copied; other fields keep
                // the values a fresh RendererOptions starts with.
                if ((field.modifiers and Modifier.STATIC) == 0) {
                    // Needed so reflection can read and write the delegate fields whatever their
                    // visibility.
                    field.isAccessible = true
                    val delegate = field.get(options) as? PropertyDelegate
                    if (delegate != null) {
                        field.name.startsWith("is")
                        var getterName = field.name
                        if (getterName.length > 0) {
                            // Capitalises the field name to form the getter name for the property
                            // reference: field showTypes gives getShowTypes.
                            getterName = Character.toUpperCase(getterName[0]) + getterName.substring(1)
                        }
                        val value = delegate.getValue(
                            options,
                            PropertyReference1Impl(RendererOptions::class, field.name, "get" + getterName)
                        )
                        // Each copied value is wrapped in a new OptionProperty bound to the copy,
                        // not to the original options.
                        field.set(copy, OptionProperty(value, copy))
                    }
                }
            }
            changeOptions.invoke(copy)
            // The copy is locked only after the change has run, so the change can still write to
            // it.
            copy.locked = true
            Renderer(copy)
        }
        else -> (target as TypeArgument).type
    }

    /**
     * Kind 20 takes the scope from the module's scope capability. Any other kind, which invoke
     * sends here only as 22, runs the holder's compute function on its input on every call.
     */
    fun resolveScope(): Scope = when (kind) {
        20 -> ((target as ModuleModel).getCapability(ModuleCapabilities.scopeCapability) as ScopeHolder).scope
        else -> {
            val holder = target as LazyScopeHolder
            holder.compute.invoke(holder.input) as Scope
        }
    }

    /**
     * Builds the argument map for a retention or target annotation. When the argument cannot be
     * mapped, the result is an empty map, not null.
     */
    fun computeArguments(): Map<Name, Any> = when (kind) {
        25 -> {
            val argument = (target as RetentionAnnotation).argument
            val enumArgument = argument as? EnumArgument
            val retention = if (enumArgument != null) {
                // The enum constant's name is looked up in the known retention kinds; a name with
                // no entry leaves retention null.
                AnnotationTargetMapper.retentionKinds[
                    Name.identifier((enumArgument as ReflectEnumArgument).value.name).asString()
                ] as RetentionKind?
            } else {
                null
            }
            val value = if (retention != null) {
                val classId = ClassId.topLevel(StandardNames.annotationRetention)
                val name = Name.identifier(retention.name)
                // The mapped kind becomes an enum value of the standard annotation retention
                // class, named after the kind.
                EnumValue(classId, name)
            } else {
                null
            }
            value?.let { mapOf(AnnotationNames.retentionValue to it) } ?: emptyMap()
        }
        else -> {
            val argument = (target as TargetAnnotation).argument
            // An array argument maps all its elements, a single enum argument is treated as a
            // one-element list, and any other argument produces no value.
            val value = when (argument) {
                is ArrayArgument -> AnnotationTargetMapper.mapTargets((argument as ReflectArrayArgument).elements())
                is EnumArgument -> AnnotationTargetMapper.mapTargets(listOf(argument))
                else -> null
            }
            value?.let { mapOf(AnnotationNames.targetValue to it) } ?: emptyMap()
        }
    }

    /**
     * Runs the side effect for kinds 0, 1 and 7; every kind other than 0 and 1 treats the target
     * as a PendingAction.
     */
    fun runAction() {
        when (kind) {
            0 -> {
                val activity = target as WebsitesActivity
                // Nothing happens once the activity is finishing or destroyed; otherwise the ad is
                // shown before navigating back.
                if (!activity.isDestroyed && !activity.isFinishing) {
                    AdManager.showAd(activity, "Ad_WebStore_Back", true)
                    WebsitesActivity.navigateBack(activity)
                }
            }
            // A null WebView target is ignored.
            1 -> (target as WebView?)?.reload()
            else -> (target as PendingAction).execute()
        }
    }

    /**
     * Kind 9 returns the download task's code; other kinds hash a map with string keys.
     */
    fun computeHash(): Int? = when (kind) {
        9 -> (target as DownloadTask).code
        else -> {
            // Sum of (value hash xor key hash * 127), with array values hashed by content
            var result = 0
            // Because the per-entry results are added, the result does not depend on map iteration
            // order, and Int overflow wraps. Example: {k: intArrayOf(1)} has content hash 32, and
            // the key hash 107 times 127 is 13589, so 32 xor 13589 gives 13621.
            for ((key, value) in target as Map<String, Any>) {
                result += (when (value) {
                    is BooleanArray -> value.contentHashCode()
                    is CharArray -> value.contentHashCode()
                    is ByteArray -> value.contentHashCode()
                    is ShortArray -> value.contentHashCode()
                    is IntArray -> value.contentHashCode()
                    is FloatArray -> value.contentHashCode()
                    is LongArray -> value.contentHashCode()
                    is DoubleArray -> value.contentHashCode()
                    is Array<*> -> value.contentHashCode()
                    else -> value.hashCode()
                }) xor (key.hashCode() * 127)
            }
            result
        }
    }
}
