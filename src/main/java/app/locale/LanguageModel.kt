package app.locale

/**
 * One language the app can be shown in: [code] is the app's own key, [displayName] the name shown
 * in its own script, [language] and [country] the locale parts when they differ from the code.
 */
class LanguageModel(
    val code: String,
    val displayName: String,
    val language: String? = null,
    val country: String? = null
) {
    /** The registry's form: [defaults] marks the arguments left at their defaults (4 language, 8 country). */
    constructor(code: String, displayName: String, language: String?, defaults: Int) :
        this(code, displayName, if (defaults and 4 != 0) null else language, null)
}
