/*
 * Runs one action of an ImageActionSheet, chosen by type. Types 1 to 4 and the else branch all
 * close the sheet with dismissAllowingStateLoss. Type 0 only flips the setting and leaves the
 * sheet open. Any type other than 0 to 4 falls into the else branch and runs onCancel.
 */
package app.browser.ui

import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import app.background.TabManager
import app.core.AppUiUtilsKt
import app.core.IconCache
import app.core.KeyValueStore
import app.core.SettingSyncCoroutine
import app.coroutines.CoroutineScopes
import app.ui.binding.PlayerController
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * Click actions of [ImageActionSheet]; [type] selects the action
 * (image blocking toggle, open, copy link, download, share, search).
 */
class SheetActionClick(
    private val owner: ImageActionSheet,
    private val type: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (type) {
            0 -> {
                // A click on the row flips the switch by hand. The state is then read back from
                // the switch, so the stored value matches what is shown.
                val next = !(owner.binding as PlayerController).switchNoPicture.isChecked()
                (owner.binding as PlayerController).switchNoPicture.setChecked(next)
                val st = (owner.binding as PlayerController).switchNoPicture.isChecked()
                // This is the same key the sheet reads when it sets up the switch, so the choice
                // shows the next time it opens. The new value is then passed to
                // SettingSyncCoroutine, and the toast matches the state.
                KeyValueStore.putValue(st, "block_network_image")
                CoroutineScopes.getScope().launch(block = SettingSyncCoroutine(st, null) as suspend CoroutineScope.() -> Unit)
                AppUiUtilsKt.showToastResId(
                    if (st) 2131821708 else 2131821707
                )
            }
            1 -> {
                // Adds a web tab for the image URL at the current tab index.
                TabManager.addWebTab(TabManager.currentIndex, owner.imageUrl)
                owner.dismissAllowingStateLoss()
            }
            2 -> {
                // A null URL copies nothing, but the sheet still closes.
                owner.imageUrl?.let { app.util.Clipboard.copy(it) }
                owner.dismissAllowingStateLoss()
            }
            3 -> {
                owner.onConfirm?.invoke()
                owner.dismissAllowingStateLoss()
            }
            4 -> {
                // Until a load has saved the bitmap, fileName is still the timestamp default, so
                // no file is normally found and sharing is skipped.
                val file = java.io.File(
                    IconCache.iconDirectory,
                    owner.fileName
                )
                if (file.exists()) {
                    val absolutePath = file.absolutePath
                    // With no context, as after detaching, nothing is shared. The FileProvider
                    // authority is the package name plus ".fileprovider".
                    owner.context?.let { ctx ->
                        val src = java.io.File(absolutePath)
                        if (src.exists()) {
                            val intent = Intent(Intent.ACTION_SEND).apply {
                                type = "image/jpeg"
                                putExtra(
                                    Intent.EXTRA_STREAM,
                                    FileProvider.getUriForFile(
                                        ctx, ctx.packageName + ".fileprovider", src
                                    )
                                )
                            }
                            ctx.startActivity(
                                Intent.createChooser(intent, "share")
                            )
                        }
                    }
                }
                // The sheet closes whether or not a share chooser was started.
                owner.dismissAllowingStateLoss()
            }
            else -> {
                owner.onCancel?.invoke()
                owner.dismissAllowingStateLoss()
            }
        }
    }

}
