package callbacks

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.core.KeyValueStore
import app.locale.LanguageModel

/**
 * Confirm action of a dialog shown from a screen; kind 3 is the language switch: the chosen
 * language becomes the app's display language (KEY_LANGUAGE, read by LocaleHelper) and the
 * screen's activity is recreated so its texts are loaded again in that language.
 */
class DialogCallback(
    private val fragment: Fragment,
    private val dialog: DialogFragment,
    private val language: LanguageModel,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind != 3) return
        KeyValueStore.putValue(language.code, "KEY_LANGUAGE")
        // The dialog closes itself after its confirm action; the activity is rebuilt afterwards.
        fragment.activity?.recreate()
    }
}
