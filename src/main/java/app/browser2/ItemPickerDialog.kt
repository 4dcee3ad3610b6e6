package app.browser2

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.locale.LanguageModel
import app.locale.LanguageRegistry
import app.locale.LocaleHelper

/**
 * The language picker of the settings page: one row per language the app offers (LanguageRegistry
 * order), the saved one checked. A tap closes the list and hands the picked LanguageModel to
 * [onItemSelected].
 */
class ItemPickerDialog(private val activity: Activity) {
    var onItemSelected: ((Any?) -> Any?)? = null
    private var dialog: AlertDialog? = null

    fun show() {
        val languages = LanguageRegistry().values.map { it as LanguageModel }
        val saved = LocaleHelper.getSavedLanguage()
        val checked = languages.indexOfFirst { it.code == saved || (it.language ?: it.code) == saved }
        val names = languages.map { it.displayName }.toTypedArray()
        dialog = AlertDialog.Builder(activity)
            .setSingleChoiceItems(names, checked) { d, which ->
                d.dismiss()
                onItemSelected?.invoke(languages[which])
            }
            .show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
