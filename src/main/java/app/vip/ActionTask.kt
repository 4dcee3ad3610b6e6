package app.vip

/** A piece of screen work that is run when the billing has news for the screen. */
interface ActionTask {
    fun runAction()
}
