package app.core

/**
 * 搜索引擎标识和配置。
 *
 * @property key 搜索引擎唯一标识 key
 * @property icon 图标资源 ID
 * @property desc 描述文字资源 ID
 * @property url 搜索 URL 前缀
 */
data class SearchEngine(
    val key: String,
    val icon: Int,
    val desc: Int,
    val url: String
) {
    /** Drawable id of the engine's icon. */
    val iconRes: Int
        get() = icon

    /** String id of the engine's name. */
    val descRes: Int
        get() = desc
}
