package app.keys

/**
 * The Files-tab entries that need storage access before they open, in the order the tab shows
 * them (recent files, then the file categories).
 */
enum class ActionKeys {
    FIRST_CATEGORY,
    SECOND_CATEGORY,
    THIRD_CATEGORY,
    FOURTH_CATEGORY,
    FIFTH_CATEGORY,
    SIXTH_CATEGORY,
    SEVENTH_CATEGORY
}
