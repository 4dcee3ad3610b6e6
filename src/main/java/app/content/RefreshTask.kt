package app.content

/** On the web tab's resume: the speed dial is read again for the current user. */
class RefreshTask(private val viewModel: NaviViewModel) {
    fun run() {
        viewModel.loadNavis()
    }
}
