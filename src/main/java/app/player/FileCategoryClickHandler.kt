/*
 * Runs one FileCategoryActivity action per instance, chosen by the fixed type. Type 0 expects a
 * View and goes back. Type 1 expects an Int or null and stops the refresh spinner. Any other type
 * expects a FileCategoryActivityRef and reruns initViews. The casts check the argument and throw
 * if it has the wrong type.
 */
package app.player

import android.view.View
import app.core3.FileCategoryActivityRef
import com.x.secret.browser.ui.file.FileCategoryActivity

class FileCategoryClickHandler(

    private val activity: FileCategoryActivity,

    private val type: Int

) : (Any?) -> Unit {

    override fun invoke(
        p1: Any?
    ) {
        when (type) {
            0 -> {
                (p1 as View)
                activity.onBackPressed()
            }

            1 -> {
                (p1 as Int?)
                activity
                    .binding
                    .refreshLayout
                    .isRefreshing = false
            }

            else -> {
                (p1 as FileCategoryActivityRef)
                activity.initViews()
            }
        }
    }
}
