/*
 * ActionHolder plays several unrelated roles, picked by `kind` and by which constructor filled the
 * three untyped slots `primary`, `secondary` and `tertiary`. Each method casts the slots back to
 * the types its own role needs. A method called on a holder built for another role fails at those
 * casts. The roles are a Room DAO for `storylock` rows, an HTTPS GET client, a drawable
 * transformer that picks a bitmap or GIF path, a future callback that completes a `Completer`, a
 * line iterator, a lifecycle event poster and a request builder that applies shared defaults.
 */
package app.core4

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import java.util.NoSuchElementException
import java.util.Queue
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import javax.net.ssl.HttpsURLConnection
import com.google.gson.internal.ObjectConstructor
import futures.FutureCallback
import storage.Dao
import transcoding.ResourceTransformer
import histogram.HistogramReporter
import histogram.HistogramReporterDelegate
import pool.BitmapPool
import common.BitmapTransformer
import common.CanceledException
import common.OperationResult
import gifs.GifTransformer
import gif.GifDrawable
import androidx.room.RoomDatabase as Database
import database.InsertionAdapter
import database.Query
import queries.InsertAdapter
import queries.StatementTemplate
import executors.MainThreadExecutor
import serial.SerialExecutor
import requests.Request
import requests.RequestBuilder
import requests.RequestDefaults
import util.Utils
import http.HttpResponse
import resource.Resource
import options.Options
import bitmap.BitmapResource
import concurrent.Completer
import tasks.CancellableFuture
import dispatch.DispatchRunnable
import androidx.room.SharedSQLiteStatement

/**
 * The four interfaces let one instance be handed out as a future callback, a DAO, a resource
 * transformer or an object constructor, depending on how it was built.
 */
class ActionHolder() : FutureCallback, Dao, ResourceTransformer, ObjectConstructor<Any>
{
    // selects which behaviour the shared methods below carry out
    var kind: Int = 8
    var primary : Any? = null
    var secondary: Any? = null
    var tertiary: Any? = null

    /**
     * Generic form. `kind` 1 changes how `runAction` and `onFailure` complete the `Completer` held
     * in `secondary`.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) : this() {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * `kind` 3, used by `postOnFrame`. `Handler()` binds to the looper of the constructing thread,
     * so this must run on a thread that has one.
     */
    constructor(provider: androidx.lifecycle.LifecycleOwner) : this() {
        kind = 3
        secondary = androidx.lifecycle.LifecycleRegistry(provider)
        primary = Handler()
    }

    /**
     * The parameters arrive in the reverse of slot order, and each one is stored under its own
     * name.
     */
    constructor(tertiary: Any?, secondary: Any?, primary: Any?, kind: Int) : this() {
        this.kind = kind
        this.tertiary = tertiary
        this.secondary = secondary
        this.primary = primary
    }

    constructor(histogramReporterDelegate: HistogramReporterDelegate) : this() {
        kind = 12
        secondary = null
        primary = HistogramReporter(histogramReporterDelegate)
        tertiary = CopyOnWriteArraySet<Any?>()
    }

    /**
     * `kind` 7, used by `transform`: the pool backs bitmap wrapping, and the two transformers
     * handle bitmaps and GIFs.
     */
    constructor(pool: BitmapPool?, bitmapTransformer: BitmapTransformer?, gifTransformer: GifTransformer?) : this() {
        kind = 7
        secondary = pool
        primary = bitmapTransformer
        tertiary = gifTransformer
    }

    /**
     * `kind` 0, used by `insertAll`, `ReadItems` and `commitBatch`. The adapter and statement
     * template both get this holder and the database.
     */
    constructor(database: Database?) : this()
    {
        kind = 0
        secondary = database
        primary = InsertAdapter(this, database, 22)
        tertiary = StatementTemplate(this, database, 6)
    }

    /**
     * `kind` 5: a main-looper handler, an executor built over this holder, and a serial executor
     * over the given service.
     */
    constructor(service: ExecutorService?) : this()
    {
        kind = 5
        primary = Handler(Looper.getMainLooper())
        tertiary = MainThreadExecutor(this)
        secondary = SerialExecutor(service)
    }

    /**
     * `kind` 9, used by `fetchResponse`. `tertiary` starts as an empty map whose entries are sent
     * as request headers.
     */
    constructor(url: String?, params: HashMap<*, *>?) : this()
    {
        kind = 9
        secondary = url
        primary = params
        tertiary = java.util.HashMap<Any?, Any?>()
    }

    /**
     * `kind` 11, used by `addRequest`: the defaults go in `primary` and the built requests collect
     * in the list in `secondary`.
     */
    constructor(defaults: RequestDefaults?) : this(11, defaults, ArrayList<Any?>())

    /**
     * Non-null defaults overwrite whatever the builder already held. Null defaults leave the
     * builder's values alone. Every built request is also kept in the list.
     */
    fun addRequest(builder: RequestBuilder): Request {
        val intOption = (primary as RequestDefaults).intOption
        if (intOption != null) {
            builder.intOption = intOption
        }
        val flagOption = (primary as RequestDefaults).flagOption
        if (flagOption != null) {
            builder.flagOption = flagOption
        }
        val request = builder.build()
        (secondary as ArrayList<Request>).add(request)
        return request
    }

    @Throws(IOException::class)
    fun fetchResponse(): HttpResponse {
        var x: Int

        var inputStream: InputStream? = null
        var httpsURLConnection: HttpsURLConnection? = null
        var result : String?=null
        try {
            val s1 = buildUrl(
                secondary as String, primary as Map<*, *>)
            Log.isLoggable("FirebaseCrashlytics", 2)
            val url = URL(s1).openConnection() as HttpsURLConnection
            httpsURLConnection = url
            url.readTimeout=10000
            url.connectTimeout=10000;
            url.requestMethod="GET";  //Método de conexión
            for (obj in (tertiary as Map<*, *>).entries) {
                url.addRequestProperty(obj.key as String?, obj.value as String?)  //Se le añaden las cabeceras
            }
            url.connect()  //Se realiza la conexión en sí
            val i = url.responseCode   //Se obtiene el código de respuesta


            val inputStream2 = url.inputStream
            inputStream = inputStream2
            if (inputStream2 != null) {
                val bufferedReader: Reader = BufferedReader(InputStreamReader(inputStream2, "UTF-8"))
                // The body is read in chunks of up to 8192 characters until `read` returns -1.
                val arrayOfChar = CharArray(8192)
                val sb = StringBuilder()
                while (true) {
                    val c = bufferedReader.read(arrayOfChar)  //Se lee el InputStream
                    if (c == -1) {
                        break
                    }
                    sb.append(arrayOfChar, 0, c)
                }
                result = sb.toString()
            }
            x=i
        } catch (th: Throwable) {
            inputStream?.close()  //Se cierra la conexión
            httpsURLConnection?.disconnect()
            throw th
        }
        inputStream?.close()
        // The connection is non-null here because `openConnection` succeeded before any code that
        // reaches this line.
        httpsURLConnection!!.disconnect()
        return HttpResponse(x,result)
    }


    /**
     * A bitmap drawable is wrapped with the pool and sent to the bitmap transformer. A GIF sends
     * the original resource to the GIF transformer. Any other drawable yields null, and a null
     * resource throws at `!!`.
     */
    override fun transform(resource: Resource?, options: Options?): Resource? {
        val resource2 = resource!!.get() as Drawable?
        if (resource2 is BitmapDrawable) {
            return (primary as ResourceTransformer).transform(BitmapResource.obtain(resource2.bitmap, secondary as BitmapPool?), options)
        }
        if(resource2 is GifDrawable) {
            return (tertiary as ResourceTransformer).transform(resource, options)
        }
        return null
    }

    /**
     * With `kind` 1 the completer always gets null. Otherwise it gets `primary` as the result.
     */
    fun runAction()
    {
            when (kind) {
                1 -> {
                    (secondary as Completer).set(null)
                }
                else->{
                    (secondary as Completer).set(primary as OperationResult?)
                }
            }
    }
    /**
     * The delivered value is ignored; the completion comes only from the slots.
     */
    override fun onSuccess(resource: Any?) {
        runAction()
    }
    /**
     * With `kind` 1, a cancellation cancels `primary` without interrupting it, and any other error
     * still completes with null. Other kinds pass the error on.
     */
    override fun onFailure(e: Throwable) {
        if (kind == 1) {
            when (e) {
                is CanceledException -> {
                    (primary as CancellableFuture).cancel(false)
                }
                else -> {
                    (secondary as Completer).set(null)
                }
            }
        }
        else {
            (secondary as Completer).setException(e)
        }
    }

    /**
     * If `insert` throws, `setTransactionSuccessful` is skipped, so `endTransaction` rolls the
     * batch back.
     */
    fun insertAll(list: ArrayList<*>) {
        val database = secondary as Database
        database.assertNotMainThread()
        database.beginTransaction()
        try {
            (primary as InsertionAdapter).insert(list)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * The arguments bind to placeholders 1 and 2 in order; for example storyId 5 and chapterId 2
     * select rows with story_id=5 and chapter_id=2. No match returns an empty list. A missing
     * column throws, and the cursor and pooled query are released in every case.
     */
    fun ReadItems(storyId: Long, chapterId: Long): ArrayList<StoryLock> {
        val query = Query
            .acquire(2,"select * from storylock where story_id=? and chapter_id=?")
        query.bindLong(1, storyId)
        query.bindLong(2, chapterId)
        (secondary as Database).assertNotMainThread()
        val cursor = androidx.room.util.query(
           secondary as Database, query, false, null)
        try {
            val idIndex: Int = androidx.room.util.getColumnIndexOrThrow(cursor, "id")
            val storyIdIndex: Int = androidx.room.util.getColumnIndexOrThrow(cursor, "story_id")
            val chapterIdIndex: Int = androidx.room.util.getColumnIndexOrThrow(cursor, "chapter_id")
            val uploadedIndex: Int = androidx.room.util.getColumnIndexOrThrow(cursor, "uploaded")
            val list = ArrayList<StoryLock>(cursor.count)
            while (cursor.moveToNext()) {
                val item = StoryLock()
                item.id = cursor.getLong(idIndex)
                item.storyId = cursor.getLong(storyIdIndex)
                item.chapterId = cursor.getLong(chapterIdIndex)
                item.uploaded = cursor.getInt(uploadedIndex)
                list.add(item)
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }


    /**
     * The shared statement is released in `finally`, so it returns for reuse even when `execute`
     * throws and the transaction rolls back.
     */
    fun commitBatch() {
        (secondary as Database).assertNotMainThread()
        val statement = (tertiary as SharedSQLiteStatement).acquire()
        (secondary as Database).beginTransaction()
        try {
            statement.execute()
            (secondary as Database).setTransactionSuccessful()
        } finally {
            (secondary as Database).endTransaction()
            (tertiary as SharedSQLiteStatement).release(statement)
        }
    }
    /**
     * Hands `secondary` to `Utils.raise`. If that returns, the NullPointerException makes sure
     * `construct` never returns a value.
     */
    override fun construct(): Any {
        Utils.raise(this.secondary)
        throw NullPointerException()
    }
    @Throws(IOException::class)
    fun hasNext(): Boolean {
        if((this.tertiary as String?) == null)
        {
            if(!(primary as Queue<*>).isEmpty())
            {
                (tertiary) = (primary as Queue<*>).poll() as String
                return true
            }
            var line: String
            do {
                val poll = (secondary as BufferedReader).readLine()
                (this.tertiary) = poll
                if (poll == null) {
                    return false
                }
                line = poll.trim { it <= ' ' }
                (this.tertiary) = line
            } while (line.isEmpty())
        }
        return true
    }
    @Throws(IOException::class)
    fun next(): String {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        val line = this.tertiary as String
        (this.tertiary) = null

        return line
    }
    /**
     * A previously stored runnable is run directly on the calling thread before it is replaced.
     * The new one goes to the front of the handler queue, ahead of queued messages.
     */
    fun postOnFrame(command: androidx.lifecycle.Lifecycle.Event?) {
        val runnable=tertiary as DispatchRunnable?
        runnable?.run()
        tertiary=DispatchRunnable(secondary as androidx.lifecycle.LifecycleRegistry?,command)
        (primary as Handler).postAtFrontOfQueue(tertiary as DispatchRunnable)
    }
    companion object {
        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun buildUrl(url_orig: String, p: Map<*, *>): String
        {
            val sbParams = StringBuilder()  //Aqui se guarda el bloque de parametros ya se traduce a UTS-8
            val iterator = p.entries.iterator()
            if (iterator.hasNext()) {
                val pair = iterator.next()
                sbParams.append(pair.key as String?)
                sbParams.append("=")
                sbParams.append(if (pair.value != null) URLEncoder.encode(pair.value as String, "UTF-8") else "")

                while (iterator.hasNext()) {
                    val next = iterator.next()
                    sbParams.append("&")  //Parejas clave-valor en lista, separadas por un signo &
                    sbParams.append(next.key as String?)
                    sbParams.append("=")
                    sbParams.append(if (next.value != null) URLEncoder.encode(next.value as String, "UTF-8") else "")
                }
            }
            val params = sbParams.toString()
            if (params.isEmpty()) {
                return url_orig
            }
            return if (url_orig.contains("?")) {
                // NOTE: Handle urls that already have a param and would
                // omit the ? for the parameters block.
                url_orig + if (!url_orig.endsWith("&")) "&$params" else params
            } else {
                "$url_orig?$params"  //En el caso de que url origen no tenga interrogacion (?) puede que no tenga parametros
            }
        }
    }
}
