package app.story

/** A read count in short form (999, 1.2k, 3.4M), as the story lists show it. */
fun Int.num_view(): String = app.util.DisplayHelpers.shortCount(this)
