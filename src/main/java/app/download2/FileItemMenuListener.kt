/*
 * Handles a tap in a file's popup option list for two owners. Kind 0 means the owner is a
 * DownloadActivity, and any other kind means a DownloadTabFragment; the casts throw if that
 * pairing is broken. The tapped label is matched against localized strings for delete, download,
 * rename and, on the activity only, share. Each option calls into DownloadHelper,
 * EditDialogFragment or one of the owner's own dialogs. The owner's popup is dismissed after any
 * option, including one that matches nothing.
 */
package app.download2

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter4.BaseQuickAdapter
import app.core.UrlUtils
import app.core4.DownloadFile
import app.download3.DownloadHelper
import app.download3.EditDialogFragment
import com.x.secret.browser.R
import com.x.secret.browser.ui.download.DownloadActivity
import com.x.secret.browser.ui.download.DownloadTabFragment
import kotlin.jvm.internal.Ref

class FileItemMenuListener(
    private val list: ArrayList<String>,
    private val owner: Any,
    private val file: DownloadFile,
    private val kind: Int
) : BaseQuickAdapter.OnItemClickListener<String> {
    override fun onClick(adapter: BaseQuickAdapter<String, *>, view: View, position: Int) {
        val kind = this.kind
        when (kind) {
            0 -> {
                val activity = owner as DownloadActivity
                // Labels are compared as text, so list must hold strings from the same resources
                // and locale that getString returns here. A label that matches none of them falls
                // through to the dismiss.
                val option = list.get(position)
                if (java.util.Objects.equals(option, activity.getString(R.string.item_delete))) {
                    activity.showDeleteConfirmDialog(file)
                } else {
                    if (java.util.Objects.equals(
                            option,
                            activity.getString(R.string.item_download_file)
                        )
                    ) {
                        // A data: URL holds its content in the URL itself and goes to fetchFile
                        // with a callback that dismisses the dropdown; any other URL goes to
                        // download.
                        if (file.url.startsWith("data:")) {
                            DownloadHelper.fetchFile(
                                file.url,
                                file.fileName,
                                object : Function0<Unit?> {
                                    override fun invoke(): Unit {
                                        activity.dropdownPopup?.dismiss()
                                    }
                                })
                        } else {
                            DownloadHelper.download(activity, file.fileName, file.url)
                        }
                    } else if (java.util.Objects.equals(
                            option,
                            activity.getString(R.string.item_rename)
                        )
                    ) {
                        // nameRef keeps the full original name and is passed to ClickCallback
                        // along with ext, the file, the activity and tag 0.
                        val nameRef = Ref.ObjectRef<String>()
                        nameRef.element = file.fileName
                        var baseName = nameRef.element
                        val ext = UrlUtils.getFileExtension(baseName)
                        if (ext.length > 0) {
                            // Cuts off the extension and the one character before it: for
                            // "clip.mp4" with ext "mp4", lastIndexOf gives 5 and the dialog is
                            // prefilled with "clip". With no extension, the full name is used.
                            baseName =
                                baseName.substring(0, baseName.lastIndexOf(ext) - 1)
                        }
                        val dialog = EditDialogFragment()
                        dialog.setEditContent(
                            baseName,
                            ClickCallback(ext, file, nameRef, activity, 0)::onRename
                        )
                        dialog.show(activity.getSupportFragmentManager())
                    } else if (java.util.Objects.equals(option, activity.getString(R.string.share))) {
                        // Share exists only on the activity path; the fragment branch has no share
                        // option.
                        app.player.MediaFileCache.shareFiles(activity, listOf(file.filePath))
                    }
                }
                activity.dropdownPopup?.dismiss()
            }

            else -> {
                val fragment = owner as DownloadTabFragment
                val option = list.get(position)
                if (java.util.Objects.equals(option, fragment.getString(R.string.item_delete))) {
                    // On the fragment, delete goes through showErrorDialog with the file instead
                    // of the activity's confirm dialog.
                    fragment.showErrorDialog(file)
                } else {
                    if (java.util.Objects.equals(
                            option,
                            fragment.getString(R.string.item_download_file)
                        )
                    ) {
                        if (file.url.startsWith("data:")) {
                            DownloadHelper.fetchFile(
                                file.url,
                                file.fileName,
                                DownloadTabClickHandler(fragment, 16)
                            )
                        } else {
                            DownloadHelper.download(
                                fragment.requireActivity(),
                                file.fileName,
                                file.url
                            )
                        }
                    } else if (java.util.Objects.equals(
                            option,
                            fragment.getString(R.string.item_rename)
                        )
                    ) {
                        val nameRef = Ref.ObjectRef<String>()
                        nameRef.element = file.fileName
                        val suffix: String
                        val baseName = nameRef.element
                        val ext = UrlUtils.getFileExtension(baseName)
                        if (ext.length > 0) {
                            // Same trimming as in the activity branch: suffix ends up holding the
                            // name without its extension.
                            suffix =
                                baseName.substring(0, baseName.lastIndexOf(ext) - 1)
                        } else {
                            suffix = baseName
                        }
                        val activity: FragmentActivity? = fragment.getActivity()
                        // The rename dialog is skipped when the fragment has no activity, since
                        // there is then no fragment manager to show it in.
                        if (activity != null) {
                            val dialog = EditDialogFragment()
                            dialog.setEditContent(
                                suffix,
                                ClickCallback(ext, file, nameRef, fragment, 1)::onRename
                            )
                            dialog.show(activity.getSupportFragmentManager())
                        }
                    }
                }
                fragment.listState?.dismiss()
            }
        }
    }
}
