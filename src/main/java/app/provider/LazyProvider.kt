package app.provider

import android.accounts.AccountManager
import android.app.Activity

/**
 * Lazy initializers of the screens. Kind 10: whether the feedback form can offer the Google
 * account chooser for its e-mail field (some activity on the device handles the chooser).
 */
class LazyProvider(private val owner: Any?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        10 -> {
            val activity = owner as Activity
            val intent = AccountManager.newChooseAccountIntent(null, null, arrayOf("com.google"), null, null, null, null)
            intent.resolveActivity(activity.packageManager) != null
        }
        else -> throw IllegalArgumentException("Unknown value kind $kind")
    }
}
