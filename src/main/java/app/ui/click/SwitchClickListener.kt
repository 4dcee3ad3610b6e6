package app.ui.click

import android.app.Activity
import android.content.Context
import android.view.View
import app.actions.MenuItemClickListener
import app.actions.PopupMenuPresenter
import app.billing.BillingParams
import app.billing.BillingParamsBuilder
import app.billing.client.BillingFeatures
import app.billing.session.BillingSession
import app.browser.ui.ConfirmDialog
import app.core4.MediaFileDao
import app.config.ConfigBuilder
import app.config.ConfigDialog
import app.core.KeyValueStore
import app.core.showToast
import app.dialog.ListDialogFragment
import app.dispatch2.MenuAction
import app.popup.PopupHelper
import app.popup.PopupMenuModel
import app.ui.binding.ActivityDownloadHelpBinding
import app.view3.ViewContainer
import com.inmobi.media.g8_2
import com.inmobi.media.q2_2
import com.inmobi.media.u9_2
import com.x.secret.browser.ui.about.AboutActivity
import com.x.secret.browser.ui.download.DownloadHelpActivity
import com.yandex.mobile.ads.features.debugpanel.ui.IntegrationInspectorActivity

/**
 * One listener class serves many views. kind picks the branch and the type target is cast to, so
 * pairing a kind with the wrong target type throws ClassCastException on click.
 */
class SwitchClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Acts only when a billing client exists and reports support for feature 29. Otherwise
            // the click does nothing and the popup stays open.
            0 -> {
                val dialog = target as OpenAdType
                var billing = dialog.owner.billingClient
                if (billing != null) {
                    val supported = (billing as BillingFeatures).supports(29)
                    if (supported) {
                        val session = (dialog.owner.billingClient as BillingSession).currentParams()
                        billing = dialog.owner.billingClient

                        // Starting from the session's current params keeps every other setting;
                        // only type 1 is cleared and then selected.
                        val builder8 = BillingParamsBuilder(session)
                        builder8.clearType(1)
                        builder8.selectType(1)
                        val networkInfo = BillingParams(builder8)

                        (billing as BillingSession).applyParams(networkInfo)
                        val version = dialog.owner
                        val c = version.resources
                        val d = 2131821414
                        val text = c.getString(d)

                        // Index 1 of the settings subtitles shows the label for the choice just
                        // applied.
                        version.settingsAdapter.subtitles[1] = text

                        val ty = dialog.owner.popup
                        ty.dismiss()
                    }
                }
            }
            // Position 0 opens the first option list and 1 the second. Any other position
            // dismisses the popup, including NO_POSITION (-1) for an unbound holder.
            1 -> {
                val version = (target as OptionViewHolder)
                val d = version.bindingAdapterPosition
                val e = version.owner
                val changeAlphaAt = e.anchorView
                if (d == 0) {
                    e.showOptions(e.firstOptions, changeAlphaAt)
                } else {
                    val position = e.secondOptions
                    if (d == 1) {
                        e.showOptions(position, changeAlphaAt)
                    } else {
                        val f = e.popup
                        f.dismiss()
                    }
                }
            }
            // Same feature gate as kind 0. Here type 3 is cleared and flags set to -3 on a copy of
            // the current params.
            2 -> {
                val dialog = target as StoredValueResult
                val billingFeatures = dialog.owner.billingClient
                if (billingFeatures != null) {
                    if ((billingFeatures as BillingFeatures).supports(29)) {
                        val session = dialog.owner.billingClient as BillingSession
                        val er = session.currentParams()
                        val send = dialog.owner.billingClient

                        val ii = BillingParamsBuilder(er)
                        ii.clearType(3)
                        ii.flags = -3
                        val ptn = BillingParams(ii)

                        (send as BillingSession).applyParams(ptn)
                        val ty2 = dialog.owner.popup
                        ty2.dismiss()
                    }
                }
            }
            3 -> {
                g8_2.a(target as g8_2, view)
            }
            4 -> {
                q2_2.a(target as q2_2, view)
            }
            5 -> {
                u9_2.a(target as u9_2, view)
            }
            6 -> {
                val aa = target as AboutActivity
                // Pre-increment, so counting from 0 the tenth tap flips the stored flag and resets
                // the counter. Each further ten taps flip it again.
                if (++aa.pageState > 9) {
                    // The default is false, so the first flip stores true.
                    val kv = !KeyValueStore.getBoolean("DPLK", false)

                    KeyValueStore.putValue(kv, "DPLK")
                    showToast(aa, if (kv) "okokok" else "nonono")
                    aa.pageState = 0
                }
            }
            7 -> {
                val h = target as DownloadHelpActivity

                val item = h.binding!! as ActivityDownloadHelpBinding
                val adp = item.viewPager
                val cur = adp.currentItem
                // Steps forward one page and stops at index 3. Taps there do nothing.
                if (cur < 3) {
                    adp.currentItem = cur + 1
                }
            }
            8 -> {
                val dialog = target as ConfirmDialog
                // The selection is toggled before it is saved. The key includes the dialog
                // message, so each message keeps its own choice.
                view.isSelected = view.isSelected.not()
                KeyValueStore.putValue(view.isSelected, "WebKitKey:" + dialog.message)
            }
            9 -> {
                val app = target as Context
                (app as Activity).onBackPressed()
            }
            10 -> {
                // Unchecked cast; the result of invoke is discarded.
                val h = target as Function0<*>

                h.invoke()
            }
            11 -> {
                val h = target as ConfigDialog
                val ret = h.stateHolder
                val last = ret.g as ConfigBuilder
                // The copy replaces the holder's current value through s.
                val d = last.copy(true)

                ret.s(d)
            }
            12 -> {
                val dialog = target as ListDialogFragment
                // Scrolls back to the top before showing. listView can be null before the popup
                // has been shown.
                val lv = dialog.listPopup.listView
                if (lv != null) {
                    lv.setSelectionAfterHeaderView()
                }

                val touch = dialog.listPopup
                touch.show()
            }
            13 -> {
                val views = target as ViewContainer
                val helper = MediaFileDao(view.context, view, 83)
                val presenter = views.presenter
                if (presenter != null) {
                    // Fill the popup menu with one entry per action
                    val p = presenter as PopupMenuPresenter
                    val binderCtx = p.binderContext
                    val host = binderCtx.host
                    val req = binderCtx.request
                    val menu = helper.updateAdapter as PopupMenuModel

                    val items = p.actions as List<MenuAction>
                    for (ma in items) {
                        // The size before adding is the new entry's index. It matches the action's
                        // place in actions only if the menu starts empty.
                        val idx = menu.size()
                        // id, order and group are all 0. Entries are told apart only by the index
                        // given to their listener.
                        val id = 0
                        val order = 0
                        val group = 0
                        val item = menu.addItem(group, id, order, ma.label.resolve(req) as CharSequence)
                        item.clickListener = MenuItemClickListener(host, ma, req, p.resolver, idx)
                    }
                }

                val mph = helper.insertAdapter as PopupHelper
                var shown = false
                // Falls back to showing at offset 0,0 only when an anchor exists. With no anchor,
                // the exception below is thrown.
                val ok = mph.tryShow()
                if (!ok) {
                    if (mph.anchor != null) {
                        val x = 0
                        val y = 0
                        val show = false
                        mph.showAt(x, y, show, show)
                        shown = true
                    }
                } else {
                    shown = true
                }
                if (!shown) {
                    throw IllegalStateException("MenuPopupHelper cannot be used without an anchor")
                }
            }
            else -> {
                // Covers every kind above 13 and any negative kind.
                IntegrationInspectorActivity.d(target as IntegrationInspectorActivity, view)
            }
        }
    }
}
