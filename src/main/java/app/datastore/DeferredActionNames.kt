package app.datastore

import com.x.secret.browser.ui.init.InitActivity
import com.x.secret.browser.ui.scan.ScanResultActivity

/*
 * The steps of the screens DeferredAction drives, under the names it uses.
 */

/** Shows the open ad when one is ready; true when it is showing (the next screen then waits for it). */
fun InitActivity.Companion.isShowingDialog(activity: InitActivity): Boolean = InitActivity.showOpenAdIfReady(activity)

/** Whether the next screen was already started. */
val InitActivity.hasNavigated: Boolean get() = launched

/** Goes on to the next screen (see [InitActivity.proceedAfterConsent]). */
fun InitActivity.navigateNext(openScreenEnabled: Boolean) = proceedAfterConsent(openScreenEnabled)

/** Whether the screen is finishing or destroyed. */
fun ScanResultActivity.isInactive(): Boolean = isActivityGone()
