package app.ui

/** A dialog that reports back to a parent: the clipboard check hands it its shared listener. */
interface ParentAware {
    var parent: Any?
}
