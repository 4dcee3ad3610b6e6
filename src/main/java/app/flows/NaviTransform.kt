package app.flows

import app.api.NewsPageData
import app.browser.LoadingState
import app.content.NaviViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * The catch step of the home view model's requests (kind 1: the news feed). A failed page reaches
 * the web tab as an empty page, so its refresh spinner stops and the list keeps its lead entry.
 * Kind 3 is the home news page of BaseActivity (LoadingState, app/browser/RequestCoroutine.kt).
 */
fun NaviTransform(target: Any, completion: Any?, kind: Int): suspend FlowCollector<Nothing>.(Throwable) -> Unit = {
    when (kind) {
        1 -> (target as NaviViewModel).newsLiveData.postValue(NewsPageData())
        // A failed request publishes an empty list, as a failed response does.
        3 -> (target as LoadingState).stateLiveData.postValue(ArrayList<Any?>())
    }
}
