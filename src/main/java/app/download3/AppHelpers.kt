package app.download3

import androidx.lifecycle.Lifecycle
import app.core.KeyValueStore
import kotlin.jvm.internal.Intrinsics

/**
 * App part of Helpers, which stays out as a library merge (README): the few helpers the app's own
 * code calls.
 */
object AppHelpers {

    @JvmStatic
    fun getClassNameOf(owner: Lifecycle?, ownerName: String, clazz: Class<*>, nameExpression: String): String {
        Intrinsics.checkNotNullExpressionValue(owner, ownerName)
        val name = clazz.name
        Intrinsics.checkNotNullExpressionValue(name, nameExpression)
        return name
    }

    /** Example: ("0", 7) gives "07". */
    @JvmStatic
    fun concatStringLong(prefix: String, value: Long): String =
        StringBuilder(prefix).apply { append(value) }.toString()

    @JvmStatic
    fun logLong(value: Long, key: String) {
        // The value comes before the key in this call.
        KeyValueStore.putValue(value, key)
    }

    /** The tabs table's DAO of the app's database. */
    @JvmStatic
    fun tabDao(context: android.content.Context): com.x.secret.browser.db.TabDao =
        com.x.secret.browser.db.BrowserDB.getInstance().getTabDao()

    /** Clears the slide animations left on a pager's pages (fillAfter keeps them moved away). */
    @JvmStatic
    fun wmRemoveView(pager: android.view.ViewGroup) {
        for (i in 0 until pager.childCount) {
            pager.getChildAt(i).clearAnimation()
        }
    }
}
