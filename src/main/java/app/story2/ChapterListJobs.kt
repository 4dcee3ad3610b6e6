package app.story2

import kotlin.jvm.internal.Ref

/*
 * The main-thread steps of ChapterLoadJob: each hands the outcome of the chapter-list request to
 * the reader's view model.
 */

/** The list loaded: the rows (header first) go to the chapter list the reader observes. */
class ChaptersLoadedJob(private val repository: StoryDetailViewModel, private val items: Ref.ObjectRef<ArrayList<Any>>) {
    fun run() {
        repository.chapters.value = items.element
    }
}

/** The story has no chapters: an empty list is shown, which lays out the placeholder page. */
class ChaptersEmptyJob(private val repository: StoryDetailViewModel) {
    fun run() {
        repository.chapters.value = ArrayList<Any>()
    }
}

/** The server refused the request: -4 tells the reader to show its load-failed screen. */
class ChaptersFailedJob(private val repository: StoryDetailViewModel) {
    fun run() {
        repository.callback?.invoke(-4)
    }
}

/** The request threw (no connection, bad answer): the reader shows its load-failed screen too. */
class ChaptersErrorJob(private val repository: StoryDetailViewModel) {
    fun run() {
        repository.callback?.invoke(-4)
    }
}
