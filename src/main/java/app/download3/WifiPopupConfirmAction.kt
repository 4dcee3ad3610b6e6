package app.download3

import app.core.AppUiUtilsKt
import kotlinx.coroutines.launch

/**
 * The confirm button of the Wi-Fi popup (WifiPopupSuspend): the download goes ahead without
 * Wi-Fi, so the held callback is run on the app scope.
 */
class WifiPopupConfirmAction(private val callback: suspend () -> Unit) : () -> Unit {
    override fun invoke() {
        AppUiUtilsKt.scope.launch { callback() }
    }
}
