package app.ui

/**
 * Marks the holder of one navigation grid tile (the rows BadgeAdapter binds and the grid's drag
 * helper moves).
 */
interface ListItemHolder
