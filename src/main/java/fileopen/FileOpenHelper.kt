/*
 * Opens a file on disk with a suitable viewer, choosing by its extension. getMimeType maps the
 * extension to a MIME type, and openFile dispatches on that type. Images and videos go to the
 * app's own browser screens, APKs go to the package installer after an install-permission check,
 * and an unknown type opens a dialog. Everything else is sent as an ACTION_VIEW intent with a
 * FileProvider URI, falling back to a chooser and then to plain text. Image paths reach the photo
 * screen through a static field on BrowsePhotoActivity, not through the intent.
 */
package fileopen

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import app.ui.callbacks.ViewCallbackLambda
import com.facebook.FacebookSdk
import com.x.secret.browser.R
import com.x.secret.browser.tool.RequestInstallPermissionObserver
import com.x.secret.browser.ui.file.BrowsePhotoActivity
import com.x.secret.browser.ui.file.BrowseVideoActivity
import app.core.MediaTypeDialog
import core.UrlUtils
import app.crash2.CrashShield
import app.filetype.ApkFileCategory
import app.filetype.ArchiveFileCategory
import app.filetype.AudioFileCategory
import app.filetype.DocumentFileCategory
import app.filetype.FileItem
import app.filetype.FileType
import app.filetype.ImageFileCategory
import app.filetype.VideoFileCategory
import mime.ExtensionTable
import java.io.File
import java.nio.charset.Charset

object FileOpenHelper
{
    // Broad MIME type patterns for the file kinds this helper handles directly.
    @JvmField
    val mimeTypes = arrayOf(
        "image/*",
        "video/*",
        "text/plain",
        "audio/*",
        "application/vnd.android.package-archive"
    )
    // Extensions treated as plain text. getMimeType checks them only after the image, video, audio
    // and APK categories, so an earlier category that lists the same extension wins.
    @JvmField
    val textSuffixes = arrayOf(
        "txt", "xml", "json"
    )

    // Passed as the first argument to the ViewCallbackLambda that handles the media-type dialog's
    // selection.
    private val TAG5 = 5

    // Returns the facebook_ml directory under the app's files directory, creating it if it is
    // absent. It returns null when CrashShield reports this class as shielded, when the directory
    // can neither be found nor created, or when anything throws. A throwable is handed to
    // CrashShield.shieldCrash and never reaches the caller.
    @JvmStatic
    fun getMlModelDir(): File?
    {
        if (CrashShield.isShielded(FileOpenHelper::class.java))
        {
            return null
        }
        try
        {
            val f = File(FacebookSdk.getApplicationContext().filesDir, "facebook_ml/")
            // mkdirs is only attempted when the directory does not exist yet. A false result from
            // it yields null rather than a path that does not exist.
            return if (f.exists() || f.mkdirs())
            {
                f
            }
            else null
        }
        catch (th: Throwable)
        {
            CrashShield.shieldCrash(FileOpenHelper::class.java, th)
        }
        return null
    }

    /*通过路径打开文件*/
    @JvmStatic
    fun openPath(context: Context, path: String)
    {
        // Builds a FileItem from a bare path and hands it to openFile with no bundle, so openMedia
        // later reads a null KEY_TAG for videos.
        val file = File(path)
        val name = file.name
        val extension = UrlUtils.getFileExtension(name)
        // The first category whose extension list contains the extension decides the type, so the
        // order of these checks matters. The lookup is case-sensitive here, unlike in getMimeType.
        // An extension found in no category yields FileType.UNDEFINE.
        val fileType = when
        {
            ImageFileCategory.category.extensions().contains(extension) -> FileType.IMG
            VideoFileCategory.videoExtensions.contains(extension) -> FileType.VIDEO
            AudioFileCategory.category.extensions().contains(extension) -> FileType.AUDIO
            ApkFileCategory.category.suffixes().contains(extension) -> FileType.APK
            ArchiveFileCategory.category.suffixes().contains(extension) -> FileType.ZIP
            DocumentFileCategory.category.suffixes().contains(extension) -> FileType.DOC
            else -> FileType.UNDEFINE
        }

        val fileItem = app.filetype.FileItemFactory.create(fileType)
        fileItem.path = path
        fileItem.name = name
        // mimeType holds the raw extension, not a MIME type. openFile and openMedia pass it back
        // through getMimeType.
        fileItem.mimeType = extension

        openFile(context, fileItem, null)
    }

    /*通过文件对象打开新的文件 使用对应的软件打开*/
    //扩展名 输入的文件扩展名是否为影音/文档/音乐/压缩包
    @JvmStatic
    fun openFile(context: Context, info: FileItem, bundle: Bundle?)
    {
        val activity = context as? FragmentActivity ?: return
        if (activity.isDestroyed || activity.isFinishing)
        {
            return
        }
        //文件的后缀名
        val extension = info.mimeType
        val mimeType = getMimeType(extension)
        // Images, videos and archive types go to openMedia along with every file in the same
        // folder. Archives reach this branch only when ExtensionTable yields one of the three
        // archive MIME strings listed here; otherwise they fall into a later branch.
        when (mimeType)
        {
            "image/*", "video/*", "application/zip", "application/x-rar-compressed", "application/x-7z-compressed" ->
            {
                openMedia(context, info, folderItems(info), bundle)
            }
            "application/vnd.android.package-archive" ->
            {
                val filePath = info.path
                val packageManager = context.packageManager
                // Without install permission, the user is sent to this app's unknown-sources
                // settings page. When that intent cannot be started, the installer is opened
                // directly.
                if (!packageManager.canRequestPackageInstalls())
                {
                    val intent: Intent
                    try
                    {
                        intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        intent.data = Uri.parse("package:${context.packageName}")
                        // Registers an observer holding the APK path on the activity's lifecycle
                        // before the settings screen is started for a result.
                        if (context is Activity)
                        {
                            (context as FragmentActivity).lifecycle.addObserver(
                                RequestInstallPermissionObserver(
                                    context,
                                    filePath
                                )
                            )
                            context.startActivityForResult(intent, 9487)
                        }
                        else
                        {
                            context.startActivity(intent)
                        }
                    }
                    catch (th: Throwable)
                    {
                        th.printStackTrace()
                        openApk(context, filePath)
                    }
                }
                else
                {
                    openApk(context, filePath)
                }
            }
            "*/*" ->
            {
                // An empty or unknown extension lets the user pick a type. The selection is
                // handled by ViewCallbackLambda with TAG5, the context and the item.
                val dialog = MediaTypeDialog()
                dialog.onTypeSelected = ViewCallbackLambda(
                    TAG5,
                    context,
                    info
                )
                dialog.show(activity.supportFragmentManager)
            }
            else ->
            {
                // Other types, such as audio, text and documents, are first opened with a direct
                // view intent. If that fails, a chooser is shown with the same URI and type. If
                // nothing resolves the chooser, the file is offered as text/plain. Later failures
                // are only printed.
                val file = File(info.path)
                try
                {
                    context.startActivity(createViewIntent(context, getMimeType(extension), file))
                }
                catch (e: Exception)
                {
                    e.printStackTrace()
                    val chooserTitle = context.getString(R.string.sk)
                    try
                    {
                        val intent = Intent(Intent.ACTION_VIEW)
                        val packageName = context.packageName
                        val uri =
                            FileProvider.getUriForFile(context, "$packageName.fileprovider", file)
                        val absolutePath = file.absolutePath

                        intent.setDataAndType(uri, getMimeType(extension))
                        intent.flags = 268435456
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                        // resolveActivity is checked on the chooser intent, not on the inner view
                        // intent.
                        val cp = Intent.createChooser(intent, chooserTitle)
                        if (cp.resolveActivity(context.packageManager) != null)
                        {
                            context.startActivity(cp)
                        }
                        else
                        {
                            openAsTextChooser(context, chooserTitle, file)
                        }
                    }
                    catch (th2: Throwable)
                    {
                        th2.printStackTrace()
                    }

                }
            }
        }
    }

    @JvmStatic
    fun getMimeType(suffixName: String): String
    {
        if (TextUtils.isEmpty(suffixName))
        {
            return "*/*"
        }
        /*图片集合*/
        for (suffix in ImageFileCategory.category.extensions())
        {
            if (suffix.equals(suffixName, ignoreCase = true))
            {
                return "image/*"
            }
        }
        /*影音集合*/
        for (suffix in VideoFileCategory.videoExtensions)
        {
            if (suffix.equals(suffixName, ignoreCase = true))
            {
                return "video/*"
            }
        }
        /*音频集合*/
        for (suffix in AudioFileCategory.category.extensions())
        {
            if (suffix.equals(suffixName, ignoreCase = true))
            {
                return "audio/*"
            }
        }
        /*安装包集合*/
        for (suffix in ApkFileCategory.category.suffixes())
        {
            if (suffix.equals(suffixName, ignoreCase = true))
            {
                return "application/vnd.android.package-archive"
            }
        }
        for (i in textSuffixes.indices)
        {
            var suffix: String = textSuffixes[i]
            if (suffix.equals(suffixName, ignoreCase = true))
            {
                return "text/plain"
            }
        }

        /*Office文件集合*/for (suffix in DocumentFileCategory.category.suffixes())
        {
            if (suffix.equals(suffixName, ignoreCase = true))
            {
                return getMimeByExtension(suffixName) ?: "text/plain"
            }
        }
        /*其他*/for (suffix in ArchiveFileCategory.category.suffixes())
        {
            if (suffix.equals(suffixName, ignoreCase = true))
            {
                return getMimeByExtension(suffixName) ?: "*/*"
            }
        }
        return "*/*"
    }

    // The FileProvider authority is the package name plus ".fileprovider", and it must match the
    // app's provider declaration. getUriForFile throws IllegalArgumentException for files outside
    // the provider's configured paths, and callers catch that.
    @JvmStatic
    fun createViewIntent(context: Context, mimeType: String, file: File): Intent
    {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(1)
        intent.setDataAndType(androidx.core.content.FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file), mimeType)
        return intent
    }

    // Starts the viewer matching the category of data. Videos open BrowseVideoActivity with the
    // path, the item and the optional KEY_TAG from the bundle. Archives go to startViewIntent. Any
    // other category starts nothing.
    @JvmStatic
    fun openMedia(
        context: Context,
        data: FileItem,
        items: ArrayList<FileItem>,
        bundle: Bundle?
    )
    {
        if (data is VideoFileCategory)
        {
            val tag = bundle?.getString("KEY_TAG")
            val intent = Intent(context, BrowseVideoActivity::class.java)
            intent.putExtra("videoPath", data.path)
            intent.putExtra("data", data)
            intent.putExtra("KEY_TAG", tag)
            context.startActivity(intent)
        }
        else if (data is ImageFileCategory)
        {
            // Collects the paths of the image items in list order and finds the position of data
            // among them. For items [a.txt, b.jpg, c.jpg] with data c.jpg, imgPaths is [b.jpg,
            // c.jpg] and imgPos is 1. If the same path appears twice, the last occurrence wins. If
            // data matches none, the position stays 0.
            var imgPos = 0
            val imgPaths: MutableList<String> = ArrayList()
            for ((index, file) in items.withIndex())
            {
                if (file is ImageFileCategory)
                {
                    val path = file.path
                    imgPaths.add(path)
                    if (data.path == path)
                    {
                        imgPos = imgPaths.size - 1
                    }
                }
            }
            if (imgPaths.size > 0)
            {
                // The list is set on the static field before the activity starts. Only the
                // position and the item travel in the intent.
                BrowsePhotoActivity.photoPaths = imgPaths
                val intent = Intent(context, BrowsePhotoActivity::class.java)
                intent.putExtra("currentPosition", imgPos)
                intent.putExtra("data", data)
                context.startActivity(intent)
            }
        }
        else if (data is ArchiveFileCategory)
        {
            /*压缩包的话直接打开吧*/
            startViewIntent(context, getMimeType(data.mimeType), File(data.path))
        }
    }

    /**
     * The files in the folder of [info] (by name), as list items, [info] itself among them: the
     * photo viewer swipes through the folder's images. [info] alone when the folder can't be read.
     */
    @JvmStatic
    fun folderItems(info: FileItem): ArrayList<FileItem>
    {
        // listFiles returns null when the parent is not a readable directory. In that case the
        // list holds only info. Subdirectories are dropped, and the rest are sorted by name.
        val files = File(info.path).parentFile?.listFiles()?.filter { it.isFile }?.sortedBy { it.name } ?: return arrayListOf(info)
        return files.mapTo(ArrayList()) { file ->
            if (file.path == info.path) info else {
                val extension = UrlUtils.getFileExtension(file.name)
                app.filetype.FileItemFactory.create(app.filetype.FileItemFactory.fileCategoryOf(extension, false)).also {
                    it.path = file.path
                    it.name = file.name
                    it.mimeType = extension
                    it.size = file.length()
                }
            }
        }
    }

    // Opens the package installer for the APK through a FileProvider URI under the application
    // context's package name. Any failure is only printed, and the user sees nothing.
    @JvmStatic
    fun openApk(context: Context, filePath: String)
    {
        try
        {
            val newPath = File(filePath)
            val uri: Uri =
                FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName + ".fileprovider",
                    newPath
                )
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(268435456)
            intent.addFlags(1)
            context.startActivity(intent)
        }
        catch (th: Throwable)
        {
            th.printStackTrace()
        }
    }

    //使用Intent.ACTION_VIEW
    @JvmStatic
    fun openAsTextChooser(context: Context, chooserTitle: String, file: File)
    {
        val intent = Intent(Intent.ACTION_VIEW)
        val packageName = context.packageName
        val fileProvider = FileProvider.getUriForFile(
            context,
            "$packageName.fileprovider", file
        )
        intent.setDataAndType(fileProvider, "text/plain")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooserIntent = Intent.createChooser(intent, chooserTitle)
        try
        {
            context.startActivity(chooserIntent)
        }
        catch (e: ActivityNotFoundException)
        {
            e.printStackTrace()
        }
    }

    // Returns true once the view intent has started. If starting it throws, the method shows the
    // R.string.py toast and returns false.
    @JvmStatic
    fun startViewIntent(context: Context, mimeType: String, file: File): Boolean
    {
        try
        {
            context.startActivity(createViewIntent(context, mimeType, file))
            return true
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }
        Toast.makeText(
            context,
            R.string.py, Toast.LENGTH_LONG
        ).show()
        return false
    }

    // Strips leading and trailing characters at or below a space, then collapses each inner run of
    // regex whitespace to one space. For example, "  a \t b " becomes "a b". An empty or all-blank
    // string gives "". The method returns null only when CrashShield reports the object as
    // shielded or when something throws.
    fun normalizeSpaces(string: String): String?
    {
        if (CrashShield.isShielded(this))
        {
            return null
        }
        try
        {
            var started = false
            var startIndex = 0
            var endIndex = string.length - 1
            while (startIndex <= endIndex)
            {
                // The loop first advances startIndex past leading blanks. It then moves endIndex
                // back past trailing blanks, stopping at the first non-blank from the end.
                val startChar = string[if (!started) startIndex else endIndex]
                val startSpace = startChar <= ' '
                if (!started)
                {
                    if (!startSpace)
                    {
                        started = true
                    }
                    else
                    {
                        startIndex++
                    }
                }
                else
                {
                    if (!startSpace)
                    {
                        break
                    }
                    endIndex--
                }
            }
            return TextUtils.join(" ", string.subSequence(startIndex, endIndex + 1)
                .toString().split(
                    "\\s+".toRegex()
                )
                .toTypedArray())
        }
        catch (th: Throwable)
        {
            CrashShield.shieldCrash(this, th)
        }
        return null
    }

    // Adds a leading dot when the text has none, so "pdf" becomes ".pdf" and "a.pdf" stays as it
    // is. Each row of ExtensionTable.table is then compared by its first column, ignoring case.
    // The second column of the first matching row is returned, or null when no row matches.
    @JvmStatic
    fun getMimeByExtension(texts: String): String?
    {
        var text = texts

        if (text.indexOf(".") == -1)
        {
            text = ".$text"
        }
        for (transTbls in ExtensionTable.table)
        {
            if (text.equals(transTbls[0], ignoreCase = true))
            {
                return transTbls[1]
            }
        }
        return null
    }

    // Returns the normalized text's UTF-8 bytes as unsigned values from 0 to 255 in a 128-element
    // array. Text beyond 128 bytes is cut off, and shorter text is zero-padded, so "Hi" gives 72,
    // 105 and then zeros. If normalizeSpaces returns null, the !! throws; the throwable goes to
    // CrashShield and the result is null.
    fun encodeTextBytes(texts: String): IntArray?
    {
        if (CrashShield.isShielded(this))
        {
            return null
        }
        try
        {
            val result = IntArray(128)
            val text = normalizeSpaces(texts)
            val bytes = text!!.toByteArray(charset = Charset.forName("UTF-8"))

            for (i in 0..127)
            {
                result[i] = if (i < bytes.size) bytes[i].toInt() and 0x000000ff else 0
            }

            return result
        }
        catch (th: Throwable)
        {
            CrashShield.shieldCrash(this, th)
            return null
        }

    }

    // Builds JVM constructor descriptors from parameter descriptors. "I" becomes "<init>(I)V".
    @JvmStatic
    fun constructorSignatures(vararg variants: String): Array<String>
    {
        return variants.map { "<init>($it)V" }.toTypedArray()
    }

    // Prefixes each signature with the owner and a dot. The LinkedHashSet keeps the input order
    // and drops duplicates.
    @JvmStatic
    fun qualifySignatures(owner: String, vararg signatures: String): LinkedHashSet<String>
    {
        return signatures.mapTo(LinkedHashSet()) { "$owner.$it" }
    }

    @JvmStatic
    fun javaFunctionName(className: String): String = "java/util/function/$className"

    @JvmStatic
    fun javaLangName(className: String): String = "java/lang/$className"

    // Qualifies signatures with a java/lang owner. Called with "String" and "length()I", it gives
    // "java/lang/String.length()I".
    @JvmStatic
    fun javaLangSignatures(
        className: String,
        vararg signatures: String
    ): LinkedHashSet<String>
    {
        return qualifySignatures(javaLangName(className), *signatures)
    }

    @JvmStatic
    fun javaUtilName(className: String): String = "java/util/$className"

    // The same as javaLangSignatures, but the owner is under java/util.
    @JvmStatic
    fun javaUtilSignatures(
        className: String,
        vararg signatures: String
    ): LinkedHashSet<String>
    {
        return qualifySignatures(javaUtilName(className), *signatures)
    }

}
