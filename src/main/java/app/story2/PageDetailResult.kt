package app.story2

import app.model.PageLayout

/**
 * One load of a chapter's pages for the reader: [pages] as laid out, [current] the page to open,
 * [replace] whether they replace the pages shown (else they were added to them).
 */
class PageDetailResult(val current: Int, val pages: List<PageLayout>, val replace: Boolean) {
    // The names the reader's event handler reads them under.
    val index: Int get() = current
    val reload: Boolean get() = replace
}
