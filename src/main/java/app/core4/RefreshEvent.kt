package app.core4

/**
 * Posted on FlowBus under this class's name when the home page must be rebuilt: the main screen
 * counts it as a pending refresh, and the web tab reloads its home ([refreshHome]) or only its
 * speed-dial table ([refreshNav]).
 */
class RefreshEvent(
    val refreshHome: Boolean = false,
    val refreshNav: Boolean = false,
)
