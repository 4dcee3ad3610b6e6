package app.flows

import app.api.NewsPageData
import app.content.NaviViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * The catch step of the home view model's requests (kind 1: the news feed). A failed page reaches
 * the web tab as an empty page, so its refresh spinner stops and the list keeps its lead entry.
 */
fun NaviTransform(target: Any, completion: Any?, kind: Int): suspend FlowCollector<Nothing>.(Throwable) -> Unit = {
    when (kind) {
        1 -> (target as NaviViewModel).newsLiveData.postValue(NewsPageData())
    }
}
