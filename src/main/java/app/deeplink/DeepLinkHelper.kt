/*
 * Runs a one-time deep-link flow and a few view and file utilities from one singleton. Flags in
 * KeyValueStore gate the flow: a deferred link is read from shared preferences, stored and
 * reported, a fetch runs on the IO dispatcher, and a dialog is shown at most once per process.
 * Once the completion flag is written by clearDeepLinkKeys or showDeepLinkDialog, the fetch, the
 * deferred check and the listener registration all return early. checkDeferredDeepLink creates the
 * preferences and listener that registerPrefListener later relies on, so it has to run first. The
 * remaining utilities look up app icons with fallbacks, share files with an inferred MIME type,
 * and collect lowercased view text for keyword matching under CrashShield.
 */
package app.deeplink

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import app.analytics.AnalyticsReporter
import app.browser.init.DeepLinkPrefsListener
import app.browser.init.DeepLinkReportCoroutine
import app.browser.init.DeeplinkDialog
import app.carrier.Carrier
import app.context.AppContext
import app.coroutines.CoroutineScopes
import app.core.KeyValueStore
import kotlinx.coroutines.Dispatchers
import app.crash2.CrashShield
import app.data.DataMapper
import app.digest.DigestUpdater
import app.errors.ErrorReporter
import app.filetype.ApkFileCategory
import app.filetype.ArchiveFileCategory
import app.filetype.AudioFileCategory
import app.filetype.DocumentFileCategory
import app.filetype.ImageFileCategory
import app.filetype.VideoFileCategory
import app.api.FeedItem
import app.lifecycle.BaseActivity
import app.marker.SourceMarker
import app.mime.ExtensionTable
import app.security.SignUtils
import app.share.ShareBuilder
import app.text.TextChecks
import app.views.ViewHierarchyUtils
import com.google.android.gms.tasks.OnFailureListener
import com.google.gson.JsonObject
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * DeepLink 辅助工具类
 * 包含 DeepLink 数据上报、应用图标获取等功能
 */
object DeepLinkHelper : DataMapper, OnFailureListener, DigestUpdater, SourceMarker {

  /**
   * 标记深度链接已完成并清除相关的键值对
   */
  @JvmStatic
  fun clearDeepLinkKeys() {
    // The flag is written before the removals. From then on, every entry point that checks
    // KEY_HAS_COMPLETED_DEEP_LINK stops at its first line.
    KeyValueStore.put(true, "KEY_HAS_COMPLETED_DEEP_LINK")
    KeyValueStore.remove("KEY_DEEP_LINK_TARGET_URI")
    KeyValueStore.remove("KEY_DEEP_LINK_SOURCE")
    KeyValueStore.remove("KEY_DEEP_LINK_DP_VALUE")
    KeyValueStore.remove("KEY_DEEP_LINK_CAMPAIGN")
  }

  /**
   * 启动深度链接获取流程
   */
  @JvmStatic
  fun startDeepLinkFetch() {
    if (KeyValueStore.getBoolean("KEY_HAS_COMPLETED_DEEP_LINK", false)) return
    // An empty cached token ends the fetch before any coroutine starts, so no network work is
    // queued without it.
    val sign = SignUtils.getCachedTokenHex(AppContext.get())
    
    if (TextUtils.isEmpty(sign)) return
    // The report runs on the IO dispatcher in the shared scope, so this call returns at once and
    // does not wait for the result.
    CoroutineScopes.scope.launch(Dispatchers.IO) { DeepLinkReportCoroutine().run() }
  }

  /**
   * 检查延迟深度链接
   */
  @JvmStatic
  fun checkDeferredDeepLink(context: Context) {
    // The flag is checked before the analytics event. A finished flow is therefore not counted
    // again.
    if (KeyValueStore.getBoolean("KEY_HAS_COMPLETED_DEEP_LINK", false)) return
    AnalyticsReporter.trackEvent("XB_ggDeepLink")
    try {
      // The listener and the preferences handle are created only once and kept in the object's
      // fields. registerPrefListener does nothing until this has run, because it reads those same
      // fields.
      if (prefsListener == null) {
        prefsListener = DeepLinkPrefsListener()
      }
      if (deferredPrefs == null) {
        deferredPrefs = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0)
      }
      val deepLink = deferredPrefs?.getString("deeplink", "")
      if (deepLink.isNullOrEmpty()) return
      // The flag is checked a second time after the preferences read. This drops the link if the
      // flow finished in the meantime.
      if (KeyValueStore.getBoolean("KEY_HAS_COMPLETED_DEEP_LINK", false)) return
      
      val lastDeepLink = KeyValueStore.getString("KEY_GOOGLE_DPLK", "")
      // The link is compared with the last one handled. The same deferred link, seen on a later
      // launch, is then neither stored nor reported again.
      if (lastDeepLink != deepLink) {
        KeyValueStore.put(deepLink, "KEY_DEEP_LINK_TARGET_URI")
        // The source is recorded as "GG" next to the target URI. Both keys are removed together by
        // clearDeepLinkKeys.
        KeyValueStore.put("GG", "KEY_DEEP_LINK_SOURCE")
        
        val logData = JsonObject()
        logData.addProperty("url", deepLink)
        logData.addProperty("scene", "noHistory")
        logData.addProperty("event", "web_page_view_tim")
        AnalyticsReporter.sendEvent(logData, null)
        
        // The link is saved last, after the event is sent. If anything above throws, the catch
        // skips this write and the next call tries the link again.
        KeyValueStore.put(deepLink ?: "", "KEY_GOOGLE_DPLK")
      }
    } catch (e: Throwable) {
      e.printStackTrace()
    }
  }

  /**
   * 获取应用图标
   * @param packageName 应用包名
   * @return 应用图标 Drawable
   */
  @JvmStatic
  fun getAppIcon(packageName: String): Drawable? {
    // The icon can stay null on every path, so callers must handle a null result.
    var icon: Drawable? = null
    val context: Context = AppContext.get()
    try {
      val packageManager = context.packageManager
      icon = packageManager?.getApplicationIcon(packageName)
    } catch (e: Throwable) {
      e.printStackTrace()
      try {
        // This check runs only after the direct lookup has failed. A blank package name then
        // returns null without trying the fallbacks.
        if (TextChecks.isBlank(packageName)) return null
        val packageManager = context.packageManager
        try {
          val packageInfo = packageManager?.getPackageInfo(packageName, 0)
          val packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY)
          // Densities are tried in the order 320, 240, 213. The first one that yields a drawable
          // is returned at once, and an error at one density only moves on to the next.
          val densities = intArrayOf(320, 240, 213)
          for (density in densities) {
            var packageIcon: Drawable? = null
            try {
              if (packageInfo != null && packageInfo.applicationInfo != null) {
                val iconResId = packageInfo.applicationInfo!!.icon
                packageIcon = packageContext?.resources?.getDrawableForDensity(iconResId, density)
              }
              if (packageIcon != null) {
                icon = packageIcon
                return icon
              }
            } catch (e2: Resources.NotFoundException) {
              e2.printStackTrace()
            } catch (e2: Throwable) {
              e2.printStackTrace()
            }
          }
        } catch (e2: Throwable) {
          e2.printStackTrace()
        }

        // This is the last fallback, reached when no density gave an icon. Each failure is only
        // printed, so the method returns whatever icon is set at that point.
        try {
          val info = packageManager?.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
          if (info != null) {
            icon = info.loadIcon(packageManager)
          }
        } catch (e2: PackageManager.NameNotFoundException) {
          e2.printStackTrace()
        } catch (e2: Exception) {
          e2.printStackTrace()
        } catch (e2: Throwable) {
          e2.printStackTrace()
        }
        return icon
      } catch (e2: Throwable) {
        e2.printStackTrace()
      }
    }
    return icon
  }

  /**
   * 分享文件
   * @param activity 上下文
   * @param pathList 文件路径列表
   */
  @JvmStatic
  fun shareFiles(activity: BaseActivity<*, *>, pathList: List<String>) {
    // An empty list shares nothing. For a non-empty list, only the first path decides the MIME
    // type for the whole list.
    if (pathList.isEmpty()) return

    val uris = ArrayList<Uri>()
    var extension = ""
    val path = pathList.first()

    val isBlank = if (path == null) {
      true
    } else {
      var blank = true
      var i = 0
      while (i < path.length) {
        val ch = path[i]
        if (!Character.isWhitespace(ch)) {
          blank = false
          break
        }
        i++
      }
      blank
    }

    if (!isBlank) {
      val dotIndex = path.lastIndexOf('.')
      val pathSeparator = File.separator
      val separatorIndex = path.lastIndexOf(pathSeparator)
      // 扩展名只取最后一个路径分隔符之后的点号部分
      if (dotIndex != -1 && separatorIndex < dotIndex) {
        extension = path.substring(dotIndex + 1)
      }
    }

    var mimeType = "*/*"
    if (!TextUtils.isEmpty(extension)) {
      // The first category that matches wins, in this order. Document and archive types come from
      // getMimeType, with the fallbacks shown when the table has no entry.
      when {
        ImageFileCategory.category.getExtensions().any { it.equals(extension, true) } -> mimeType = "image/*"
        VideoFileCategory.videoExtensions.any { it.equals(extension, true) } -> mimeType = "video/*"
        AudioFileCategory.category.getExtensions().any { it.equals(extension, true) } -> mimeType = "audio/*"
        ApkFileCategory.category.getSuffixes().any { it.equals(extension, true) } -> mimeType = "application/vnd.android.package-archive"
        textFileSuffixes.any { it.equals(extension, true) } -> mimeType = "text/plain"
        DocumentFileCategory.category.getSuffixes().any { it.equals(extension, true) } -> mimeType = getMimeType(extension) ?: "text/plain"
        ArchiveFileCategory.category.getSuffixes().any { it.equals(extension, true) } -> mimeType = getMimeType(extension) ?: "*/*"
      }
    }

    for (filePath in pathList) {
      // An empty path anywhere in the list ends the method, so nothing is shared even for the
      // valid paths before it.
      if (TextUtils.isEmpty(filePath)) return
      // The authority is the package name plus ".fileprovider", so a matching provider must be
      // declared for these URIs to resolve.
      val uri = androidx.core.content.FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(filePath))
      if (uri != null) {
        uris.add(uri)
      }
    }
    if (uris.isEmpty()) return

    val builder = ShareBuilder(activity)
    if (uris.size == 1) {
      val finalMimeType = if ("text/plain" == mimeType) "*/*" else mimeType
      builder.uri = uris[0]
      builder.mimeType = finalMimeType
    } else if (arrayOf("image/*", "video/*", "audio/*").contains(mimeType)) {
      builder.uris = uris
      builder.mimeType = mimeType
    } else {
      builder.uris = uris
      builder.mimeType = ""
    }

    builder.chooserTitle = null
    builder.launch()
  }

  @JvmField
  val textFileSuffixes = arrayOf("txt", "xml", "json")

  // 当前 Dialog 引用
  @JvmField
  var currentDialog: DeeplinkDialog? = null
  @JvmField
  var dialogCallback: FeedItem? = null
  /**
   * Stays true once set, so the dialog is shown at most once per process.
   */
  @JvmField
  var dialogShown = false
  @JvmField
  var pendingFlag: Boolean = false

  /**
   * 显示 DeepLink Dialog
   */
  @JvmStatic
  fun showDeepLinkDialog(
    fragmentManager: FragmentManager,
    callback: (() -> Unit)?
  ): Boolean {
    var handled = false
    // A dialog that is already visible counts as handled, so the caller does not fall through to
    // its own logic.
    if (currentDialog?.dialog?.isShowing == true) return true
    
    // Requires that dialogCallback has been set elsewhere. The completion flag is written before
    // the dialog is shown, so the flow is marked finished even if showing it throws.
    if (!dialogShown && dialogCallback != null) {
      dialogShown = true
      KeyValueStore.put(true, "KEY_HAS_COMPLETED_DEEP_LINK")
      try {
        if (currentDialog?.dialog?.isShowing == true) {
          return true
        }
        
        val dialog = DeeplinkDialog()
        
        dialog.dismissCallback = callback
        
        currentDialog = dialog
        dialog.show(fragmentManager)
        return true
      } catch (e: Throwable) {
        e.message
      }
    }
    // Reached when nothing was shown, either because the dialog was already used, no callback was
    // set, or show threw.
    return handled
  }

  /** The main screen's check on resume: shows the pending deep-link dialog, see [showDeepLinkDialog]. */
  @JvmStatic
  fun checkPending(fragmentManager: FragmentManager, callback: (() -> Unit)?): Boolean =
    showDeepLinkDialog(fragmentManager, callback)

  /** Set when the deep-link dialog opened a screen; the main screen then skips its next ad check. */
  var skipAdFlag: Boolean
    get() = pendingFlag
    set(value) {
      pendingFlag = value
    }

  /** Skips the main screen's next ad check once. */
  @JvmField
  var skipAdOnce: Boolean = false

  /**
   * Used as the CrashShield key in collectChildTexts and containsAnyKey. collectViewKeywords and
   * the outer guards use the class object as their key instead.
   */
  private val instance: DeepLinkHelper = this

  @JvmField
  var featureEnabled: Boolean = false


  @JvmField
  var deferredPrefs: SharedPreferences? = null
  @JvmField
  var prefsListener: DeepLinkPrefsListener? = null


  /**
   * 注册深度链接配置变化监听器
   */
  @JvmStatic
  fun registerPrefListener() {
    if (KeyValueStore.getBoolean("KEY_HAS_COMPLETED_DEEP_LINK", false)) return
    deferredPrefs?.getString("deeplink", "")
    try {
      val listener = DeepLinkHelper.prefsListener
      if (listener != null) {
        deferredPrefs?.registerOnSharedPreferenceChangeListener(listener)
      }
    } catch (e: Throwable) {
      ErrorReporter.report(e)
    }
  }

  /**
   * 收集视图及其子视图中的文本内容
   * @param view 目标视图
   * @return 文本内容列表
   */
  fun collectTextsRecursive(view: View): ArrayList<String>? {
    // Not marked static, and it shields under the object itself.
    if (CrashShield.isShielded(this)) return null

    try {
      val texts = ArrayList<String>()
      // 跳过 EditText
      if (view is EditText) return texts

      if (view is TextView) {
        val text = view.text.toString()
        // Only texts of 1 to 99 characters are kept, lowercased with the default locale.
        if (text.length > 0 && text.length < 100) {
          texts.add(text.lowercase(Locale.getDefault()))
        }
      } else {
        val children = ViewHierarchyUtils.getChildren(view)
        for (child in children) {
          val childTexts = collectTextsRecursive(child)
          // If a child returns null, `!!` throws. The catch below then records it and returns null
          // for the whole walk.
          texts.addAll(childTexts!!)
        }
      }
      return texts
    } catch (throwable: Throwable) {
      CrashShield.shieldCrash(this, throwable)
      return null
    }
  }

  /**
   * 收集视图的关键字（文本、标签、描述等）
   * @param view 目标视图
   * @return 关键字列表
   */
  @JvmStatic
  fun collectViewKeywords(view: View): ArrayList<String>? {
    if (CrashShield.isShielded(DeepLinkHelper::class.java)) return null

    try {
      val keywords = ArrayList<String>()

      // 获取视图文本
      val text = ViewHierarchyUtils.getText(view)
      // The view text is always added here. Empty values are removed in the filter below.
      keywords.add(text)

      // 获取视图标签
      view.tag?.let { keywords.add(it.toString()) }

      // 获取内容描述
      view.contentDescription?.let { keywords.add(it.toString()) }

      // 获取资源 ID
      try {
        if (view.id != View.NO_ID) {
          val resourceName = view.resources.getResourceName(view.id)
          // A resource name such as "pkg:id/button" splits into two parts, so "button" is added.
          // Any other count of parts adds nothing.
          val parts = resourceName.split("/".toRegex())
          if (parts.size == 2) {
            keywords.add(parts[1])
          }
        }
      } catch (ignored: Resources.NotFoundException) {
      }

      // 过滤空字符串及过长字符串并转为小写
      val result = ArrayList<String>()
      for (keyword in keywords) {
        // Keeps keywords of 1 to 100 characters. collectTextsRecursive stops at 99.
        if (keyword.isNotEmpty() && keyword.length <= 100) {
          result.add(keyword.lowercase(Locale.getDefault()))
        }
      }

      return result
    } catch (throwable: Throwable) {
      CrashShield.shieldCrash(DeepLinkHelper::class.java, throwable)
      return null
    }
  }

  /**
   * 收集同级视图的文本内容
   * @param view 目标视图
   * @return 文本内容列表
   */
  @JvmStatic
  fun collectChildTexts(view: View): ArrayList<String>? {
    if (CrashShield.isShielded(DeepLinkHelper::class.java)) return null

    try {
      val texts = ArrayList<String>()
      val parent = ViewHierarchyUtils.getParent(view)
      if (parent != null) {
        // 遍历父视图的所有子视图
        val childList = ViewHierarchyUtils.getChildren(parent)
        for (child in childList) {
          // 排除当前视图，只收集其他子视图的文本
          if (view !== child) {
            val childTexts = instance.collectTextsRecursive(child)
            texts.addAll(childTexts!!)
          }
        }
      }
      return texts
    } catch (throwable: Throwable) {
      CrashShield.shieldCrash(DeepLinkHelper::class.java, throwable)
      return null
    }
  }

  /**
   * 检查是否包含指定的关键字
   * @param indicators 文本列表
   * @param keys 关键字列表
   * @return 是否包含指定关键字
   */
  @JvmStatic
  fun containsAnyKey(
    indicators: ArrayList<String>,
    keys: ArrayList<String>
  ): Boolean {
    if (CrashShield.isShielded(DeepLinkHelper::class.java)) return false

    try {
      for (text in indicators) {
        val isMatch = if (CrashShield.isShielded(instance)) {
          false
        } else {
          // 检查是否包含任何一个关键字
          try {
            var found = false
            for (keyword in keys) {
              // The match is case-sensitive. The collectors lowercase their output, so keys should
              // be lowercase too. For example, ["install now"] with ["install"] returns true.
              if (text.contains(keyword, ignoreCase = false)) {
                found = true
                break
              }
            }
            found
          } catch (throwable: Throwable) {
            CrashShield.shieldCrash(instance, throwable)
            false
          }
        }
        if (isMatch) return true
      }
      return false
    } catch (throwable: Throwable) {
      CrashShield.shieldCrash(DeepLinkHelper::class.java, throwable)
      return false
    }
  }


  /**
   * 获取指定文件扩展名的 MIME 类型
   * @param extension 文件扩展名
   * @return MIME 类型
   */
  @JvmStatic
  fun getMimeType(extension: String): String? {
    // A bare extension gets a leading dot, so "pdf" becomes ".pdf". Input that already contains a
    // dot is compared as it is, case-insensitively.
    val ext = if (extension.indexOf(".") == -1) {
      ".$extension"
    } else {
      extension
    }
    val mimeTypes = ExtensionTable.mimeTypes
    // Only the first 33 entries of the table are searched. No match returns null.
    for (i in 0 until 33) {
      val candidate = mimeTypes[i]
      if (ext.equals(candidate[0], true)) {
        return candidate[1]
      }
    }
    return null
  }



  // DataMapper 接口实现
  override fun toIterable(source: Any?): Iterable<*>? {
    // A source that is not a Carrier throws ClassCastException here.
    val carrier = source as Carrier
    return carrier.source().items() as Iterable<*>?
  }

  // DigestUpdater 接口实现
  override fun updateDigest(bytes: ByteArray, value: Any?, digest: MessageDigest) {
  }

  // OnFailureListener 接口实现
  override fun onFailure(e: Exception) {
    Log.e("OptionalModuleUtils", "Failed to check feature availability", e)
  }
}
