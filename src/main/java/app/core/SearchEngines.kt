/*
 * Maps engine keys to SearchEngine entries and builds search URLs from the address bar text. The
 * prefix comes either from the caller or from the engine whose key is saved under
 * KEY_CURRENT_SEARCH_ENGINE.
 */
package app.core

import mathutil.MathUtils
import java.net.URLEncoder

/**
 * 搜索引擎注册表。
 */
object SearchEngines {
    val engines: Map<String, SearchEngine> = mapOf(
        "GOOGLE" to SearchEngine("GOOGLE", 2131231931, 2131821445, "https://www.google.com/search?q="),
        "BING" to SearchEngine("BING", 2131231914, 2131821104, "https://www.bing.com/search?q="),
        "YAHOO" to SearchEngine("YAHOO", 2131232529, 2131821909, "https://search.yahoo.com/yhs/search?p="),
        "DUCKDUCKGO" to SearchEngine("DUCKDUCKGO", 2131231926, 2131821350, "https://duckduckgo.com/?q="),
        "YANDEX" to SearchEngine("YANDEX", 2131231974, 2131821910, "https://yandex.com/search/?text="),
        "BAIDU" to SearchEngine("BAIDU", 2131231913, 2131821064, "https://m.baidu.com/s?wd="),
        "COCCOC" to SearchEngine("COCCOC", 2131231922, 2131821209, "https://coccoc.com/search?query=")
    )

    /**
     * 构建搜索 URL。
     *
     * @param currentText 当前地址栏文本
     * @param searchPrefix 直接使用的 URL 前缀，空时使用当前搜索引擎
     */
    fun buildSearchUrl(currentText: String, searchPrefix: String): String {
        val prefix = if (searchPrefix.isNotEmpty()) searchPrefix else getCurrentSearchEngine().url
        // The text is form-encoded as UTF-8 before MathUtils.concat joins it with the prefix. For
        // example, "a&b c" becomes "a%26b+c", so its characters cannot break the query string.
        return MathUtils.concat(prefix, URLEncoder.encode(currentText, "UTF-8"))
    }

    /**
     * 获取用户当前选中的搜索引擎。
     */
    fun getCurrentSearchEngine(): SearchEngine {
        val engineKey = KeyValueStore.getString("KEY_CURRENT_SEARCH_ENGINE", "GOOGLE")
        // A stored key that is not in engines falls back to GOOGLE. The !! cannot fail because
        // GOOGLE is always in the map.
        return engines[engineKey] ?: engines["GOOGLE"]!!
    }
}
