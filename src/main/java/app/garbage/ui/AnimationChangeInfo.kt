package app.garbage.ui

/** The pending change animations, as the animation runner names them. */
typealias AnimationChangeInfo = ChangeInfo
