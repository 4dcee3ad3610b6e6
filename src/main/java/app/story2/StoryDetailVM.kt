/*
 * Fetches a chapter's encrypted text, decrypts it with AES/CBC, lays it out with StaticLayout and
 * cuts it into page-high PageLayout entries. The result is published through pageDetails on the
 * main thread. Mode 0 replaces the page list, mode 1 puts the new pages before the current ones
 * and mode 2 after them, so modes 1 and 2 need pageDetails to hold a result already. An empty
 * fetch reports through callback and publishes an empty replacing list.
 */
package app.story2

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.context.AppContext
import app.core.AuthSyncManager
import app.core.HttpClient
import app.model.ChapterContent
import app.model.PageLayout
import app.res.ResourceHelper
import app.span.CustomTypefaceSpan
import app.util.px
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.charset.Charset
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class StoryDetailVM : ViewModel() {

    /**
     * The reader observes this as pagesData. This class never writes it.
     */
    val chapters = MutableLiveData<Any>()

    /**
     * Every normally returning path of loadPages posts here on Main. Modes 1 and 2 also read the
     * previous value back from it.
     */
    val pageDetails = MutableLiveData<PageDetailResult>()

    /**
     * Receives R.string.failed_load_localhost when a fetch returns an empty body.
     */
    var callback: ((Any?)->Unit)? = null

    /** The chapter list, under the name the reader observes it. */
    val pagesData: MutableLiveData<Any> get() = chapters

    /** The laid-out pages, under the name the reader observes them. */
    val loadingData: MutableLiveData<PageDetailResult> get() = pageDetails

    /** The load-failure callback, under the name the reader sets it. */
    var onChapterLoaded: ((Any?) -> Unit)?
        get() = callback
        set(value) {
            callback = value
        }

    /**
     * Returns the response body unchanged. An empty body becomes "" after the callback runs on
     * Main, and loadPages treats "" as failure.
     */
    suspend fun fetchText(path: String): CharSequence {
        val result = HttpClient.fetch(path, null).body
        if(result.isEmpty()){
            withContext(Dispatchers.Main){
                callback?.invoke(R.string.failed_load_localhost)
            }
            return ""
        }else{
            return result
        }
    }

    suspend fun loadPages(fictionId: Long?, pageWidth: Int, pageHeight: Int, chapter: ChapterContent?, selectedOffset: Int, offset: Int, mode: Int){
        // Without a chapter, only the placeholder page is published, replacing whatever was shown.
        // Mode 0 also inserts this same entry ahead of a chapter whose offset is 0.
        if(chapter==null){
            val pages = arrayListOf<PageLayout>()
            pages.add(0, PageLayout(0, 0, "", 0, 0, null, false, 1, false))
            val detail = PageDetailResult(current = 0, pages = pages, replace = true)
            withContext(Dispatchers.Main){
                pageDetails.value=detail
            }
            return
        }
        //远程加密内容
        val domain = AuthSyncManager.imgDomain
        val path = "${domain}/${chapter.url}"
        val result = fetchText(path) as String
        // The failure callback has already fired in fetchText. Here the shown pages are replaced
        // with an empty list.
        if (result == "") {
            withContext(Dispatchers.Main) {
                pageDetails.value = PageDetailResult(
                    current = 0, pages = listOf<PageLayout>(), replace = true
                )
            }
            return
        }
        val key = chapter.aesKey
        val iv = chapter.aesIv
        var decrypted: String? = null
        // The key and IV are the UTF-8 bytes of the strings. AES accepts a 16, 24 or 32 byte key,
        // and CBC needs a 16 byte IV. A wrong length, bad Base64 or bad padding throws, and the
        // catch below handles it.
        if (key != null && iv != null) {
            try {
                val encryptedBytes = Base64.getDecoder().decode(result)
                val keySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
                val ivSpec = IvParameterSpec(iv.toByteArray(Charsets.UTF_8))
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
                val decryptedBytes = cipher.doFinal(encryptedBytes)
                decrypted = String(decryptedBytes, Charset.forName("UTF-8"))
            } catch (e: Exception) {
                e.printStackTrace()
                decrypted = null
            }
        }
        // Missing key/iv or a failed decryption leaves an empty body
        val text = (decrypted ?: "").trim { it <= ' ' }
        // The title and a newline come before the body, and the three spans cover both. A title
        // "Ch 1" has length 4, so the spans cover indices 0 to 5, that is "Ch 1\n".
        val combine = "${chapter.chapterTitle}\n${text}"
        // 创建 SpannableString
        val spannable = SpannableString(combine)
        val chapterTitleLength = chapter.chapterTitle?.length ?: 0
        // Scales the title to 1.3 / 1.1, about 1.18 times the body size.
        spannable.setSpan(
            RelativeSizeSpan(1.3f / 1.1f),
            0,
            chapterTitleLength + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#1751A0")),
            0,
            chapterTitleLength + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val boldTypeface = ResourceHelper.getFont(2131296257, AppContext.get())
        spannable.setSpan(
            CustomTypefaceSpan(boldTypeface),
            0,
            chapterTitleLength + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val totalLength = spannable.length
        val textSize = 22f
        // Width and line breaks depend on this paint, so the whole chapter layout and each
        // per-page layout must use the same one.
        val paint = TextPaint().apply {
            color = AppContext.get().getColor(R.color.website_text)
            isAntiAlias = true
            typeface = Typeface.DEFAULT
            this.textSize = textSize.px
        }
        // paragragphStart is the text index where the current page begins. charPosition counts
        // finished pages. charHeight is the layout y at which the current page starts. lineIndex
        // is the line being tested.
        var paragragphStart = 0
        var charPosition = 0
        var charHeight = 0
        var lineIndex = 0
        val pages = arrayListOf<PageLayout>()
        // The whole chapter is laid out once with a 1.7 line spacing multiplier, only to find line
        // breaks and line bottoms.
        val layout = StaticLayout.Builder.obtain(
            spannable, 0, spannable.length, paint,
            pageWidth
        )
            .setLineSpacing(0f, 1.7f)
            .build()
        val lineCount = layout.lineCount
        val recordDao = BrowserDB.getInstance().chapterReadDao()
        // Any stored record for this fiction and chapter makes every page's permission false.
        val locks = recordDao.queryRecords(fictionId ?: 0L, chapter.chapterId ?: 0L)
        var marker = 0
        var markerFound = false
        // Cut the laid out text into pages that fit the page height
        while (paragragphStart < totalLength) {
            if (lineIndex >= lineCount || layout.getLineBottom(lineIndex) - charHeight >= pageHeight) {
                lineIndex -= 1
                val lineEnd = layout.getLineEnd(lineIndex)
                // The marker is recorded only when this chapter is the selected one and offset is
                // nonzero. It is the index of the first page whose text ends past offset.
                if (selectedOffset == chapter.offset && offset != 0 && lineEnd > offset && !markerFound) {
                    marker = charPosition
                    markerFound = true
                }
                // Each page is laid out again on its own, so its layout starts at the page's first
                // line.
                val pageText = spannable.subSequence(paragragphStart, lineEnd)
                val pageLayout = StaticLayout.Builder.obtain(
                    pageText, 0, pageText.length, paint,
                    pageWidth
                )
                    .setLineSpacing(0f, 1.7f)
                    .build()
                pages.add(
                    PageLayout(
                        textStart = paragragphStart,
                        page = charPosition,
                        title = chapter.chapterTitle.toString(),
                        chapterOffset = chapter.offset,
                        length = totalLength,
                        textLayout = pageLayout,
                        permission = chapter.position == 1 && locks.isEmpty(),
                        0,
                        first = charPosition == 0
                    )
                )
                // After this page is recorded, the next page starts at the following line,
                // measured from this page's last line bottom.
                charPosition += 1
                charHeight = layout.getLineBottom(lineIndex)
                paragragphStart = lineEnd
            }
            lineIndex += 1
        }
        // The total only becomes known after the loop, so every page is stamped with the chapter's
        // page count here.
        for (page in pages) {
            page.lineCount = charPosition
        }
        var resultPages: List<PageLayout>
        var currentPage: Int
        when (mode) {
            0 -> {
                // For the chapter at offset 0, the placeholder page goes first. When offset is
                // positive the marker moves by one, so it still points at the same text page.
                if(chapter.offset==0){
                    pages.add(0, PageLayout(0, 0, "", 0, 0, null, false, 1, false))
                    if (offset > 0) {
                        marker += 1
                    }
                }
                currentPage=marker
                resultPages = pages
            }
            // With 5 new pages ahead of 8 existing ones, the list has 13 entries and current is 13
            // - 8 = 5. That is the page that was first before, so the view stays put.
            1 -> {
                val source = pageDetails.value as PageDetailResult
                val combine = arrayListOf<PageLayout>()
                combine.addAll(pages)
                combine.addAll(source.pages)
                resultPages = combine
                currentPage = combine.size - source.pages.size
            }
            else -> {
                val source = pageDetails.value as PageDetailResult
                val combine = arrayListOf<PageLayout>()
                combine.addAll(source.pages)
                combine.addAll(pages)
                resultPages = combine
                currentPage = source.pages.size - 1
            }
        }
        // Only mode 0 tells observers to replace the list rather than merge into it.
        withContext(Dispatchers.Main) {
            pageDetails.value = PageDetailResult(
                current = currentPage,
                pages = resultPages,
                replace = mode == 0
            )
        }
    }
}
