package app.core

/**
 * 请求结果：状态码与结果文本。
 */
class ApiResult(
    val code: Int,
    val result: String
)
