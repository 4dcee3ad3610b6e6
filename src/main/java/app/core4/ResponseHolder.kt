/*
 * Packs several unrelated roles into one class with three untyped slots, primary, secondary and
 * tertiary, whose contents depend on which constructor built the object. Every method casts the
 * slots to the types it expects, so only the methods that match the constructor used will work;
 * the rest fail with a ClassCastException or NullPointerException. The roles include an HTTP
 * response with a header list, a Room database helper, an image source decoded from a rewindable
 * file descriptor, a per-key registry cache, a surface releaser and a task scheduler.
 */
package app.core4

import helpers.MathUtils
import androidx.room.RoomDatabase as AppDatabase
import database.HistoryDao
import android.content.ClipDescription
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.Surface
import app.datastore.DeferredAction
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
import com.bytedance.sdk.component.yeq.iUW.Dzn
import com.google.gson.internal.ObjectConstructor
import streams.ByteStream
import streams.StreamReader
import decoding.DecodeSource
import headers.HeaderEntry
import mapping.ValueMapper
import settings.ResponseSettings
import tasks.MlKitTask
import java.io.IOException
import java.io.InputStream
import java.util.EnumMap
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.function.Function
import resolution.DescriptorResolver
import providers.Lazy
import json.JsonValue
import templates.TemplateContainer
import cursors.CursorUtil
import coroutines.CoroutineScopes
import imaging.ImageInput
import executors.TaskExecutor
import executors.TaskSlot
import scheduling.ConfigRequest
import scheduling.RequestScheduler
import scheduling.TaskFuture
import adapters.BitmapSupplier
import adapters.ContextSupplier
import adapters.FetchAdapter
import classfinding.KotlinClassFinder
import futures.ResponseSource
import fetching.DataFetcher
import registry.Registry
import registry.RegistryKey

class ResponseHolder : ResponseSource<Void?>, RequestScheduler, ImageInput, DecodeSource, StreamReader, ObjectConstructor<Any?> {
    var primary: Any? = null
    var secondary: Any? = null
    var tertiary: Any? = null

    /**
     * Delegates with tertiary = response, primary = a new ArrayList and secondary = settings, then
     * fills primary with one HeaderEntry per header, in header order.
     */
    constructor(response: Dzn?, settings: ResponseSettings?) : this(response, ArrayList<Any>(), settings) {
        val headers = response!!.sVK()
        if (headers != null) {
            for (i in 0 until headers.iUW()) {
                (primary as MutableList<Any?>).add(HeaderEntry(headers.iUW(i), headers.yeq(i)))
            }
        }
    }

    constructor(tertiary: Any?, primary: Any?, secondary: Any?) {
        this.tertiary = tertiary
        this.primary = primary
        this.secondary = secondary
    }

    constructor(source: Lazy?, templateContainer: TemplateContainer, parsingErrorLogger: JsonValue) {
        primary = templateContainer
        secondary = parsingErrorLogger
        tertiary = ValueMapper<Any?>(1, DeferredAction<Any?>(17, source, this))
    }

    /**
     * Gives primary = resolver, secondary = kotlinClassFinder and tertiary = a new
     * ConcurrentHashMap.
     */
    constructor(resolver: DescriptorResolver, kotlinClassFinder: KotlinClassFinder) : this(
        ConcurrentHashMap<Any, Any>(),
        resolver,
        kotlinClassFinder
    )

    /**
     * The database ends up in primary, and the suppliers built from this object replace the nulls
     * passed for secondary and tertiary.
     */
    constructor(database: AppDatabase?) : this(null, database, null) {
        secondary = BitmapSupplier(this, database, 15)
        tertiary = ContextSupplier(this, database, 4)
    }

    constructor(registry: Registry?) : this(
        EnumMap<RegistryKey, Int>(RegistryKey::class.java),
        registry,
        EnumMap<RegistryKey, Int>(RegistryKey::class.java)
    )

    /**
     * Gives tertiary = the rewinder, primary = fetcher and secondary = list, which is the layout
     * decodeBitmap, getLength and getImageType cast to.
     */
    constructor(descriptor: ParcelFileDescriptor?, list: List<*>, fetcher: DataFetcher) : this(
        ParcelFileDescriptorRewinder(
            descriptor
        ), fetcher, list
    )

    /**
     * Gives tertiary = null and two empty lists in primary and secondary, so any method that casts
     * tertiary throws.
     */
    constructor() : this(null, emptyList<Any>(), emptyList<Any>())

    fun getInputStream(): InputStream {
        return (tertiary as Dzn?)!!.Gv().cMp()
    }

    /**
     * Maps the code returned by cMp to a reason phrase. Any code not listed, such as 100 or 207,
     * returns an empty string.
     */
    fun getStatusMessage(): String {
        val i = (tertiary as Dzn?)!!.cMp()
        return when (i) {
            200 -> "OK"
            201 -> "Created"
            202 -> "Accepted"
            203 -> "Non-Authoritative"
            204 -> "No Content"
            205 -> "Reset Content"
            206 -> "Partial Content"
            300 -> "Multiple Choices"
            301 -> "Moved Permanently"
            302 -> "Temporary Redirect"
            303 -> "See Other"
            304 -> "Not Modified"
            305 -> "Use Proxy"
            400 -> "Bad Request"
            401 -> "Unauthorized"
            402 -> "Payment Required"
            403 -> "Forbidden"
            404 -> "Not Found"
            405 -> "Method Not Allowed"
            406 -> "Not Acceptable"
            407 -> "Proxy Authentication Required"
            408 -> "Request Time-Out"
            409 -> "Conflict"
            410 -> "Gone"
            411 -> "Length Required"
            412 -> "Precondition Failed"
            413 -> "Request Entity Too Large"
            414 -> "Request-URI Too Large"
            415 -> "Unsupported Media Type"
            500 -> "Internal Server Error"
            501 -> "Not Implemented"
            502 -> "Bad Gateway"
            503 -> "Service Unavailable"
            504 -> "Gateway Timeout"
            505 -> "HTTP Version Not Supported"
            else -> ""
        }
    }

    /**
     * The descriptor is rewound before each decode, so repeated calls read the file from its
     * start.
     */
    override fun decodeBitmap(options: BitmapFactory.Options?): Bitmap? {
        return BitmapFactory.decodeFileDescriptor((tertiary as ParcelFileDescriptorRewinder?)!!.rewindAndGet().fileDescriptor, null, options)
    }

    /**
     * Never returns a value: if MathUtils.fail returns, a NullPointerException is thrown anyway.
     */
    override fun construct(): Any? {
        MathUtils.fail(primary)
        throw NullPointerException()
    }

    override fun release() {}

    @Throws(IOException::class)
    override fun getLength(): Int {
        return CursorUtil.readLength(secondary as List<*>?, FetchAdapter(tertiary as ParcelFileDescriptorRewinder?, primary as DataFetcher?))
    }

    override fun getResponseBody(): Any? {
        return null
    }

    /**
     * Reads length bytes into the primary buffer at the offset held in secondary[0], then moves
     * the offset forward. For example, an offset of 0 with a length of 16 means the next call
     * writes at 16. The stream is closed even when read throws, and in that case the offset is not
     * moved.
     */
    @Throws(IOException::class)
    override fun readInto(length: Int, stream: ByteStream) {
        val buf = primary as ByteArray?
        try {
            stream.read(buf, (secondary as IntArray)[0], length)
            (secondary as IntArray)[0] += length
        } finally {
            stream.close()
        }
    }

    override fun getDescription(): ClipDescription? {
        return secondary as ClipDescription?
    }

    override fun getDataUri(): Uri? {
        return primary as Uri?
    }

    @Throws(IOException::class)
    override fun getImageType(): ImageType {
        return CursorUtil.readImageType(
            secondary as List<*>?,
            TabCallback(tertiary as ParcelFileDescriptorRewinder?, primary as DataFetcher?, 5)
        )
    }

    override fun reset() {}

    /**
     * Falls back to "http/1.1" when tertiary is null or its me() result is null.
     */
    fun getProtocol(): String {
        val dzn: Dzn? = tertiary as Dzn?
        return if (dzn != null && dzn.me() != null) dzn.me().toString() else "http/1.1"
    }

    override fun getResponseUri(): Uri? {
        return tertiary as Uri?
    }

    /**
     * Binds id to parameter 1 of the acquired statement and runs it inside a transaction. The
     * finally block ends the transaction, which Room rolls back unless it was marked successful,
     * and returns the statement to tertiary even when execute throws. assertNotMainThread makes a
     * main-thread call fail before anything runs.
     */
    fun deleteById(id: Long) {
        (primary as AppDatabase?)!!.assertNotMainThread()
        val acquire = (tertiary as MlKitTask?)!!.acquire()
        acquire.bindLong(1, id)
        (primary as AppDatabase?)!!.beginTransaction()
        try {
            acquire.execute()
            (primary as AppDatabase?)!!.setTransactionSuccessful()
        } finally {
            (primary as AppDatabase?)!!.endTransaction()
            (tertiary as MlKitTask?)!!.release(acquire)
        }
    }

    /**
     * Scans the headers in order and returns the first exact, case-sensitive name match, so the
     * earliest of duplicate headers wins. A null or empty list gives null, and a null entry throws
     * because of the !! check.
     */
    fun findHeaderByName(str: String): HeaderEntry? {
        val list = primary as MutableList<*>?
        if (list == null || list.size <= 0) {
            return null
        }
        for (entry in list) {
            val header = entry as HeaderEntry?
            if (str == header!!.name) {
                return header
            }
        }
        return null
    }

    /**
     * Calls findHeaderByName twice, so the list is scanned twice on a match.
     */
    fun getHeaderValue(str: String): String? {
        return if (findHeaderByName(str) != null) {
            findHeaderByName(str)!!.value
        } else null
    }

    /**
     * Always throws, with the original failure kept as the cause.
     */
    override fun onFailure(th: Throwable) {
        throw IllegalStateException("Future should never fail. Did it get completed by GC?", th)
    }

    /**
     * Releases the Surface in primary before the SurfaceTexture in secondary.
     */
    override fun onSuccess(
        result: Void?
    ) {
        (primary as Surface?)!!.release()
        (secondary as SurfaceTexture?)!!.release()
    }

    /**
     * Adds a listener built from this object to config.future on the coroutine executor; no
     * listener is added when future is null. It then hands config to the completer of the TaskSlot
     * in tertiary and returns a name built from the Callable in secondary.
     */
    override fun schedule(config: ConfigRequest): Any {
        val listener = androidx.activity.f_2(this,
            4
        )

        val executor: TaskExecutor = CoroutineScopes.executor()
        val future: TaskFuture? = config.future

        future?.addListener(listener, executor)

        (tertiary as TaskSlot?)!!.completer.set(config)

        return "HandlerScheduledFuture-" + (secondary as Callable<*>).toString()
    }

    fun getStatusCode(): Int {
        return (tertiary as Dzn?)!!.cMp()
    }

    /**
     * Runs insertAll inside one transaction, so either the whole list is committed or, if
     * insertAll throws, none of it is.
     */
    fun replaceAll(list: List<*>) {
        (primary as AppDatabase?)!!.assertNotMainThread()
        (primary as AppDatabase?)!!.beginTransaction()
        try {
            (secondary as HistoryDao?)!!.insertAll(list)
            (primary as AppDatabase?)!!.setTransactionSuccessful()
        } finally {
            (primary as AppDatabase?)!!.endTransaction()
        }
    }

    /**
     * Keys that are not cacheable call function on every request. Cacheable keys call it once and
     * store the result in map, so a second request for the same key reuses 42 without calling
     * function. A null result is stored as null and therefore computed again on the next request.
     */
    fun getOrCompute(
        key: RegistryKey,
        map: EnumMap<RegistryKey, Int?>,
        function: Function<Registry?, Int?>
    ): Int? {
        if (!key.isCacheable()) {
            return function.apply(primary as Registry?)
        }
        var num = map[key]
        if (num == null) {
            num = function.apply(primary as Registry?)
            map[key] = num
        }
        return num
    }
}
