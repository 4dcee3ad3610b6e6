/*
 * Collects the SearchTabViewModel's searchFlow for a SearchTabFragment, passing each value to a
 * FlowEmitter built with 3, a shared flag and the fragment.
 */
package app.tabs

import com.x.secret.browser.ui.home.tabs.SearchTabFragment
import app.content.SearchTabViewModel
import app.flows.FlowEmitter
import kotlin.jvm.internal.Ref

/**
 * 搜索 Tab 初始化协程
 */
suspend fun SearchTabInitCoroutine(fragment: SearchTabFragment) {
    // The flag starts true and is passed by reference, so FlowEmitter can read and change it
    // between emissions.
    val shouldStart = Ref.BooleanRef()
    shouldStart.element = true

    val viewModel = fragment.viewModel as SearchTabViewModel

    // collect returns only when searchFlow completes or the coroutine is cancelled.
    viewModel.searchFlow
        .collect(FlowEmitter(3, shouldStart, fragment))
}

/** The coroutine body that SearchTabFragment starts with launch(block = SearchTabStateCollector(this, null)). */
fun SearchTabStateCollector(fragment: SearchTabFragment, completion: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    SearchTabInitCoroutine(fragment)
}
