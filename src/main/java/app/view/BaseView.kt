package app.view

/**
 * Marks a screen part (BaseDialogFragment) that builds its views and then binds its data.
 */
interface BaseView
