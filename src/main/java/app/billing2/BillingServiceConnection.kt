/*
 * Receives the binder from a bound service and, only when kind is 0, turns it into the billing
 * service interface by reflectively calling the stub's asInterface. It then stores the result in
 * BillingClientState.billingService. Any other kind leaves that state untouched. Disconnection
 * clears nothing, so the stored reference stays as last set.
 */
package app.billing2

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import com.facebook.FacebookSdk

import crashguard.CrashGuard

class BillingServiceConnection(@JvmField val kind: Int) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        when (kind) {
            0 -> {
                val connecting = BillingClientState.connecting
                val reflection = BillingReflection.instance
                val context = FacebookSdk.getApplicationContext()
                // Turn the binder into the billing service interface through reflection.
                val billingService: Any? = if (!CrashGuard.isDisabled(BillingReflection::class.java)) {
                    try {
                        val args = arrayOf<Any?>(service)
                        BillingReflection.instance.invokeMethod(
                            context,
                            "com.android.vending.billing.IInAppBillingService\$Stub",
                            "asInterface",
                            null,
                            args
                        )
                    } catch (e: Throwable) {
                        // Any Throwable from the reflective call is reported to CrashGuard under
                        // BillingReflection and yields null instead of propagating out of the
                        // callback.
                        CrashGuard.report(BillingReflection::class.java, e)
                        null
                    }
                } else {
                    null
                }
                // When CrashGuard has BillingReflection disabled or the call failed, null
                // overwrites any service stored by an earlier connection.
                BillingClientState.billingService = billingService
            }
            else -> {}
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        // Nothing to clean up when the service disconnects.
    }
}
