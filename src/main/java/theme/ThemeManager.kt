package theme

/** The system theme state under the name the reader imports. */
typealias ThemeManager = common.ThemeState
