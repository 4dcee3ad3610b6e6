/*
 * Dialog that sells a plan. On opening it marks the popup as showing, logs an event, stores the
 * show time and starts LoadPlansCoroutine on IO. LoadPlansCoroutine sets selectedPlan, and
 * PlanTextUpdateCoroutine then sets billing and the pay text. Tapping tvPay starts the purchase
 * for selectedPlan through billing. Tapping the root or clDialog closes the dialog. onDestroyView
 * resets the popup flag and clears billing listeners.
 */
package app.vip

import app.lifecycle.LoadingDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsReporter
import app.api.GoodsItem
import app.bridge.ViewExtensions
import app.core.KeyValueStore
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.SubscriptionBinding
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.CursorUtil

/**
 * 订阅/会员购买对话框，展示套餐选项并发起购买。
 */
class SubscriptionDialog : BaseDialogFragment<SubscriptionBinding, ViewModelHolder>() {

    /**
     * Set by PlanTextUpdateCoroutine; stays null until plans have loaded.
     */
    var billing: BillingManager? = null
    /**
     * Set by LoadPlansCoroutine; read by startPurchase and the pay text.
     */
    var selectedPlan: GoodsItem? = null

    /** The loading dialog shown while a purchase is checked, made on first use. */
    @JvmField
    val viewModel: Lazy<LoadingDialog> = lazy { LoadingDialog(requireContext()) }

    /** Static form of startPurchase, as the click listener calls it. */
    companion object {
        @JvmStatic
        fun startPurchase(dialog: SubscriptionDialog) = dialog.startPurchase()
    }

    /** Told the outcome of the dialog (3: a purchase was made). */
    var dialogResponse: ((Int) -> Unit)? = null

    /** Closes the dialog; cancelled tells that the user closed it without buying. */
    fun closeDialog(cancelled: Boolean) {
        // dismissAllowingStateLoss does not throw when the host's state is already saved.
        dismissAllowingStateLoss()
    }

    override fun createViewModel(): ViewModelHolder {
        // Scoped to this dialog fragment, not to its activity.
        return ViewModelProvider(this).get(ViewModelHolder::class.java)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SubscriptionBinding {
        return SubscriptionBinding.inflate(inflater)
    }

    fun startPurchase() {
        runCatching {
            // If billing is null nothing happens. A null selectedPlan throws on !!, and
            // runCatching swallows that, so an early tap does nothing.
            billing?.launchPurchaseFlow(
                requireActivity() as AppCompatActivity,
                selectedPlan!!.goodsId
            )
        }
    }

    override fun bindData() {
        val viewBinding = binding!!
        // Both the root and clDialog close the dialog with cancelled true.
        ViewExtensions.setClickListener(viewBinding.root) { closeDialog(true) }
        ViewExtensions.setClickListener(viewBinding.tvPay) { startPurchase() }
        ViewExtensions.setClickListener(viewBinding.clDialog) { closeDialog(true) }
    }

    override fun initViews() {
        // This is set again here in case the dialog is shown without ShowPopupCoroutine.
        CursorUtil.isPopupShowing = true
        AnalyticsReporter.logEvent("XB_subs_plan_popup_show")
        // putLong takes the value first and the key second.
        KeyValueStore.putLong(System.currentTimeMillis(), "wefkusdfsdf")
        // The lifecycleScope job is cancelled when the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            LoadPlansCoroutine(this@SubscriptionDialog).run()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 0 is DialogFragment.STYLE_NORMAL; the second argument is the theme.
        setStyle(0, 2131886861)
    }

    override fun onDestroyView() {
        // The flag is reset before the try, so it clears even if the cleanup throws.
        CursorUtil.isPopupShowing = false
        try {
            // Clearing listeners stops billing callbacks such as DeferredAction from reaching this
            // dialog after its view is gone. Errors here and in super are ignored.
            billing?.listeners?.clear()
            super.onDestroyView()
        } catch (e: Throwable) {
        }
    }

    /**
     * A new listener is built on each access. Both success callbacks report 3 and then close with
     * cancelled false.
     */
    val billingListener: BillingListenerImpl
        get() = object : BillingListenerImpl() {
            override fun onPaySuspendLambda() {
                dialogResponse?.invoke(3)
                closeDialog(false)
            }

            override fun onSubSuccess(orderId: String?) {
                dialogResponse?.invoke(3)
                closeDialog(false)
            }
        }
}
