/*
 * Releases Facebook login objects held in a FacebookState once the observed lifecycle reaches
 * ON_DESTROY, and ignores every other event. It first dismisses any dialog still showing. It then
 * unregisters the login request code from the callback manager and invalidates the login helper.
 * Each reference is set to null, so a later destroy finds nothing to release.
 */
package com.x.secret.browser.ui.login.auth

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl
import login.FacebookState

class FBAuthObserver(
    private val owner: FacebookState
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                owner.dialogState?.also {
                    // The showing flag is cleared along with the dismiss, so the dialog state
                    // never claims a dialog that is gone.
                    if (it.showing) {
                        it.dialogHelper.dismiss(it.dialog)
                        it.showing = false
                    }
                }
                owner.dialogState = null

                // The callback manager is unregistered and cleared only inside this block, so when
                // no login helper exists the manager reference stays set.
                owner.loginHelper?.also {
                    owner.callbackManager?.also { manager ->
                        it.loginManager
                        // Only callback managers made by the SDK factory can be unregistered
                        if (manager !is CallbackManagerImpl) {
                            throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
                        }
                        manager.unregisterCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode())
                        owner.callbackManager = null
                    }
                    it.invalidate()
                }
                owner.loginHelper = null
            }
            else -> {
            }
        }
    }
}
