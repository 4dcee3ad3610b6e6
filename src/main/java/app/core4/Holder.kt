/*
 * Packs several unrelated roles into one class: each constructor picks a role, records it in type,
 * and stores that role's state in the untyped first and second fields. Each method casts those
 * fields to what its role expects, so a method must only be called on a holder built by the
 * matching constructor. A mismatch fails with ClassCastException or, where !! is used,
 * NullPointerException. The roles include a lock-guarded map from SessionEvent to WorkToken, an
 * installation record kept as a JSON file, forwarding of barcode scan callbacks, posting tasks to
 * a Handler, and a Room query on news_read. The companion functions build pixel-sized indicator
 * shapes, which applyStyle combines into the view's style.
 */
package app.core4

import android.os.Handler
import android.os.SystemClock
import android.util.DisplayMetrics
import app.dispatch2.CircleVariant
import app.dispatch2.DefaultPlacement
import app.dispatch2.DefaultPlacementParams
import app.dispatch2.IndicatorConfig
import app.dispatch2.IndicatorType
import app.dispatch2.RoundedRectShape
import app.dispatch2.RoundedRectVariant
import app.dispatch2.SizeUnit
import app.dispatch2.StretchPlacement
import app.loader.Expression
import app.loader.Request
import barcode.ScanNotFoundException
import barcode.ScanPoint
import binding.BaseBinder
import binding.PagerIndicatorConnector
import cloud.CloudApp
import com.bumptech.glide.load.ImageHeaderParser
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import completer.ConfigRequest
import cursors.CursorHelpers
import androidx.room.RoomDatabase as AppDatabase
import androidx.room.RoomSQLiteQuery
import decoder.DecoderEvaluation
import decoder.DecoderStats
import app.dispatch3.DispatchRunnable
import errors.UnknownAdTypeException
import futures.ResultCallback
import imaging.AdStateHelper
import imagetype.ImageTypeGetter
import imagetype.ImageTypeReader
import indicator.CircleIndicator
import indicator.CircleSize
import indicator.DefaultItemPlacement
import indicator.IndicatorAnimation
import indicator.IndicatorStyle
import indicator.ItemPlacement
import indicator.RoundedRectIndicator
import indicator.StretchItemPlacement
import installations.InstallationEntry
import installations.InstallationEntryBuilder
import matrix.PixelMatrix
import media.ListenerTask
import media.RendererListener
import org.json.JSONException
import org.json.JSONObject
import pager.PagerIndicatorView
import playback.PlaybackUpdate
import pools.ByteArrayPool
import app.bridge.ViewExtensions
import scan.ScanCallback
import scan.ScanResult
import session.SessionState
import shape.CoroutineScopes
import status.RegistrationStatus
import streams.RecyclableStream
import tasks.IndexedTask
import timing.TimedTask
import tokens.WorkToken
import fileopen.ByteFormatter
import work.InsertAdapter
import work.SessionEvent
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.FutureTask

/**
 * type is fixed at construction and only toString reads it. first and second hold whatever the
 * chosen constructor stored, and the other methods assume the layout of one particular
 * constructor.
 */
class Holder(val type: Int, var second: Any?, var first: Any?) : ResultCallback, ImageTypeGetter, ScanCallback {
    /**
     * Type 7 starts work at once: it submits a FutureTask wrapping this holder and the callable to
     * the SDK executor. second starts as a CountDownLatch with count 1.
     */
    constructor(callable: com.facebook.p_2) : this(7, CountDownLatch(1), null) {
        com.facebook.FacebookSdk.getExecutor().execute(FutureTask(com.airbnb.lottie.f_2(2, this, callable)))
    }

    /**
     * Type 12 keeps the connector in second and the binder in first.
     */
    constructor(baseBinder: BaseBinder, pagerIndicatorConnector: PagerIndicatorConnector) :
        this(12, pagerIndicatorConnector, baseBinder)

    /**
     * Takes first before second, the reverse of the primary constructor's parameter order.
     */
    constructor(first: Any?, second: Any?, type: Int) : this(type, second, first)

    /**
     * Type 0 keeps the database in first for findNewsRead. second is assigned in the body because
     * this cannot be passed as an argument during constructor delegation.
     */
    constructor(db: AppDatabase?) : this(0, null, db) {
        second = InsertAdapter(this, db, 18)
    }

    /**
     * Type 3: a non-null listener requires a non-null handler, and !! throws otherwise. A null
     * listener drops the handler, so every post method then does nothing.
     */
    constructor(
        handler: Handler?,
        listener: RendererListener?,
    ) : this(3, listener, if (listener != null) handler!! else null)

    /**
     * Type 10 rejects a null binarizer up front. second stays null until getHelper fills it.
     */
    constructor(binarizer: AdStateHelper?) : this(
        10, null, binarizer ?: throw IllegalArgumentException("Binarizer must be non-null.")
    )

    /**
     * Type 4 makes second the SessionEvent to WorkToken map and first a plain object that serves
     * only as the lock for the map methods. The LinkedHashMap keeps tokens in insertion order.
     */
    constructor() : this(4, LinkedHashMap<Any?, Any?>(), Any())
    /**
     * Type 9 keeps the CloudApp in second. first caches the installation File once
     * getInstallationFile creates it.
     */
    constructor(app: CloudApp?) : this(
        9, app, null
    )

    /**
     * Type 13 records the constructing thread in second and keeps the target in first.
     */
    constructor(target: Any?) : this(
        13, Thread.currentThread(), target
    )

    companion object {
        @JvmStatic
        fun scaleShape(shape: CoroutineScopes, scaleFactor: Float, cornerColor: Int?): CoroutineScopes {
            return when (shape) {
                is RoundedRectIndicator -> {
                    val colorPrimary = cornerColor ?: shape.getColor()
                    val size = shape.rectSize
                    ByteFormatter.roundedRect(
                        colorPrimary, size.widthPx, size.heightPx, size.cornerRadiusPx, scaleFactor,
                        shape.strokeWidth, shape.strokeColor
                    )
                }

                is CircleIndicator -> {
                    val colorPrimary = cornerColor ?: shape.getColor()
                    val radius = shape.circleSize.radiusPx
                    val s = CircleSize(radius * scaleFactor)
                    CircleIndicator(colorPrimary, s)
                }

                else -> throw UnknownAdTypeException()
            }
        }

        // The stroke unit defaults to DP when the stroke or its unit is absent, and the stroke
        // width stays null without a stroke. The fill colour falls back to defaultCornerColor when
        // the shape has no background colour. Width, height and corner radius are each converted
        // to pixels separately.
        @JvmStatic
        fun toShape(
            shape: RoundedRectShape,
            displayMetrics: DisplayMetrics,
            expressionResolver: Request,
            defaultCornerColor: Expression,
            scaleFactor: Float,
        ): RoundedRectIndicator {
            val shadowConfig = shape.stroke
            val strokeUnit = shadowConfig?.unit?.evaluate(expressionResolver) as SizeUnit? ?: SizeUnit.DP
            val strokeWidthValue = shadowConfig?.width
            val strokeWidthPx = strokeWidthValue?.let {
                ByteFormatter.sizeToPixels(
                    (it.evaluate(expressionResolver) as Number).toLong(), displayMetrics, strokeUnit
                )
            }
            val cornerColor = shape.backgroundColor
            // Going through Number accepts any numeric type returned by evaluate before narrowing
            // the colour to Int.
            val colorValue = ((cornerColor ?: defaultCornerColor).evaluate(expressionResolver) as Number).toInt()
            val borderStyle = shape.itemWidth
            val widthPx = ByteFormatter.fixedSizeToPx(borderStyle, displayMetrics, expressionResolver)
            val midpointPx = ByteFormatter.fixedSizeToPx(shape.itemHeight, displayMetrics, expressionResolver)
            val elevationPx = ByteFormatter.fixedSizeToPx(shape.cornerRadius, displayMetrics, expressionResolver)
            val strokeWidth = strokeWidthPx?.toFloat()
            val shadowColor = shadowConfig?.color?.evaluate(expressionResolver) as Int?
            return ByteFormatter.roundedRect(
                colorValue, widthPx, midpointPx, elevationPx, scaleFactor,
                strokeWidth, shadowColor
            )
        }
    }

    /**
     * Works in a fixed order. The inactive shape is built first because the other two shapes may
     * be derived from it. The active and minimum shapes each come from their own DSL shape when
     * present. Otherwise they come from scaling the inactive shape. The animation and item
     * placement are resolved last.
     */
    fun applyStyle(view: PagerIndicatorView, expressionResolver: Request, dslStyle: IndicatorConfig) {
        val displayMetrics = view.resources.displayMetrics
        val inactivePointSize = dslStyle.activeShape
        val iconWidth = (dslStyle.activeItemSize.evaluate(expressionResolver) as Number).toDouble().toFloat()
        val iconHeight = (dslStyle.minimumItemSize.evaluate(expressionResolver) as Number).toDouble().toFloat()
        val defaultCornerColor = dslStyle.inactiveItemColor
        val cornerRadius = dslStyle.inactiveShape
        val minimumShadowHeight = dslStyle.inactiveMinimumShape
        // The inactive style is picked in this order: inactiveShape at scale 1; otherwise
        // activeShape scaled by 1 / activeItemSize (2.0 gives 0.5); otherwise inactiveMinimumShape
        // scaled by 1 / minimumItemSize; otherwise the generic shape at scale 1.
        val inactiveStyle: CoroutineScopes = when (cornerRadius) {
            null -> when (inactivePointSize) {
                null -> minimumShadowHeight?.let {
                    toShape(
                        shape = it,
                        displayMetrics = displayMetrics,
                        expressionResolver = expressionResolver,
                        defaultCornerColor = defaultCornerColor,
                        scaleFactor = 1 / iconHeight
                    )
                } ?: run {
                    val width = dslStyle.shape
                    when (width) {
                        is RoundedRectVariant -> toShape(
                            shape = width.roundedRect,
                            displayMetrics = displayMetrics,
                            expressionResolver = expressionResolver,
                            defaultCornerColor = defaultCornerColor,
                            scaleFactor = 1.0f
                        )

                        is CircleVariant -> {
                            val size = width.circle.radiusSize
                            val radiusPx = ByteFormatter.fixedSizeToPx(size, displayMetrics, expressionResolver)
                            val color = (defaultCornerColor.evaluate(expressionResolver) as Number).toInt()
                            val scaledRadius = radiusPx * 1.0f
                            CircleIndicator(color, CircleSize(scaledRadius))
                        }

                        else -> throw UnknownAdTypeException()
                    }
                }

                else -> toShape(inactivePointSize, displayMetrics, expressionResolver, defaultCornerColor, 1 / iconWidth)
            }

            else -> toShape(shape = cornerRadius, displayMetrics = displayMetrics, expressionResolver = expressionResolver,
                defaultCornerColor = defaultCornerColor,
                scaleFactor = 1.0f
            )
        }
        // Without an active shape, the inactive shape is scaled up by activeItemSize and
        // recoloured. An inactive circle of radius 5px with activeItemSize 1.5 gives an active
        // radius of 7.5px.
        val highlightColorPoint = inactivePointSize?.let {
            toShape(shape = it, displayMetrics = displayMetrics, expressionResolver = expressionResolver,
                defaultCornerColor = dslStyle.activeItemColor,
                scaleFactor = 1.0f
            )
        } ?: scaleShape(inactiveStyle, iconWidth, dslStyle.activeItemColor.evaluate(expressionResolver) as Int?)
        // Without a minimum shape, the inactive shape is scaled by minimumItemSize and keeps its
        // colour, because null is passed. Radius 10px at minimumItemSize 0.5 gives 5px.
        val minimumStyle = minimumShadowHeight?.let {
            toShape(shape = it, displayMetrics = displayMetrics, expressionResolver = expressionResolver,
                defaultCornerColor = defaultCornerColor,
                scaleFactor = 1.0f
            )
        } ?: scaleShape(inactiveStyle, iconHeight, null)
        // Any animation value other than WORM and SLIDER maps to SCALE.
        val indicatorStyle = when (dslStyle.animation.evaluate(expressionResolver) as IndicatorType) {
            IndicatorType.WORM -> IndicatorAnimation.WORM
            IndicatorType.SLIDER -> IndicatorAnimation.SLIDER
            else -> IndicatorAnimation.SCALE
        }
        // When no placement is configured, one is built from spaceBetween. So the throwing else
        // branch is reached only for other placement subtypes.
        val edgePoints = dslStyle.itemsPlacement
            ?: DefaultPlacement(DefaultPlacementParams(dslStyle.spaceBetween))
        val placement: ItemPlacement = when (edgePoints) {
            is DefaultPlacement -> {
                val size = edgePoints.defaultParams.spaceBetween
                val spacePx = ByteFormatter.spacingToPx(size, displayMetrics, expressionResolver)
                DefaultItemPlacement(spacePx)
            }
            is StretchPlacement -> {
                val stretchParams = edgePoints.stretchParams
                val spacingPx = ByteFormatter.spacingToPx(stretchParams.itemSpacing, displayMetrics, expressionResolver)
                val maxVisible = (stretchParams.maxVisibleItems.evaluate(expressionResolver) as Number).toLong()
                // Clamp the long value into the Int range
                val highBits = maxVisible shr 31
                val visibleItems: Int
                // Shifting right by 31 leaves 0 or -1 exactly when the value fits in an Int. For
                // example, 3000000000 shifts to 1 and becomes Int.MAX_VALUE, while -3000000000
                // shifts to -2 and becomes Int.MIN_VALUE.
                if (!(highBits == 0L || highBits == -1L)) {
                    val positive = (maxVisible > 0)
                    visibleItems = if (!positive) Int.MIN_VALUE else Int.MAX_VALUE
                } else {
                    val narrowed = maxVisible.toInt()
                    visibleItems = narrowed
                }
                StretchItemPlacement(spacingPx, visibleItems)
            }
            else -> throw UnknownAdTypeException()
        }
        view.setStyle(
            IndicatorStyle(indicatorStyle, highlightColorPoint, inactiveStyle, minimumStyle, placement)
        )
    }

    /**
     * Expects second to be the DecoratedBarcodeView and first the delegate ScanCallback. Points
     * past the cap are dropped only on the view side; the delegate always receives the full list.
     */
    override fun onPossiblePoints(list: List<ScanPoint>) {
        for (point in list) {
            val viewfinder = (this.second as DecoratedBarcodeView).u
            // The viewfinder keeps at most 20 candidate points
            if (viewfinder.z.size < 20) {
                viewfinder.z.add(point)
            }
        }
        (this.first as ScanCallback).onPossiblePoints(list)
    }

    /**
     * Forwards the result unchanged to the delegate in first.
     */
    override fun onResult(result: ScanResult) {
        (this.first as ScanCallback).onResult(result)
    }

    /**
     * Like getOrCreate, removeEntry and removeByWorkSpecId, this locks the object in first before
     * touching the map in second, so map reads and updates from different threads do not
     * interleave.
     */
    fun containsId(id: SessionEvent): Boolean {
        synchronized(this.first!!) {
            val map = this.second as MutableMap<Any?, Any?>
            return map.containsKey(id)
        }
    }

    /**
     * Nothing is posted when first holds no handler. Otherwise the ListenerTask later runs on the
     * handler's thread with this holder and the stats.
     */
    fun postCallback(promise: DecoderStats) {
        // Locking on the stats makes their latest values visible before posting
        synchronized(promise) {}

        (this.first as Handler?)?.post(ListenerTask(this, promise, 1))
    }

    /**
     * Computes the PixelMatrix from the AdStateHelper in first on first use and caches it in
     * second. If getPixelMatrix throws, nothing is cached and the next call tries again.
     */
    fun getHelper(): PixelMatrix {
        if (this.second == null) {
            this.second = (this.first as AdStateHelper).getPixelMatrix()
        }
        return this.second as PixelMatrix
    }

    /**
     * The second null check inside the lock stops a thread that waited on the lock from replacing
     * a File another thread just created. The name embeds the app's persistence key: key abc gives
     * PersistedInstallation.abc.json in the files directory. Only the File object is made here;
     * nothing is created on disk.
     */
    fun getInstallationFile(): File {
        if (this.first == null) {
            synchronized(this) {
                if (this.first == null) {
                    val app = this.second as CloudApp
                    app.checkNotDeleted()
                    val filesDir = app.applicationContext.filesDir
                    val name = "PersistedInstallation." + (this.second as CloudApp).getPersistenceKey() + ".json"
                    this.first = File(filesDir, name)
                }
            }
        }
        return this.first as File
    }

    /**
     * Like the other post methods, this does nothing when first holds no handler.
     */
    fun postPlayback(thread: androidx.media3.common.b_2?, callback: DecoderEvaluation?) {
        (this.first as Handler?)?.post(IndexedTask(this, thread, callback, 13))
    }

    /**
     * Reads through a FileInputStream over a descriptor taken from first, buffered with the
     * ByteArrayPool in second. The finally block releases the stream even when type detection
     * throws, and skips the release if the stream was never built.
     */
    @Throws(IOException::class)
    override fun getImageType(imageType: ImageTypeReader): ImageHeaderParser.ImageType {
        var stream: RecyclableStream? = null
        try {
            stream = RecyclableStream(
                FileInputStream((this.first as com.bumptech.glide.load.data.n_2).c().fileDescriptor),
                this.second as ByteArrayPool
            )
            return imageType.getType(stream)
        } finally {
            stream?.release()
            (this.first as com.bumptech.glide.load.data.n_2).c()
        }
    }

    /**
     * Writes the whole JSON to a temporary file and only then renames it onto the installation
     * file, so that file is replaced only after the full content is written. JSON and IO failures,
     * including a failed rename, are swallowed and the method returns normally.
     */
    fun writeInstallation(event: InstallationEntry) {
        try {
            val json = JSONObject()
            json.put("Fid", event.fid)
            // Status is stored as a number. readInstallation turns it back into a status by using
            // it as an index into allValues(5).
            json.put("Status", RegistrationStatus.ordinalOf(event.status))
            json.put("AuthToken", event.authToken)
            json.put("RefreshToken", event.refreshToken)
            json.put("TokenCreationEpochInSecs", event.tokenCreationEpochInSecs)
            json.put("ExpiresInSecs", event.expiresInSecs)
            json.put("FisError", event.fisError)
            val app = this.second as CloudApp
            app.checkNotDeleted()
            val tempFile = File.createTempFile("PersistedInstallation", "tmp", app.applicationContext.filesDir)
            FileOutputStream(tempFile).use { stream ->
                val szObj = json.toString()
                val bytes = szObj.toByteArray(Charsets.UTF_8)
                stream.write(bytes)
            }
            if (!tempFile.renameTo(this.getInstallationFile())) {
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
            }
        } catch (ignored: JSONException) {
        } catch (ignored: IOException) {
        }
    }

    /**
     * Returns the first news_read row whose news_id matches, or null when none does. The cursor is
     * closed and the query released in finally, even if a column lookup throws.
     */
    fun findNewsRead(id: Long): EmptyLists? {
        val acquire = RoomSQLiteQuery.acquire("select * from news_read where news_id =? limit 1", 1)
        acquire.bindLong(1, id)
        (this.first as AppDatabase).assertNotSuspendingTransaction()
        val cursor = androidx.room.util.DBUtil.query(this.first as AppDatabase, acquire, false)
        try {
            val idIndex = CursorHelpers.getColumnIndexOrThrow(cursor, "id")
            val newsIdIndex = CursorHelpers.getColumnIndexOrThrow(cursor, "news_id")
            val result = if (cursor.moveToFirst()) {
                EmptyLists().let {
                    it.id = cursor.getLong(idIndex)
                    it.newsId = cursor.getLong(newsIdIndex)
                    it
                }
            } else {
                null
            }
            return result
        } finally {
            cursor.close()
            acquire.release()
        }
    }

    /**
     * A missing, unreadable or malformed file yields an empty JSONObject, so every field takes its
     * default: null strings, zero times and status index 0.
     */
    fun readInstallation(): InstallationEntry {
        val output = ByteArrayOutputStream()
        val buf = ByteArray(16384)
        val json: JSONObject = try {
            FileInputStream(this.getInstallationFile()).use { input ->
                while (true) {
                    // read returns -1 at end of stream. Each pass appends up to 16384 bytes, so
                    // files of any length are read whole.
                    val read = input.read(buf, 0, 16384)
                    if (read < 0) {
                        break
                    }
                    output.write(buf, 0, read)
                }
                JSONObject(output.toString())
            }
        } catch (ignored: IOException) {
            JSONObject()
        } catch (ignored: JSONException) {
            JSONObject()
        }
        val fid = json.optString("Fid", null)
        val status = json.optInt("Status", 0)
        val oldToken = json.optString("AuthToken", null)
        val oldPreferenceName = json.optString("RefreshToken", null)
        val oldKey = json.optLong("TokenCreationEpochInSecs", 0L)
        val TTLInSecs = json.optLong("ExpiresInSecs", 0L)
        val message = json.optString("FisError", null)
        val builder = InstallationEntryBuilder()
        builder.tokenCreationEpochInSecs = 0L
        builder.setRegistrationStatus(1)
        builder.expiresInSecs = 0L
        builder.fid = fid
        // This status replaces the one set a few lines above. The stored number is an index into
        // allValues(5), the reverse of ordinalOf in writeInstallation.
        builder.setRegistrationStatus(RegistrationStatus.allValues(5)[status])
        builder.authToken = oldToken
        builder.refreshToken = oldPreferenceName
        builder.tokenCreationEpochInSecs = oldKey
        builder.expiresInSecs = TTLInSecs
        builder.fisError = message
        return builder.build()
    }

    /**
     * Collects matches into a separate map first and removes them in a second pass. Removing from
     * a LinkedHashMap while iterating its entries would throw ConcurrentModificationException. The
     * tokens come back in insertion order, and an id with no matches gives an empty list.
     */
    fun removeByWorkSpecId(workSpecId: String): List<WorkToken> {
        synchronized(this.first!!) {
            val matches = LinkedHashMap<Any?, Any?>()
            val map = this.second as MutableMap<Any?, Any?>
            val entries = map.entries
            val entryIterator = entries.iterator()
            while (true) {
                val hasNextEntry = entryIterator.hasNext()
                if (!hasNextEntry) {
                    break
                }
                val entry = entryIterator.next()
                val eventIdData = entry.key as SessionEvent
                val specId = eventIdData.workSpecId
                val sameSpec = specId == workSpecId
                if (sameSpec) {
                    matches[entry.key] = entry.value
                }
            }
            val target = this.second as MutableMap<Any?, Any?>
            val keyIterator = matches.keys.iterator()
            while (true) {
                val hasNextKey = keyIterator.hasNext()
                if (!hasNextKey) {
                    break
                }
                val key = keyIterator.next()
                target.remove(key)
            }
            return matches.values.toList() as List<WorkToken>
        }
    }

    /**
     * Returns null when no token is registered for the id.
     */
    fun removeEntry(id: SessionEvent): WorkToken? {
        synchronized(this.first!!) {
            val map = this.second as MutableMap<Any?, Any?>
            return map.remove(id) as WorkToken?
        }
    }

    /**
     * Both outcomes complete the session in second. Only failure passes the exception on to the
     * ConfigRequest in first.
     */
    override fun onFailure(e: Throwable) {
        val session = this.second as SessionState
        session.complete()
        (this.first as ConfigRequest).setException(e)
    }

    override fun onSuccess(param1: Any?) {
        val session = this.second as SessionState
        session.complete()
    }

    /**
     * The timestamp is taken when posting, so the task receives the time of the call rather than
     * the time it runs.
     */
    fun postTimed(param: Any?) {
        (this.first as Handler?)?.let { handler ->
            val now = SystemClock.elapsedRealtime()
            handler.post(TimedTask(this, param, now, 1))
        }
    }

    /**
     * Lookup and insert happen under one lock, so two threads asking for the same id get the same
     * WorkToken rather than two.
     */
    fun getOrCreate(id: SessionEvent): WorkToken {
        synchronized(this.first!!) {
            val map = this.second as MutableMap<Any?, Any?>
            return map[id] as WorkToken? ?: run {
                val result = WorkToken(id)
                map[id] = result
                result
            }
        }
    }

    /**
     * Like postResult, this posts a DispatchRunnable carrying this holder and the value, and does
     * nothing without a handler.
     */
    fun postError(e1: Exception?) {
        (this.first as Handler?)?.post(DispatchRunnable(15, this, e1))
    }

    fun postResult(result: PlaybackUpdate?) {
        (this.first as Handler?)?.post(DispatchRunnable(16, this, result))
    }

    /**
     * Only type 10 holders print their PixelMatrix, computing it through getHelper if needed. If
     * that throws ScanNotFoundException, the text is empty. Every other type uses the default
     * Object text.
     */
    override fun toString(): String {
        return if (this.type != 10) super.toString() else {
            try {
                getHelper().toString()
            } catch (ignored: ScanNotFoundException) {
                ""
            }
        }
    }
}
