package app.core

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Patterns
import com.x.secret.browser.R
import androidx.core.content.ContextCompat
import java.io.File
import java.net.URL
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Stateless helpers for URLs, MIME types and file names; no member keeps state between calls.
 */
object UrlUtils {

    /**
     * Converts a MIME type to a file extension.
     *
     * @param fileName The name of the file.
     * @param contentType The MIME type of the file.
     * @return The file name with the appropriate extension appended.
     */
    fun appendExtensionByMime(fileName: String, contentType: String): String {
        // Parameters such as "; charset=utf-8" are dropped and the type is lowercased before the
        // lookup, so "Image/PNG" also matches.
        val extension = mimeToExtension.getOrElse(contentType.substringBefore(';').trim().lowercase(Locale.ROOT)) { "" }
        if (extension.isNotEmpty()) {
            return "$fileName.$extension"
        }
        return fileName
    }

    /**
     * Checks if a given URL is a stream URL based on its last path segment.
     *
     * @param url The URL to check.
     * @return True if the URL is a stream URL, false otherwise.
     */
    fun isStreamUrl(url: String): Boolean {
        val url = stripUrlSuffix(url)
        if (TextUtils.isEmpty(url)) return false
        for (ext in streamExtensions) {
            if (url.contains(ext)) return true
        }
        return false
    }

    /**
     * Extracts all URLs from a given string of text.
     *
     * @param text The text to extract URLs from.
     * @return An ArrayList containing all extracted URLs.
     */
    fun extractUrls(text: String): ArrayList<String> {
        val urlPattern = "(?i)\\b((?:https?://|www\\d{0,3}[.]|[a-z0-9.\\-]+[.][a-z]{2,4}/)(?:[^\\s()<>]+|\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\))+(?:\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\)|[^\\s`!()\\[\\]{};:'\".,<>?«»“”‘’]))"
        // The pattern is compiled again on every call.
        val pattern: Pattern = Pattern.compile(urlPattern)
        val matcher: Matcher = pattern.matcher(text)
        val urls = ArrayList<String>()
        while (matcher.find()) {
            urls.add(matcher.group())
        }
        return urls
    }

    /**
     * Resolves a possibly relative URL against a base URL.
     *
     * @param baseUrl The base URL.
     * @param path The path to resolve.
     * @return The resolved absolute URL.
     */
    fun resolveUrl(baseUrl: String?, path: String?): String {
        // Returns "" when either argument is null or empty, so callers can't tell this apart from
        // a failed resolve.
        if (baseUrl.isNullOrEmpty()) {
            return ""
        }
        if (path.isNullOrEmpty()) {
            return ""
        }
        var isValid = false
        try {
            // The path is taken as absolute when java.net.URL can parse it alone, which needs a
            // scheme. In that case it is returned unchanged.
            isValid = isValidUrl(path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return if (isValid) {
            path
        } else {
            try {
                val base1 = URL(baseUrl)
                URL(base1, path).toString()
            } catch (e1: Exception) {
                e1.printStackTrace()
                ""
            }
        }
    }

    /**
     * Retrieves a color based on the given index.
     *
     * @param index The index of the color.
     * @param context The context to access resources.
     * @return The color as an integer.
     */
    fun getColorForIndex(index: Int, context: Context): Int {
        // Indices 0 to 4 pick fixed colours. Any other value, including negatives, falls back to
        // sky.
        when (index) {
            0 -> {
                return ContextCompat.getColor(context, R.color.red)
            }

            1 -> {
                return ContextCompat.getColor(context, R.color.green)

            }

            2 -> {
                return ContextCompat.getColor(context, R.color.blue)
            }

            3 -> {
                return ContextCompat.getColor(context, R.color.yellow)
            }

            4 -> {

                return ContextCompat.getColor(context, R.color.pink)
            }

            else -> {
                return ContextCompat.getColor(context, R.color.sky)
            }
        }
    }

    /**
     * Gets the file extension from a given filename.
     *
     * @param filename The filename to extract extension from.
     * @return The file extension, or an empty string if none is found.
     */
    fun getFileExtension(filename: String): String {
        if (filename.isNotEmpty()) {
            // Takes the text after the last dot: "a.tar.gz" gives "gz", "name." gives "", and no
            // dot gives "".
            val i = filename.lastIndexOf('.')
            if (i >= 0) {
                return filename.substring(i + 1)
            }
        }
        return ""
    }

    /**
     * Strips the fragment, the query and all leading path segments from a URL.
     *
     * @param OrgUrl The original URL.
     * @return The stripped URL.
     */
    fun stripUrlSuffix(OrgUrl: String): String {
        var url = OrgUrl
        if (TextUtils.isEmpty(url)) return ""
        // A '#' at index 0 is kept, because only p > 0 strips. The fragment is cut at its last
        // '#', the query at its first '?'.
        var p: Int = OrgUrl.lastIndexOf('#')
        if (p > 0)
            url = OrgUrl.substring(0, p)
        p = url.indexOf('?')
        if (p > 0) url = url.substring(0, p)
        val q: Int = url.lastIndexOf('/')
        if (q >= 0) url = url.substring(q + 1)
        return url
    }

    /**
     * Gets the last path segment of a URL.
     *
     * @param url The URL string.
     * @return The last path segment.
     */
    fun getLastPathSegment(url: String): String {
        try {
            // URL.path already excludes the query. Relative or unparseable input lands in the
            // catch and gives "".
            val path: String = URL(url).path
            val lastSlashIndex: Int = path.lastIndexOf('/')
            var filename: String = path.substring(lastSlashIndex + 1)
            if (filename.lastIndexOf("?") != -1) {
                filename = filename.substring(0, filename.lastIndexOf("?"))
            }
            return filename
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * Truncates a name to a specified maximum length.
     *
     * @param name The name to truncate.
     * @return The truncated name.
     */
    fun truncateName(name: String): String {
        val maxLength: Int = 255
        // The 255 limit counts UTF-16 chars, not bytes. An extension past the cut is lost.
        if (name.length > maxLength) {
            return name.substring(0, maxLength)
        } else {
            return name
        }
    }

    /**
     * Generates a unique filename by appending a suffix to avoid conflicts.
     *
     * @param path The base directory where the file will be saved.
     * @param filename The base file name.
     * @param ext The file extension.
     * @return A unique file name.
     */
    fun uniqueFileName(path: String, filename: String, ext: String): String {
        // With an empty ext the name ends in a bare dot, e.g. "name.".
        var newFileName: String = "$filename.$ext"
        var suffix: Int = 0

        // check if file with name exists, and append a suffix to make it unique
        while (File(path, newFileName).exists()) {
            suffix++
            newFileName = "$filename($suffix).$ext"
        }
        return newFileName
    }

    /**
     * Gets a safe file extension from a filename, ensuring it contains only valid characters.
     *
     * @param filename The filename to extract the extension from.
     * @return The safe file extension, or an empty string if none is valid.
     */
    fun getSafeExtension(filename: String): String {
        // The whole filename must consist of letters, digits and _ . - ( ) %. So "my clip.mp4", or
        // any non-ASCII name, gives "".
        if (!filename.isEmpty() && Pattern.matches("[a-zA-Z_0-9\\.\\-\\(\\)\\%]+", filename)) {
            val p: Int = filename.lastIndexOf('.')
            if (p >= 0) {
                return filename.substring(p + 1)
            }
        }
        return ""
    }

    /**
     * Extracts the host from a given URL.
     *
     * @param url The URL to extract the host from.
     * @return The host of the URL.
     */
    fun getHost2(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        } else {
            try {
                // Relative or scheme-less strings parse with a null host and give "".
                return Uri.parse(url).host ?: ""
            } catch (e: Exception) {
                return ""
            }
        }
    }

    /**
     * Parses query parameters from a URL.
     *
     * @param url The URL to parse.
     * @return A map of query parameters.
     */
    fun parseQueryParams(url: String?): LinkedHashMap<String, String> {
        val queryParams = LinkedHashMap<String, String>()
        runCatching {
            // A null or malformed url, or one with no query, leaves the map empty. Values are not
            // URL-decoded.
            URL(url).query?.split("&")?.forEach { queryParam ->
                val keyValue = queryParam.split("=", limit = 2).map { it.trim() }
                // "a=b=c" stores "b=c" for "a". A pair with no '=' stores an empty value. A
                // repeated key keeps its first position but takes the last value.
                queryParams[keyValue[0]] = keyValue.getOrElse(1) { "" }
            } ?: return queryParams
        }
        return queryParams
    }

    /**
     * Checks if a URL is an M3U8 URL by looking for the ".m3u8" extension.
     *
     * @param url The URL to check.
     * @return True if the URL is an M3U8 URL, false otherwise.
     */
    fun isM3u8Url(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false

        // Lowercased so that ".M3U8" also matches. The query is cut at the first '?', then the
        // fragment at the last '#' of what remains.
        val temp = url.lowercase(Locale.getDefault())
        var q = temp.indexOf("?")
        val shortUrl = if (q != -1) {
            temp.substring(0, q)
        } else {
            temp
        }
        q = shortUrl.lastIndexOf("#")
        val isM3u8Url = if (q != -1) {
            val shortUrl2 = shortUrl.substring(0, q)
            shortUrl2.endsWith(".m3u8")
        } else { // No # sign in given url
            shortUrl.endsWith(".m3u8")
        }
        return isM3u8Url
    }

    /**
     * Validates whether a string is a valid URL.
     *
     * @param url The URL to validate.
     * @return True if the URL is valid, false otherwise.
     */
    fun isValidUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return try {
            // Passes only when java.net.URL accepts it, which needs a known scheme: "example.com"
            // alone is false.
            val u: URL = URL(url)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Checks if a given URL is a valid web URL.
     *
     * @param url The URL to check.
     * @return True if the URL is a valid web URL, false otherwise.
     */
    fun isWebUrl(url: String): Boolean {
        // Unlike isValidUrl, Patterns.WEB_URL also accepts scheme-less hosts such as
        // "example.com". Surrounding whitespace is ignored.
        return Patterns.WEB_URL.matcher(url.trim()).matches()
    }

    /**
     * Appends the "gclid" query parameter from a URL to the URL given in its "adurl" parameter.
     *
     * @param url The URL to check for the "gclid" parameter.
     * @return The modified URL with the "gclid" query parameter, or the original URL if none is found.
     */
    fun appendGclid(url: String?): String? {
        runCatching {
            if (url.isNullOrEmpty()) {
                return url
            }

            var gclid = ""
            val volumeMap = parseQueryParams(url)

            // The map holds at most one "gclid" entry, so this loop picks up at most one value.
            volumeMap.forEach { (key, value) ->
                if ("gclid" == key && value.isNotEmpty()) {
                    gclid = value
                }
            }

            val adUrl = "adurl="
            val index = url.indexOf(adUrl)
            if (index != -1) {
                val rawAdUrl = url.substring(index + adUrl.length)
                // A plain value runs to the end of the link (its own query included); an encoded
                // one ends at the next '&' and is decoded.
                val adUrlParam = if (rawAdUrl.contains("://")) rawAdUrl else Uri.decode(rawAdUrl.substringBefore('&'))
                if (gclid.isEmpty()) return adUrlParam
                val separator = if (adUrlParam.contains('?')) "&" else "?"
                return "$adUrlParam${separator}gclid=$gclid"
            }
        }
        return url
    }

    /**
     * Matched as substrings of the last path segment by isStreamUrl.
     */
    private val streamExtensions = arrayListOf("m3u8", "mp4", "flv", "mpeg")

    // Stream extensions with the MIME types that may be served for them.
    private val streamMimeTypes = hashMapOf(
        "m3u8" to arrayListOf(
            "application/octet-stream",
            "application/vnd.apple.mpegurl",
            "application/mpegurl",
            "application/x-mpegurl",
            "audio/mpegurl",
            "audio/x-mpegurl",
            "text/plain; charset=utf-8",
            "text/html",
            "m3u8"
        ),
        "mp4" to arrayListOf("video/mp4", "application/mp4", "video/h264"),
        "flv" to arrayListOf("video/x-flv"),
        "f4v" to arrayListOf("video/x-f4v"),
        "mpeg" to arrayListOf("video/vnd.mpegurl")
    )

    /**
     * Keys must be bare, lowercase types without parameters, because appendExtensionByMime looks
     * them up exactly.
     */
    private val mimeToExtension: Map<String, String> = mapOf(
        "application/manifest+json" to "webmanifest",
        "text/javascript" to "js",

        "application/json" to "json",
        "application/msword" to "doc",

        "application/n-quads" to "nq",
        "application/n-triples" to "nt",

        "application/octet-stream" to "bin",

        "application/oda" to "oda",
        "application/pdf" to "pdf",
        "application/pkcs7-mime" to "p7c",
        "application/postscript" to "ps",
        "application/trig" to "trig",

        "application/vnd.apple.mpegurl" to "m3u8",
        "application/vnd.ms-excel" to "xls",
        "application/vnd.ms-powerpoint" to "ppt",

        "application/wasm" to "wasm",

        "application/x-bcpio" to "bcpio",
        "application/x-cpio" to "cpio",
        "application/x-csh" to "csh",
        "application/x-dvi" to "dvi",
        "application/x-gtar" to "gtar",
        "application/x-hdf" to "hdf",
        "application/x-hdf5" to "h5",
        "application/x-latex" to "latex",
        "application/x-mif" to "mif",
        "application/x-netcdf" to "cdf",
        "application/x-pkcs12" to "p12",
        "application/x-pn-realaudio" to "ram",
        "application/x-python-code" to "pyc",
        "application/x-sh" to "sh",
        "application/x-shar" to "shar",
        "application/x-shockwave-flash" to "swf",
        "application/x-sv4cpio" to "sv4cpio",
        "application/x-sv4crc" to "sv4crc",
        "application/x-tar" to "tar",
        "application/x-tcl" to "tcl",

        "application/x-tex" to "tex",
        "application/x-texinfo" to "texi",

        "application/x-troff" to "roff",
        "application/x-troff-man" to "man",
        "application/x-troff-me" to "me",
        "application/x-troff-ms" to "ms",
        "application/x-ustar" to "ustar",
        "application/x-wais-source" to "src",

        "application/xml" to "xml",
        "application/zip" to "zip",

        "audio/3gpp" to "3gp",
        "audio/3gpp2" to "3g2",
        "audio/aac" to "aac",
        "audio/basic" to "au",
        "audio/mpeg" to "mp3",
        "audio/opus" to "opus",
        "audio/x-aiff" to "aiff",
        "audio/x-pn-realaudio" to "ra",
        "audio/x-wav" to "wav",

        "image/avif" to "avif",
        "image/bmp" to "bmp",

        "image/gif" to "gif",
        "image/ief" to "ief",
        "image/jpeg" to "jpg",
        "image/heic" to "heic",
        "image/heif" to "heif",
        "image/png" to "png",
        "image/svg+xml" to "svg",
        "image/tiff" to "tiff",
        "image/vnd.microsoft.icon" to "ico",
        "image/webp" to "webp",
        "image/x-cmu-raster" to "ras",
        "image/x-portable-anymap" to "pnm",
        "image/x-portable-bitmap" to "pbm",
        "image/x-portable-graymap" to "pgm",
        "image/x-portable-pixmap" to "ppm",
        "image/x-rgb" to "rgb",
        "image/x-xbitmap" to "xbm",
        "image/x-xpixmap" to "xpm",
        "image/x-xwindowdump" to "xwd",

        "message/rfc822" to "eml",
        "text/css" to "css",
        "text/csv" to "csv",
        "text/html" to "html",
        "text/n3" to "n3",

        "text/plain" to "txt",
        "text/richtext" to "rtx",
        "text/tab-separated-values" to "tsv",
        "text/vtt" to "vtt",

        "text/x-python" to "py",
        "text/x-setext" to "etx",
        "text/x-sgml" to "sgm",

        "text/x-vcard" to "vcf",
        "text/xml" to "xml",

        "video/mp4" to "mp4",
        "video/mpeg" to "mpeg",
        "video/quicktime" to "qt",
        "video/webm" to "webm",
        "video/x-msvideo" to "avi",
        "video/x-sgi-movie" to "movie"
    )

}
