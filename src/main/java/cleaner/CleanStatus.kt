package cleaner

/** What the cleaner screen is doing (CleanerState.status): back asks for confirmation while SCANNING or CLEANING. */
enum class CleanStatus { IDLE, SCANNING, CLEANING }
