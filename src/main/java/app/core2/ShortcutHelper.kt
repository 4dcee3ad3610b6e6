package app.core2

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.appcompat.widget.z3_2
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsReporter
import app.core.ShortcutReceiver
import app.core.registerReceiverCompat
import assembly.AssembledComponent
import assembly.ComponentRegistry
import com.bumptech.glide.manager.s_2
import com.x.secret.browser.R
import com.x.secret.browser.tool.UrlShortcutObserver
import com.x.secret.browser.ui.init.InitActivity
import components.ComponentFactory
import dependencies.DependencyConfig
import dependencies.DependencyProvider
import descriptors.CallableDescriptor
import descriptors.CallableMemberDescriptor
import descriptors.ClassDescriptor
import descriptors.DeclarationDescriptor
import descriptors.DescriptorKind
import descriptors.MemberDescriptor
import descriptors.PackageFragmentDescriptor
import descriptors.SourceElement
import descriptors.TypeParameterDescriptor
import descriptors.impl.PackageFragmentDescriptorImpl
import events.EventHook
import resolve.DescriptorUtils
import resolve.OverridabilityResult
import resolve.OverridingUtil
import state.StateHook
import values.ValueHook

class ShortcutHelper : Converter, EventHook, StateHook, ComponentFactory, ValueHook {

    /**
     * The class holds no state, so these instances behave the same and differ only in the role
     * their name gives them.
     */
    companion object {
        @JvmField
        val INSTANCE = ShortcutHelper()

        @JvmField
        val CONVERTER = ShortcutHelper()

        @JvmField
        val COMPONENT_FACTORY = ShortcutHelper()

        @JvmField
        val TOUCH_HANDLER = ShortcutHelper()

        @JvmField
        val DESCRIPTOR_EQUIVALENCE = ShortcutHelper()

        @JvmField
        val SHORTCUTS = ShortcutHelper()

        /**
         * Returns true only if the launcher accepted the pin request. Unsupported pinning or any
         * exception thrown here gives false.
         */
        fun requestPinShortcut(activity: FragmentActivity, url: String, name: String, isGuide: Boolean): Boolean {
            try {
                val shortcutManager = activity.getSystemService(ShortcutManager::class.java)
                if (shortcutManager?.isRequestPinShortcutSupported == true) {
                    if(isGuide) {
                        AnalyticsReporter.trackEvent("XB_icon_guide") }
                    // The URL is the shortcut id and is echoed in the callback extra below.
                    val info = ShortcutInfo.Builder(activity, url)
                        .setShortLabel(name)
                        .setLongLabel(name)
                        .setIcon(Icon.createWithResource(activity, if(isGuide) R.mipmap._1732376523530 else R.mipmap._1730252535947 ))
                        .setIntent(Intent(Intent.ACTION_MAIN).apply {
                            setClass(activity, InitActivity::class.java)
                            // Guide shortcuts carry no URL extras, so they open InitActivity as a
                            // plain launch.
                            if(!isGuide) {
                                putExtra("shortcut_url", url)
                                putExtra("shortcut_name", name)
                            }
                        })
                        .build()

                    // The flag keeps the receiver registered at most once per process. Later calls
                    // reuse the stored instance.
                    if(!ShortcutReceiver.shortcutCreated) {
                        ShortcutReceiver.shortcutCreated = true
                        val filter = IntentFilter(Intent.ACTION_CREATE_SHORTCUT)
                        ShortcutReceiver.instance = ShortcutReceiver()
                        activity.registerReceiverCompat(ShortcutReceiver.instance!!,filter)
                    }

                    activity.lifecycle.addObserver(UrlShortcutObserver(activity))

                    val callback = Intent(Intent.ACTION_CREATE_SHORTCUT).apply {
                        putExtra(Intent.EXTRA_SHORTCUT_ID, url)
                    }
                    // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one
                    // PendingIntent, whose extra is replaced by the latest URL. Android 12 and
                    // later require FLAG_IMMUTABLE.
                    val pending = PendingIntent.getBroadcast(
                        activity, 0, callback, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )

                    // Reports only whether the request was accepted, not whether the user finished
                    // pinning.
                    return shortcutManager.requestPinShortcut(info, pending.intentSender)
                }
            }catch (e: Throwable) {

            }
            return false
        }

        fun createUrlShortcut(activity: FragmentActivity, url: String?, name: String?) {
            // A null or empty url or name silently skips the request.
            if(!url.isNullOrEmpty() && !name.isNullOrEmpty()) {
                requestPinShortcut(activity, url, name, false)
            }
        }

        // Follows fake overrides down to their single original declaration
        fun singleSource(descriptor: CallableDescriptor): SourceElement? {
            var current = descriptor
            while (current is CallableMemberDescriptor) {
                if (current.kind != DescriptorKind.FAKE_OVERRIDE) {
                    break
                }
                // Zero or several overridden descriptors make the origin ambiguous, so there is no
                // single source.
                current = current.overriddenDescriptors.singleOrNull() ?: return null
            }
            // Reached at the first declaration that is not a fake override, or at a non-member
            // callable.
            return current.source
        }
    }

    /**
     * Two nulls compare equal through the final a == b.
     */
    fun areEquivalent(
        a: DeclarationDescriptor?,
        b: DeclarationDescriptor?,
        allowCopiesFromTheSameDeclaration: Boolean,
        distinguishExpects: Boolean,
    ): Boolean {
        if (a is ClassDescriptor && b is ClassDescriptor) {
            return a.typeConstructor == b.typeConstructor
        }
        if (a is TypeParameterDescriptor && b is TypeParameterDescriptor) {
            return areTypeParametersEquivalent(a, b, allowCopiesFromTheSameDeclaration) { _, _ -> false }
        }
        if (a is CallableDescriptor && b is CallableDescriptor) {
            if (a != b) {
                // Rejects different names, an expect mismatch when one is requested, and local
                // callables. Callables with the same owner pass only when copies are allowed and
                // both resolve to the same single source.
                if (a.name != b.name ||
                    distinguishExpects && a is MemberDescriptor && b is MemberDescriptor && a.isExpect != b.isExpect ||
                    a.containingDeclaration == b.containingDeclaration &&
                    (!allowCopiesFromTheSameDeclaration || singleSource(a) != singleSource(b)) ||
                    DescriptorUtils.isLocal(a) || DescriptorUtils.isLocal(b)
                ) {
                    return false
                }
                val aOwner = a.containingDeclaration
                val bOwner = b.containingDeclaration
                // Callables owned by other callables are never treated as equivalent
                if (aOwner !is CallableMemberDescriptor && bOwner !is CallableMemberDescriptor) {
                    // Owners are compared with distinguishExpects forced to true.
                    if (!areEquivalent(aOwner, bOwner, allowCopiesFromTheSameDeclaration, true)) {
                        return false
                    }
                } else {
                    return false
                }
                val overridingUtil = OverridingUtil(s_2(a, b, allowCopiesFromTheSameDeclaration, 14))
                // Both callables must be overridable by each other, not just in one direction.
                if (overridingUtil.isOverridableBy(a, b, null, true).result != OverridabilityResult.OVERRIDABLE ||
                    overridingUtil.isOverridableBy(b, a, null, true).result != OverridabilityResult.OVERRIDABLE
                ) {
                    return false
                }
            }
            return true
        }
        // Package fragments are assumed to be PackageFragmentDescriptorImpl. Any other
        // implementation fails the cast.
        return if (a is PackageFragmentDescriptor && b is PackageFragmentDescriptor) {
            (a as PackageFragmentDescriptorImpl).fqName == (b as PackageFragmentDescriptorImpl).fqName
        } else {
            a == b
        }
    }

    override fun create(container: z3_2): Any {
        return AssembledComponent(
            container.a(ComponentRegistry::class.java) as ComponentRegistry,
            container.a(DependencyProvider::class.java) as DependencyProvider,
            container.a(DependencyConfig::class.java) as DependencyConfig,
        )
    }

    override fun convert(value: Any): Any = value.toString()

    fun areTypeParametersEquivalent(
        a: TypeParameterDescriptor,
        b: TypeParameterDescriptor,
        allowCopiesFromTheSameDeclaration: Boolean,
        equivalentCallables: (DeclarationDescriptor?, DeclarationDescriptor?) -> Boolean,
    ): Boolean {
        if (a == b) {
            return true
        }
        // Distinct type parameters of the same declaration are never equivalent.
        if (a.containingDeclaration == b.containingDeclaration) {
            return false
        }
        if (!ownersEquivalent(a, b, equivalentCallables, allowCopiesFromTheSameDeclaration)) {
            return false
        }
        // With equivalent owners, the position in the parameter list decides.
        return a.index == b.index
    }

    /**
     * ACTION_DOWN stops the parent from intercepting, so this view keeps the gesture. UP or CANCEL
     * returns control to the parent.
     */
    fun updateParentTouchIntercept(target: ViewGroup, event: MotionEvent) {
        val parent = target.parent ?: return
        when(event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { parent.requestDisallowInterceptTouchEvent(true) }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> { parent.requestDisallowInterceptTouchEvent(false)}
        }
    }

    fun ownersEquivalent(
        a: DeclarationDescriptor,
        b: DeclarationDescriptor,
        equivalentCallables: (DeclarationDescriptor?, DeclarationDescriptor?) -> Boolean,
        allowCopiesFromTheSameDeclaration: Boolean,
    ): Boolean {
        val aOwner = a.containingDeclaration
        val bOwner = b.containingDeclaration
        // Callable owners go to equivalentCallables. areEquivalent passes a lambda that always
        // returns false, so type parameters of callables never match there.
        return if (aOwner !is CallableMemberDescriptor && bOwner !is CallableMemberDescriptor) {
            areEquivalent(aOwner, bOwner, allowCopiesFromTheSameDeclaration, true)
        } else {
            equivalentCallables(aOwner, bOwner)
        }
    }
}
