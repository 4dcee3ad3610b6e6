package com.x.secret.browser.ui.trash.util

import androidx.fragment.app.FragmentActivity

object TrashUtil {

    /**
     * Watches [activity] while the user is away on a settings page: on the first return after
     * leaving, [onResult] gets whether all-files access is now held.
     */
    @JvmStatic
    fun bindCheckStorageLifecycle(activity: FragmentActivity, onResult: (Boolean) -> Unit) {
        activity.lifecycle.addObserver(StorageLifecycleObserver(activity, onResult))
    }
}
