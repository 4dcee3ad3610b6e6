package app.story

/**
 * Loads page [pageNumber] of the stories of [categoryId] for the category screen. The app's API
 * names no story category listing, so the answer is a failure (the screen keeps its list) and
 * [onResult] is not told a next page.
 */
suspend fun loadCategoryPage(categoryId: String, pageNumber: Int, viewModel: StorySyncViewModel, onResult: (Any) -> Unit) {
    viewModel.messages.postValue(
        Result.failure(UnsupportedOperationException("no story category call for $categoryId, page $pageNumber"))
    )
}
