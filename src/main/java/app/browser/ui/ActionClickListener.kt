/*
 * Handles taps on the rows of the image bottom sheet. Each instance carries an action code fixed
 * at construction and, when clicked, acts on the sheet's fields pageUrl, imageUrl and fileName or
 * on its callbacks. Every branch except code 2 ends with dismissAllowingStateLoss, so the sheet
 * closes after the action. It implements Function1<View, Unit>, so ImageSheetFragment.initViews
 * can pass it straight to setSafeClickListener.
 */
package app.browser.ui

import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import app.background.TabManager
import app.core.IconCache
import app.core.KeyValueStore
import app.core.SettingSyncCoroutine
import app.core.showToastResId
import com.x.secret.browser.R
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * The codes 0 to 9 come from ImageSheetFragment.initViews. Any code that is not 0 to 8 falls into
 * the else branch.
 */
class ActionClickListener(val sheet: ImageSheetFragment, val action: Int) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        onClick(view)
    }

    fun onClick(view: View) {
        when (action) {
            0 -> {
                // A null pageUrl skips the copy, but the sheet is still dismissed.
                sheet.pageUrl?.let {
                    app.util.Clipboard.copy(it)
                }
                sheet.dismissAllowingStateLoss()
            }

            1 -> {
                // Without a context, for example once the sheet is detached, nothing is shared,
                // but the sheet is still dismissed.
                sheet.context?.let { context ->
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, sheet.pageUrl)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(
                        Intent.createChooser(
                            intent,
                            "share"
                        )
                    )
                }
                sheet.dismissAllowingStateLoss()
            }

            2 -> {
                // binding must be non-null here, so the sheet's view must exist. The new switch
                // state is saved under "block_network_image", the key initViews reads, and is
                // passed to the sync coroutine. The sheet stays open so the flipped switch stays
                // visible.
                sheet.binding!!.switchNoPicture.apply {
                    this.isChecked = !this.isChecked
                    val checked = this.isChecked
                    KeyValueStore.putValue(checked, "block_network_image")
                    app.coroutines.CoroutineScopes.getScope().launch(block = SettingSyncCoroutine(checked, null) as suspend CoroutineScope.() -> Unit)
                    showToastResId(if (checked) R.string.data_saver_enabled_toast else R.string.data_saver_disabled_toast)
                }
            }

            3 -> {
                // A null imageUrl is passed on to addWebTab as it is.
                TabManager.addWebTab(TabManager.currentIndex, sheet.imageUrl)
                sheet.dismissAllowingStateLoss()
            }

            4 -> {
                sheet.imageUrl?.let {
                    app.util.Clipboard.copy(it)
                }
                sheet.dismissAllowingStateLoss()
            }

            5 -> {
                // Does nothing unless the caller has set downloadAction, but the sheet is
                // dismissed either way.
                sheet.downloadAction?.let { it() }
                sheet.dismissAllowingStateLoss()
            }

            6 -> {
                // Looks for a file named fileName in IconCache.iconDirectory. If no such file
                // exists, the sheet only dismisses.
                val dirFile: File = File(IconCache.iconDirectory, sheet.fileName)
                if(dirFile.exists()) {
                val file = dirFile.absolutePath
                    sheet.context?.let { context ->
                        val fileToShare = File(file)
                        if (fileToShare.exists()) {
                            val intent = Intent(Intent.ACTION_SEND).apply {
                                type = "image/jpeg"
                                // The authority is the package name plus ".fileprovider", and it
                                // must match a FileProvider declared for this package, or
                                // getUriForFile throws.
                                val fileUri = FileProvider.getUriForFile(
                                    context,
                                    "${context.packageName}.fileprovider",
                                    fileToShare
                                )

                                putExtra(Intent.EXTRA_STREAM, fileUri)
                            }

                            context.startActivity(Intent.createChooser(intent, "share"))
                        }
                    }
                }
                sheet.dismissAllowingStateLoss()
            }

            7 -> {
                // searchAction is optional. A null value skips the call.
                sheet.searchAction.let {
                    it?.invoke()
                }
                sheet.dismissAllowingStateLoss()
            }

            8 -> {
                TabManager.addWebTab(TabManager.currentIndex, sheet.pageUrl)
                sheet.dismissAllowingStateLoss()
            }

            else -> {
                // If secret mode is off, this reads the saved index under
                // "KEY_CURRENT_INDEX_SWITCH" (default 0), maps -1 to 0 and turns the mode on
                // before the tab is added. For example, saved 3 gives index 3 and saved -1 gives
                // index 0. If secret mode is already on, the tab goes at index 0.
                if (!TabManager.secretMode) {
                    val saved = KeyValueStore.getInt("KEY_CURRENT_INDEX_SWITCH",0)
                    val index = if (saved == -1) 0 else saved
                    TabManager.setSecretMode(true)
                    TabManager.addWebTab(index, sheet.pageUrl)
                } else {
                    TabManager.addWebTab(0, sheet.pageUrl)
                }
                sheet.dismissAllowingStateLoss()
            }
        }
    }

}
