package app.core

/**
 * Result of adding a site to the speed dial: added, the dial is full, or the add failed (for
 * instance the site is already there).
 */
enum class ExistStatus {
    SUCCESS,
    ALREADY_FULL,
    FAIL
}
