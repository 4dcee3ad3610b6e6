/*
 * Copies two remote config values into KeyValueStore after a fetch task finishes; defaults holds
 * the fallback value for each key.
 */
package app.core

import com.google.android.gms.tasks.Task
import config.ConfigTask
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.text.toLongOrNull

/**
 * 远程配置加载工具，将远程配置写入本地 KV。
 */
object RemoteConfigLoader {

    /** 远程配置默认值 */
    val defaults: Map<String, Any> = mapOf(
        Pair("Go_dailylucky_url", "https://www.horoscope.com/us/index.aspx"),
        Pair("Go_ggao_time", 40L)
    )

    val fetched = AtomicBoolean(false)

    /** 拉取完成后，将配置值写入本地 KV。 */
    fun onFetchComplete(task: Task<Boolean>) {
        // A failed fetch leaves the stored values unchanged.
        if (!task.isSuccessful) return
        val result = task.result
        val interop = KeyValueStore.useFallbackPrefs
        KeyValueStore.putValue(
            ConfigTask.instance().getString("Go_dailylucky_url"),
            "Go_dailylucky_url"
        )
        // A value that does not parse as a Long, such as "abc", is stored as 40 instead.
        KeyValueStore.putValue(
            ConfigTask.instance().getString("Go_ggao_time").toLongOrNull() ?: 40L,
            "Go_ggao_time"
        )
    }
}
