package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.ConcurrentHashMap

/**
 * 基于 SharedFlow 的全应用事件总线。
 *
 * 用法：
 * - 发送：`FlowBus.emitToFlow("key", event)`
 * - 监听：`FlowBus.collectWhenCreated(lifecycle, "key") { ... }`
 */
object FlowBus {

    /**
     * One flow per key, created on first use by whichever side asks first, sender or collector.
     */
    val flows: MutableMap<String, MutableSharedFlow<Any?>> = ConcurrentHashMap()

    /**
     * 获取指定 key 的 SharedFlow。
     */
    fun getFlow(key: String): MutableSharedFlow<Any?> =
        synchronized(flows) { flows.getOrPut(key) { MutableSharedFlow() } }

    /**
     * 在指定 key 的 Flow 上发送事件。
     */
    suspend fun emitToFlow(key: String, value: Any?) {
        getFlow(key).emit(value)
    }

    /**
     * 在生命周期为 CREATED 时收集指定 key 的事件。
     */
    suspend fun collectWhenCreated(
        lifecycle: Lifecycle,
        key: String,
        consumer: (Any?) -> Unit
    ) {
        // Collection restarts each time the lifecycle reaches CREATED, and this call suspends
        // until the lifecycle is destroyed.
        lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
            getFlow(key).collect { consumer(it) }
        }
    }

    /**
     * 消费指定 key 的事件（挂起式）。
     */
    suspend fun collectFlow(key: String, action: (Any?) -> Unit) {
        getFlow(key).collect { action(it) }
    }

    /** The bus itself, for callers that reach the object as an instance. */
    val instance: FlowBus
        get() = this

    /** Same as emitToFlow. */
    suspend fun post(key: String, value: Any?) = emitToFlow(key, value)

    /** Sends the event under its class name, the key its collectors use. */
    suspend fun post(value: Any) = emitToFlow(value::class.java.name, value)

    suspend fun emit(key: String, value: Any?) = emitToFlow(key, value)

    suspend fun emitEvent(key: String, value: Any?) = emitToFlow(key, value)

    suspend fun emitTo(key: String, value: Any?) = emitToFlow(key, value)

    suspend fun send(key: String, value: Any?) = emitToFlow(key, value)

    /** Same as collectWhenCreated. */
    suspend fun observe(lifecycle: Lifecycle, key: String, consumer: (Any?) -> Unit) =
        collectWhenCreated(lifecycle, key, consumer)

    suspend fun subscribe(lifecycle: Lifecycle, key: String, consumer: (Any?) -> Unit) =
        collectWhenCreated(lifecycle, key, consumer)
}
