/*
 * Handles billing results and runs a throttled prompt that starts background billing work.
 * handlePurchase packs a purchase into a holder, stores it and starts one retry. onPurchaseEvent
 * updates the waiting activity or dialog, stores the holder again and asks maybePrompt for another
 * round. These calls share companion state: a once-only purchase flag, a prompt counter that caps
 * prompts and sets the retry delay, and the time of the last prompt. isSensitiveInput and
 * isCardNumber classify a text field by input type and content, and the instance methods return
 * fixed results for their interfaces.
 */
package app.purchase

import android.net.Uri
import app.download.ViewFinder
import android.os.SystemClock
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import android.widget.TextView
import deps.ComponentContainer
import app.vip.BillingManager
import app.vip.DeferredAction
import app.vip.PurchaseState
import app.vip.SubscriptionDialog
import billing.bootService
import billing.delayedSetup
import billing.retryPurchase
import callback.PurchaseListener
import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.ToastUtils
import com.x.secret.browser.ui.vip.VipActivity
import app.coroutines.CoroutineScopes
import app.core.KeyValueStore
import app.crash2.CrashShield
import deps.Dependency
import app.lifecycle.LoadingDialog
import factory.InstanceFactory
import app.api.ActivityHolder as DownloadViewHolder
import json.JsonStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.analytics.DeepLinkHandler
import loader.EmptyLoader
import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry
import parser.JsonValues
import parser.ValueParser
import proto.TypeProto
import provided.ProvidedInstance
import stream.StreamException
import typemodel.BoundType
import typemodel.ResolvedType
import types.FlexibleTypeFactory

class PurchaseHelper : LoaderFactory, FlexibleTypeFactory, InstanceFactory, ValueParser {
    companion object {
        /**
         * The instance whose crash-shield state guards the separate checks inside
         * isSensitiveInput.
         */
        val primary = PurchaseHelper()

        val alternate = PurchaseHelper()
        val tertiary = PurchaseHelper()
        val quaternary = PurchaseHelper()
        val quinary = PurchaseHelper()

        val factory13 = DeepLinkHandler(13)
        val factory14 = DeepLinkHandler(14)
        /**
         * Set by the first handlePurchase call, so only that call stores the holder and launches
         * retryPurchase.
         */
        var purchaseHandled = false
        /**
         * Counts prompts started by maybePrompt; it blocks unforced prompts once it passes 15, and
         * from 4 on it makes scheduleRetry wait longer.
         */
        @JvmField
        var promptCount = 0
        /**
         * Time, from elapsedRealtime, of the last maybePrompt call without quiet; it is updated
         * even when that call is dropped.
         */
        var lastPromptTime: Long = 0

        /**
         * A null callback skips the UI update but still stores the holder and prompts. With event
         * type 0, each listener action of type 0 updates a live VipActivity, and any other action
         * updates an attached SubscriptionDialog. Any other event type dismisses the VipActivity
         * controller and shows a different toast. The final maybePrompt(false, false) is dropped
         * if it comes within 30 seconds of the previous call.
         */
        @JvmStatic
        fun onPurchaseEvent(forceShow: DownloadViewHolder?, callback: PurchaseState?) {
            if (callback != null) {
                val event = callback as PurchaseListener
                if (event.type == 0) {
                    val purchases = (event.target as BillingManager).listeners

                    for (item in purchases) {
                        if (item != null) {
                            val billingAction = item as DeferredAction
                            if (billingAction.type == 0) {
                                val activity = billingAction.target as VipActivity

                                if (!activity.isDestroyed && !activity.isFinishing) {
                                    val controller = activity.viewModelLazy.value as LoadingDialog
                                    controller.dismiss()
                                    activity.showSubscribedState()
                                }
                            } else {
                                val fragment = billingAction.target as SubscriptionDialog

                                if (!fragment.isDetached) {
                                    val controller = fragment.viewModel.value as LoadingDialog
                                    controller.dismiss()
                                    ToastUtils.showShort(2131820809)
                                }
                            }
                        }
                    }
                } else {
                    val controller = VipActivity.getController(event.target as VipActivity)

                    controller.dismiss()
                    ToastUtils.showShort(2131820811)
                }
            }

            KeyValueStore.putValue(forceShow, "wefwghsfsfwg4w")
            maybePrompt(false, false)
        }

        /** The same for a purchase read as an event (the plan of a result handler). */
        @JvmStatic
        fun onPurchaseEvent(plan: app.api.PurchaseEvent?, callback: PurchaseState?) {
            // The cast needs plan to be null or a DownloadViewHolder; any other object throws
            // ClassCastException.
            onPurchaseEvent(plan as DownloadViewHolder?, callback)
        }

        /**
         * A missing or non-numeric step falls back to 1: "step=3" gives 3, "step=x" gives 1.
         */
        @JvmStatic
        fun parseStep(uri: Uri): Int {
            var step = 1
            val stepText = uri.getQueryParameter("step")
            if (stepText != null) {
                try {
                    step = stepText.toInt()
                } catch (ignored: NumberFormatException) {
                }
            }
            return step
        }

        /**
         * Returns false if the class is shielded, if the view is not a TextView or if anything
         * throws. Otherwise the checks run in order and stop at the first match, so a password
         * field never reaches the card-number scan.
         */
        @JvmStatic
        fun isSensitiveInput(textView: View?): Boolean {
            if (CrashShield.isShielded(PurchaseHelper::class.java)) {
                return false
            } else {
                try {
                    if (textView !is TextView) {
                        return false
                    }
                    val helper = primary
                    val view: TextView = textView

                    // Each check is shielded on its own, so a crash only turns that check off
                    fun isPassword(): Boolean {
                        if (CrashShield.isShielded(helper)) {
                            return false
                        }
                        return try {
                            view.inputType == 128 || view.transformationMethod is PasswordTransformationMethod
                        } catch (throwable: Throwable) {
                            CrashShield.shieldCrash(helper, throwable)
                            false
                        }
                    }

                    fun hasInputType(inputType: Int): Boolean {
                        if (CrashShield.isShielded(helper)) {
                            return false
                        }
                        return try {
                            view.inputType == inputType
                        } catch (throwable: Throwable) {
                            CrashShield.shieldCrash(helper, throwable)
                            false
                        }
                    }

                    fun isEmail(): Boolean {
                        if (CrashShield.isShielded(helper)) {
                            return false
                        }
                        return try {
                            // An input type of 32 matches without reading the text; otherwise
                            // empty text never counts as an email.
                            if (view.inputType == 32) {
                                true
                            } else {
                                val text = ViewFinder.getText(view)
                                if (!text.isNullOrEmpty()) {
                                    Patterns.EMAIL_ADDRESS.matcher(text).matches()
                                } else {
                                    false
                                }
                            }
                        } catch (throwable: Throwable) {
                            CrashShield.shieldCrash(helper, throwable)
                            false
                        }
                    }

                    // 96: person name, 112: postal address, 3: phone number
                    return isPassword() || helper.isCardNumber(view) || hasInputType(96) ||
                        hasInputType(112) || hasInputType(3) || isEmail()
                } catch (throwable: Throwable) {
                    CrashShield.shieldCrash(PurchaseHelper::class.java, throwable)
                    return false
                }
            }
        }

        /**
         * With promptCount 3 the setup waits 3000 ms, and from 4 on it waits 5000 ms; when skip is
         * true nothing is launched.
         */
        @JvmStatic
        fun scheduleRetry(skip: Boolean) {
            if (!skip) {
                val delay = if (promptCount < 4) 3000L else 5000L
                CoroutineScopes.launch(Dispatchers.IO) {
                    delayedSetup(delay)
                }
            }
        }

        @JvmStatic
        fun maybePrompt(quiet: Boolean, force: Boolean) {
            // Without quiet, calls closer than 30 seconds to the previous one are dropped
            if (!quiet) {
                val now = SystemClock.elapsedRealtime()
                // A gap of 1 to 29999 ms is too soon. lastPromptTime still moves to now, so calls
                // every 10 seconds keep being dropped.
                var i = if (now - lastPromptTime in 1L..<30000) 1 else 0
                lastPromptTime = now
                if (i != 0) {
                    return
                }
            }

            val i = if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) 1 else 0
            if (force || i == 0) {
                // force skips both the USER_LEVEL check and the cap; otherwise counts 0 through 15
                // pass, so the counter stops unforced prompts once it reaches 16.
                if (force || promptCount <= 15) {
                    ++promptCount

                    CoroutineScopes.launch(Dispatchers.IO) {
                        bootService(force)
                    }
                }
            }
        }

        /**
         * The purchase must list at least one product, and only the first is kept.
         */
        @JvmStatic
        fun handlePurchase(purchase: Purchase, purchaseType: Int, listener: PurchaseListener) {
            val forceShow = DownloadViewHolder()
            forceShow.setProductId(purchase.products.get(0) as String)
            val metadata = org.json.JSONObject(purchase.originalJson)

            // If the JSON has no token key, the value falls back to purchaseToken, and to an empty
            // string if neither key exists.
            val token = metadata.optString("token", metadata.optString("purchaseToken"))

            forceShow.setToken(token)
            val orderId = metadata.optString("orderId")

            // An absent or empty orderId is stored as null.
            forceShow.setOrderId(if (orderId.isNullOrEmpty()) null else orderId)
            forceShow.setType(purchaseType)
            forceShow.build()

            // Later calls still build the holder, but they neither store it nor retry.
            if (!purchaseHandled) {
                purchaseHandled = true
                KeyValueStore.putValue(forceShow, "wefwghsfsfwg4w")
                CoroutineScopes.launch(Dispatchers.IO) {
                    retryPurchase(forceShow, listener)
                }
            }
        }
    }

    /**
     * Always throws, so this factory must not be asked for flexible types.
     */
    public override fun create(proto: TypeProto, flexibleId: String, lowerBound: BoundType, upperBound: BoundType): ResolvedType {
        throw IllegalArgumentException("This method should not be used.")
    }

    /**
     * Calls a on the container with Dependency, then returns a new ProvidedInstance on every call.
     */
    public override fun newInstance(type: ComponentContainer): Any? {
        type.a(Dependency::class.java)
        return ProvidedInstance()
    }

    /**
     * Scales the number and rounds half up: 1.25 with factor 2 gives 2.5, which is returned as 3.
     */
    @Throws(StreamException::class)
    public override fun parse(secretKey: JsonStreamReader, factor: Float): Any? {
        return Math.round(JsonValues.readNumber(secretKey) * factor)
    }

    // Luhn checksum over a text of 12 to 19 digits, whitespace ignored
    fun isCardNumber(textView: TextView): Boolean {
        return if (CrashShield.isShielded(this)) {
            false
        } else {
            try {
                val number = ViewFinder.getText(textView)
                // Whitespace is removed first, so "4111 1111 1111 1111" becomes 16 digits; a
                // remaining non-digit such as a dash fails in the loop.
                val digits = number.replace("\\s".toRegex(), "")
                if (digits.length < 12 || digits.length > 19) {
                    false
                } else {
                    var sum = 0
                    var doubleDigit = false

                    // Starting from the last digit, every second digit is doubled, and a result
                    // above 9 drops by 9 (14 becomes 5). For 4111111111111111 the total is 8 + 14
                    // + 8 = 30, which passes.
                    for (i in (digits.length - 1) downTo 0) {
                        val digit = digits[i]
                        if (!digit.isDigit()) {
                            return false
                        }

                        var n = digit.digitToInt()
                        if (doubleDigit) {
                            n *= 2
                            if (n > 9) {
                                n = n % 10 + 1
                            }
                        }

                        sum += n
                        doubleDigit = !doubleDigit
                    }

                    sum % 10 == 0
                }
            } catch (crash: Throwable) {
                CrashShield.shieldCrash(this, crash)
                false
            }
        }
    }

    /**
     * Returns EmptyLoader for any registry.
     */
    public override fun build(lastPage: LoaderRegistry): Loader {
        return EmptyLoader
    }
}
