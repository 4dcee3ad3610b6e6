/*
 * After 200 ms, calls the adapter's exposeAdAt for position 1 in its recycler view.
 */
package app.browser

import kotlinx.coroutines.delay

suspend fun BaseActivity.scrollStateSetter() {
    delay(200)
    val view = adapter
    val recyclerView = view?.recyclerView
    val adapter2 = adapter
    if (adapter2 != null) {
        adapter2.exposeAdAt(1, recyclerView!!)
    }
}
