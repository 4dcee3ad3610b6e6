package core

import app.lifecycle.LoadingDialog
import backad.PlayerBackUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

/**
 * Runs after the player's back press put up the loading dialog: waits a moment for the back
 * interstitial, closes the dialog, clears [PlayerBackUtil.isShowing] and runs [onDone].
 */
suspend fun BackAdCoroutine(dialogRef: Ref.ObjectRef<LoadingDialog>, onDone: () -> Any?) {
    delay(BACK_AD_WAIT_MS)
    try {
        dialogRef.element?.let { if (it.isShowing) it.dismiss() }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    PlayerBackUtil.isShowing = false
    onDone()
}

/** How long the loading dialog stays before the back action goes on. */
const val BACK_AD_WAIT_MS = 1000L
