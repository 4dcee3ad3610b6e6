package app.ui.adapter

/**
 * Marks a media holder whose row MediaListAdapter fills from the item itself (thumbnail, title,
 * duration, playing indicator).
 */
interface ItemBinder
