package state

/** How far the tab switcher has opened: not yet laid out, or sized and shown. */
enum class SwitchState { HIDDEN, SHOWN }
