/*
 * Handles taps on the ShareDialogFragment rows, built like ActionClickListener: a fixed action
 * code, and a Function1 that forwards to onClick. Codes 0 to 3 use sheet.title as the link to
 * open, copy or share, and code 4 copies shareUrl. Every branch closes the sheet with
 * dismissAllowingStateLoss. Any other code runs the optional onClose first.
 */
package app.browser.ui

import android.content.Intent
import android.view.View
import app.background.TabManager
import app.core.KeyValueStore

class SheetClickListener(val sheet: ShareDialogFragment,val action: Int) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        onClick(view)
    }
    fun onClick(view: View) {
       when (action) {
           // Opens sheet.title in a new tab at the current index.
           0   -> {
              TabManager.addWebTab(TabManager.currentIndex, sheet.title)
               sheet.dismissAllowingStateLoss()
           }
           1 -> {
               // Works the same as the else branch of ActionClickListener: saved -1 becomes index
               // 0, and an existing secret mode always adds at index 0.
               if (!TabManager.secretMode) {
                   val saved = KeyValueStore.getInt("KEY_CURRENT_INDEX_SWITCH",0)
                   val index = if (saved == -1) 0 else saved
                   TabManager.setSecretMode(true)
                   TabManager.addWebTab(index, sheet.title)
               } else {
                   TabManager.addWebTab(0, sheet.title)
               }
               sheet.dismissAllowingStateLoss()
           }

           2-> {
               sheet.title?.let { app.util.Clipboard.copy(it) }
               sheet.dismissAllowingStateLoss()
           }
           3  -> {
               // No context means nothing is shared, but the dialog is still dismissed.
               sheet.context?.let {context->
                   val intent = Intent(Intent.ACTION_SEND).apply {
                       type = "text/plain"
                       putExtra(Intent.EXTRA_TEXT, sheet.title)
                       flags = Intent.FLAG_ACTIVITY_NEW_TASK
                   }
                   context.startActivity(Intent.createChooser(intent, "share"))
               }
               sheet.dismissAllowingStateLoss()
           }

           4  -> {
               sheet.shareUrl?.let {
                   app.util.Clipboard.copy(it)
               }
               sheet.dismissAllowingStateLoss()
           }

           else ->{
               // onClose runs before the dismissal and is skipped when null.
               sheet.onClose?.invoke()
               sheet.dismissAllowingStateLoss()
           }
       }
    }


}
