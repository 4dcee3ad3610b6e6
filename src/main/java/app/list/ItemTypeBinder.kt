package app.list

/**
 * Marks an adapter whose rows the user may reorder by dragging (see drag.ItemTouchCallback); the
 * rows of fixed types stay where they are.
 */
interface ItemTypeBinder
