package app.core

/**
 * 一次请求的结果信息。
 * [code] 响应状态码
 * [realUrl] 实际 URL
 * [headerMap] 响应头
 */
class RedirectInfo(
    val code: Int,
    val realUrl: String,
    val headerMap: Map<String, List<String>>
) {
    val headers: Map<String, List<String>> get() = headerMap
}
