package app.locale

import android.content.Context
import android.content.res.Configuration
import app.core.KeyValueStore
import java.util.Locale

/**
 * The app's display language: the one the user saved (KEY_LANGUAGE, the app's own code of a
 * LanguageRegistry entry such as "jp" or "pt_br"), else the device's. Activities wrap their base
 * context with it.
 */
object LocaleHelper {
    /** The device's locale. */
    @JvmStatic
    val defaultLocale: Locale
        get() = Locale.getDefault()

    /** The saved language tag, or the device's language when none is saved. */
    @JvmStatic
    fun getSavedLanguage(): String =
        (KeyValueStore.getString("KEY_LANGUAGE", "") ?: "").ifEmpty { defaultLocale.language }

    @JvmStatic
    fun currentLanguage(): String = getSavedLanguage()

    /** [base] with its configuration set to the saved language; unchanged when none is saved. */
    @JvmStatic
    fun createLocalizedContext(base: Context?): Context? {
        if (base == null) return null
        val tag = (KeyValueStore.getString("KEY_LANGUAGE", "") ?: "")
        if (tag.isEmpty()) return base
        // The app's codes are not locale tags ("jp", "arb", "pt_br"): the locale is the language
        // and country the code's LanguageModel carries.
        val model = ScoreItemRegistry.languageMap[tag]
        val locale = Locale(model?.language ?: tag, model?.country ?: "")
        Locale.setDefault(locale)
        val config = Configuration(base.resources.configuration)
        config.setLocale(locale)
        return base.createConfigurationContext(config)
    }
}
