package app.webview

/**
 * The owner of a page's find bar (SearchWebBar.action): find-next/previous run only while the bar
 * has one.
 */
interface WebViewCallback
