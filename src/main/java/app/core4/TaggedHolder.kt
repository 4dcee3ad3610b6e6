/*
 * Each instance plays one of several unrelated roles, chosen by kind, and keeps that role's state
 * in first and second. The roles are: parsing 4-byte table entries into section readers; passing
 * fetch results to a source load job; building method signatures into a map; managing camera
 * callbacks through a CameraManager; running a Room insert in a transaction; looking up code
 * entries by row; padding a card view; and handling native ad load results. Each method casts
 * first and second to the types its role expects, so a method called on an instance built for
 * another role fails with a cast error. The secondary constructors fix kind and the field contents
 * for each role.
 */
package app.core4

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.util.Log

import androidx.cardview.widget.CardView

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdStatusInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeNetworkListener
import com.google.gson.internal.ObjectConstructor

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Formatter

import kotlin.Pair

import adcore.AdLoader
import adsource.DedupSettings
import adsource.NativeAdSource
import adutil.AdMetrics
import arrays.ArrayPool
import availability.AvailabilityListener
import camera.AvailabilityCallbackWrapper
import camera.CallbackRegistry
import camera.CameraAccessFailure
import camera.StateCallbackWrapper
import codes.CodeEntry
import crash.FileStore
import dao.EntryInsertAdapter
import descriptor.TypeDescriptorFormat
import dispatch.DispatchTask
import events.Counters
import events.EventListener
import executors.CameraExecutor
import extraction.Output
import fetching.SourceLoadJob
import geometry.RowBounds
import listutil.Joining
import listutil.Sizes
import loading.LoadRequest
import parsing.BitReader
import parsing.ByteReader
import parsing.TimeAdjuster
import settings.AdSettings
import signature.MethodInfo
import signature.MethodSignatureBuilder
import signature.TypeInfo
import androidx.room.RoomDatabase as Database
import storage.InsertAdapter
import transport.IdGenerator
import transport.SectionConsumer
import transport.SectionReader
import transport.StreamExtractor
import transport.TableReader
import text.TextUtil

// kind tells which role an instance plays; first and second hold that role's state.
open class TaggedHolder(val kind: Int, var second: Any?, var first: Any?) :
    SectionConsumer, com.bumptech.glide.load.data.d_2<Any?>, ObjectConstructor<Any>, ATNativeNetworkListener {

    /**
     * A section is parsed only when its first byte is zero and the top bit of its second byte is
     * set. Otherwise it is ignored, and no readers are added or removed.
     */
    override fun consume(sectionData: ByteReader) {
        if (sectionData.readUnsignedByte() != 0) {
            return
        }
        if (((sectionData.readUnsignedByte() and 0x80) != 0)) {
            sectionData.skipBytes(6)
            // Integer division drops a trailing partial entry, so 14 remaining bytes give 3
            // entries.
            val entryCount = (sectionData.limit - sectionData.position) / 4
            var index = 0
            val target = second
            while (index < entryCount) {
                val bits = first as BitReader
                // The entry's 4 bytes are copied into the BitReader held in first, and its
                // position is reset, so each entry is read from its own first bit.
                sectionData.readBytes(bits.data, 0, 4)
                bits.setPosition(0)
                // The entry is 16 bits of number, 3 skipped bits and 13 bits of id, which adds up
                // to exactly the 32 bits copied in.
                val entryNumber = (first as BitReader).readBits(16)
                (first as BitReader).skipBits(3)
                // Entry number zero registers no reader; its 13 bits are only skipped.
                if (entryNumber == 0) {
                    (first as BitReader).skipBits(13)
                } else {
                    val streamId = (first as BitReader).readBits(13)
                    val extractor = target as StreamExtractor
                    // Only an id with no reader yet gets one and bumps pendingSections, so
                    // repeated ids are not counted twice.
                    if (extractor.readers.get(streamId) == null) {
                        extractor.readers.put(streamId, SectionReader(TableReader(extractor, streamId)))
                        extractor.pendingSections++
                    }
                }
                index++
            }
            val extractor = target as StreamExtractor
            // Unless mode is 2, the reader under key 0 is removed once every entry has been read.
            if (extractor.mode != 2) {
                extractor.readers.remove(0)
            }
        }
    }

    /**
     * This role needs no setup, so nothing is done here.
     */
    override fun init(adjuster: TimeAdjuster, output: Output, idGenerator: IdGenerator) {}

    /**
     * The failure is forwarded only while the job's active load is this very request (an identity
     * check). Failures from a request that has since been replaced are dropped.
     */
    override fun c(e: Exception) {
        val job = second as SourceLoadJob
        val request = first as LoadRequest
        val active = job.activeLoad
        if (active != null && active === request) {
            val currentJob = second as SourceLoadJob
            val currentRequest = first as LoadRequest
            val callback = currentJob.callback
            val origin = currentJob.origin
            val fetcher = currentRequest.fetcher
            callback.onFetchFailed(origin, e, fetcher, fetcher.d())
        }
    }

    /**
     * This always throws, with the string in first as the message, so this role never yields an
     * object.
     */
    override fun construct(): Any {
        throw com.google.gson.JsonIOException(first as String)
    }

    /**
     * An empty file named by first is created inside the store's root directory. An IOException is
     * only logged, so callers never see a failure.
     */
    fun createMarkerFile() {
        try {
            val store = second as FileStore
            val markerName = first as String
            File(store.rootDir as File, markerName).createNewFile()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + (first as String), e)
        }
    }

    /**
     * The DispatchTask is posted to the Handler in first. When first is null, nothing is
     * dispatched.
     */
    fun dispatchTo(counters: Counters) {
        synchronized(counters) {}
        val handler = first
        if (handler as Handler? != null) {
            (handler as Handler).post(DispatchTask(this, counters, 0))
        }
    }

    /**
     * The same staleness check as the failure path applies here. Non-null data that the cache
     * policy accepts is parked on the job and the callback reschedules. Null or uncached data goes
     * straight to onFetchReady with the request's source key.
     */
    override fun f(data: Any?) {
        val job = second as SourceLoadJob
        val request = first as LoadRequest
        val active = job.activeLoad
        if (active != null && active === request) {
            val currentJob = second as SourceLoadJob
            val currentRequest = first as LoadRequest
            val cachePolicy = currentJob.loadContext.cachePolicy
            if (data != null && cachePolicy.shouldCache(currentRequest.fetcher.d())) {
                currentJob.pendingData = data
                currentJob.callback.reschedule()
            } else {
                val callback = currentJob.callback
                val sourceKey = currentRequest.sourceKey
                val fetcher = currentRequest.fetcher
                callback.onFetchReady(sourceKey, data, fetcher, fetcher.d(), currentJob.origin)
            }
        }
    }

    /**
     * Runs block on a builder made for this holder, then maps a key of the form owner + "." + name
     * + "(" + joined parameter descriptors + ")" + return descriptor to a MethodInfo. For example,
     * owner a/B, name f and return V give a key starting a/B.f( and ending )V.
     */
    fun declareMethod(name: String, block: MethodSignatureBuilder.() -> Unit) {
        val signatures = (second as com.bumptech.glide.h_2).a
        val builder = MethodSignatureBuilder(this, name)
        block(builder)
        val internalName = builder.owner.first as String
        val parameters = builder.parameters
        val parameterDescriptors = ArrayList<String>(Sizes.sizeOrDefault(parameters, 10))
        for (pair in parameters as ArrayList<Pair<*, *>>) {
            parameterDescriptors.add(pair.first as String)
        }
        val returnDescriptor = builder.returnType.first as String
        val methodName = builder.name
        // Parameter descriptors are joined with an empty separator. A return descriptor longer
        // than one character goes through TextUtil.wrap with "L" and ';', while a one-character
        // one is appended as is.
        val jvmDescriptor = StringBuilder().append(methodName).append('(')
            .append(Joining.joinToText(parameterDescriptors, "", null, null, TypeDescriptorFormat.instance, 30)).append(')')
            .append(if (returnDescriptor.length > 1) TextUtil.wrap("L", returnDescriptor, ';') else returnDescriptor)
            .toString()
        val signature = internalName + "." + jvmDescriptor
        val returnInfo = builder.returnType.second as TypeInfo
        // Parameter types are gathered in the same order as their descriptors, so MethodInfo lines
        // them up by position.
        val parameterInfos = ArrayList<TypeInfo>(Sizes.sizeOrDefault(parameters, 10))
        for (pair in parameters as ArrayList<Pair<*, *>>) {
            parameterInfos.add(pair.second as TypeInfo)
        }
        signatures.put(signature, MethodInfo(returnInfo, parameterInfos))
    }

    /**
     * The platform CameraAccessException is rethrown as a CameraAccessFailure built by from.
     */
    @Throws(CameraAccessFailure::class)
    open fun getCharacteristics(cameraId: String): CameraCharacteristics {
        try {
            return (first as CameraManager).getCameraCharacteristics(cameraId)
        } catch (e: CameraAccessException) {
            throw CameraAccessFailure.from(e)
        }
    }

    // Looks for an entry at the row, then up to four rows either side.
    fun findNearestEntry(row: Int): CodeEntry? {
        // At each distance the lower slot is checked before the upper one, so a tie goes to the
        // lower row. The first lookup has no range check, so row must lie within the bounds.
        // Example: with minRow 10, row 12 maps to slot 2; if slot 2 is empty and slots 1 and 3 are
        // filled, slot 1 is returned.
        val entries = second as Array<CodeEntry?>
        val entry = entries[offsetFromBase(row)]
        if (entry != null) {
            return entry
        }
        for (distance in 1..4) {
            val below = offsetFromBase(row) - distance
            if (below >= 0) {
                val candidate = entries[below]
                if (candidate != null) {
                    return candidate
                }
            }
            val above = offsetFromBase(row) + distance
            if (above < entries.size) {
                val candidate = entries[above]
                if (candidate != null) {
                    return candidate
                }
            }
        }
        return null
    }

    /**
     * This turns an absolute row into an array index, so minRow 10 and row 13 give 3. Rows below
     * minRow give negative values.
     */
    fun offsetFromBase(row: Int): Int {
        val bounds = first as RowBounds
        return row - bounds.minRow
    }

    /**
     * endTransaction runs in finally, so the transaction is closed even when insert throws.
     * setTransactionSuccessful is reached only after a successful insert, so a failed insert is
     * not marked successful.
     */
    fun runInTransaction(entry: StoredEntry) {
        (first as Database).checkAccess()
        (first as Database).beginTransaction()
        try {
            (second as InsertAdapter).insert(entry)
            (first as Database).setTransactionSuccessful()
        } finally {
            (first as Database).endTransaction()
        }
    }

    /**
     * With no pool in second, a fresh array is allocated. Otherwise the array is requested from
     * the pool by type and size.
     */
    fun obtainByteArray(size: Int): ByteArray {
        val pool = second as ArrayPool?
        if (pool == null) {
            return ByteArray(size)
        }
        return pool.get(ByteArray::class.java, size) as ByteArray
    }

    /**
     * The callback is wrapped with the executor, and the registry's handler is passed to
     * openCamera. Access errors become a CameraAccessFailure through its constructor.
     */
    @Throws(CameraAccessFailure::class)
    open fun openCamera2(cameraId: String, executor: CameraExecutor, callback: CameraDevice.StateCallback) {
        val wrapper = StateCallbackWrapper(executor, callback)
        val registry = second as CallbackRegistry
        try {
            (first as CameraManager).openCamera(cameraId, wrapper, registry.handler)
            return
        } catch (e: CameraAccessException) {
            throw CameraAccessFailure(e)
        }
    }

    /**
     * Each listener keeps a single wrapper: the lookup and the insert happen together under the
     * map's lock, so registering a listener twice reuses its wrapper. The platform call is made
     * after the lock is released.
     */
    open fun registerAvailabilityListener(executor: CameraExecutor, listener: AvailabilityListener) {
        val registry = second as CallbackRegistry
        val wrapper = synchronized(registry.callbacks) {
            var found = registry.callbacks.get(listener) as AvailabilityCallbackWrapper?
            if (found == null) {
                found = AvailabilityCallbackWrapper(executor, listener)
                registry.callbacks.put(listener, found)
            }
            found
        }
        (first as CameraManager).registerAvailabilityCallback(wrapper, registry.handler)
    }

    /**
     * The padding is stored as given, but each side passed on adds the matching side of view.v.
     * For example, left 8 with v.left 4 passes 12.
     */
    fun applyContentPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val view = second as CardView
        view.w.set(left, top, right, bottom)
        CardView.a(view, left + view.v.left, top + view.v.top, right + view.v.right, bottom + view.v.bottom)
    }

    /**
     * Loading is finished before the failure is reported. A missing error, a null code or a
     * non-numeric code all become 100, so "abc" gives 100 and "3001" gives 3001.
     */
    override fun onNativeAdLoadFail(error: AdError?) {
        AdLoader.finishLoading(first as NativeAdSource)
        val errorCode = if (error != null) {
            try {
                val code = error.getCode()
                if (code != null) Integer.parseInt(code) else 100
            } catch (e: Exception) {
                100
            }
        } else {
            100
        }
        (first as NativeAdSource).notifyFailure(errorCode, error?.getDesc())
    }

    override fun onNativeAdLoaded() {
        val loader: ATNative? = (first as NativeAdSource).loader
        val atTopAdInfo: ATAdInfo? = if (loader != null) {
            val statusInfo: ATAdStatusInfo? = loader.checkAdStatus()
            statusInfo?.getATTopAdInfo()
        } else {
            null
        }
        // The reported price stays 0.0 unless the top ad's network type is 4. In that case a price
        // that is not positive is first replaced by an estimate from the placement id.
        var bidPrice = 0.0
        if (atTopAdInfo != null) {
            val source = first as NativeAdSource
            if (AdMetrics.networkTypeOf(atTopAdInfo.getNetworkFirmId()) == 4) {
                if (!(source.price > 0.0)) {
                    source.price = AdMetrics.estimatePrice(atTopAdInfo.getPlacementId(), 2.5, 20.5)
                }
                bidPrice = source.price
            }
        }
        (first as NativeAdSource).reportPrice(bidPrice)
        // If index 26 holds DedupSettings and its pending set already contains the string in
        // second, the load fails with -10009 before any further checks.
        val settings = AdSettings.forIndex(26)
        if (settings is DedupSettings) {
            if (settings.pendingSet.contains(second as String)) {
                (first as NativeAdSource).notifyFailure(-10009, "ERROR_LOAD_TWICE_ERROR")
                return
            }
        }
        // With no top ad info the load fails with code 2. Flagged extra info marks the source
        // filtered and fails it with code 3.
        if (atTopAdInfo != null) {
            if (AdMetrics.isFlagged(atTopAdInfo.getExtInfoMap())) {
                (first as NativeAdSource).markFiltered()
                val currentLoader: ATNative? = (first as NativeAdSource).loader
                val map: Map<String, Any>? = if (currentLoader != null) {
                    val statusInfo: ATAdStatusInfo? = currentLoader.checkAdStatus()
                    val currentTopAdInfo: ATAdInfo? = statusInfo?.getATTopAdInfo()
                    if (currentTopAdInfo != null) {
                        currentTopAdInfo.getExtInfoMap()
                    } else {
                        null
                    }
                } else {
                    null
                }
                if (AdMetrics.isFlagged(map)) {
                    val latestLoader: ATNative? = (first as NativeAdSource).loader
                    latestLoader?.getNativeAd()
                }
                (first as NativeAdSource).notifyFailure(3, "load failed custom")
                return
            }
            val source = first as NativeAdSource
            val currentSettings = AdSettings.forIndex(26)
            if (currentSettings is DedupSettings) {
                val placementId = source.placementId
                // The source's placement id is added to the same pending set that the duplicate
                // check above reads.
                currentSettings.pendingSet.add(placementId)
            }
            val target = first as NativeAdSource
            // Network firm id 2 uses the source's own price as eCPM, while every other network
            // uses the ad info's eCPM.
            if (atTopAdInfo.getNetworkFirmId() == 2) {
                target.setEcpm(target.price)
            } else {
                target.setEcpm(atTopAdInfo.getEcpm())
            }
            (first as NativeAdSource).setNetwork(AdMetrics.networkTypeOf(atTopAdInfo.getNetworkFirmId()))
            (first as NativeAdSource).notifyLoaded()
        } else {
            (first as NativeAdSource).notifyFailure(2, "load failed")
        }
    }

    /**
     * The wrapper is removed under the map's lock and disabled under its own lock before the
     * manager unregisters it.
     */
    open fun unregisterAvailabilityListener(listener: AvailabilityListener?) {
        val wrapper = if (listener != null) {
            val registry = second as CallbackRegistry
            synchronized(registry.callbacks) {
                registry.callbacks.remove(listener) as AvailabilityCallbackWrapper?
            }
        } else {
            null
        }
        if (wrapper != null) {
            synchronized(wrapper.lock) {
                wrapper.disabled = true
            }
        }
        val manager = first as CameraManager
        manager.unregisterAvailabilityCallback(wrapper)
    }

    override fun toString(): String {
        // For kind 11, one line is printed per slot: the slot index, then the entry's row and
        // code, with blanks for an empty slot. A slot 0 entry with row 10 and code 5 prints "  0:
        // 10|  5". Every other kind uses the default text.
        return when (kind) {
            11 -> {
                val formatter = Formatter()
                val text = try {
                    var row = 0
                    val entries = second as Array<CodeEntry?>
                    val length = entries.size
                    for (index in 0 until length) {
                        val entry = entries[index]
                        if (entry == null) {
                            val args = arrayOfNulls<Any>(1)
                            args[0] = row
                            formatter.format("%3d:    |   %n", *args)
                            row++
                        } else {
                            val args = arrayOfNulls<Any>(3)
                            args[0] = row
                            args[1] = entry.row
                            args[2] = entry.code
                            formatter.format("%3d: %3d|%3d%n", *args)
                            row++
                        }
                    }
                    formatter.toString()
                } finally {
                    formatter.close()
                }
                text
            }
            else -> super.toString()
        }
    }

    // region: constructors
    constructor() : this(8, android.graphics.Rect(), android.graphics.Rect())

    /**
     * Arguments arrive as first, second, kind and are reordered into the primary order of kind,
     * second, first.
     */
    constructor(first: Any?, second: Any?, kind: Int) : this(kind, second, first)

    /**
     * Used by declareMethod: the signature map holder goes in second and the class name in first.
     */
    constructor(collector: com.bumptech.glide.h_2, className: String) : this(13, collector, className)

    /**
     * The insert adapter needs this instance, so second starts as null and is set after the
     * primary constructor runs.
     */
    constructor(database: Database) : this(0, null, database) {
        second = EntryInsertAdapter(this, database, 12)
    }

    /**
     * There is one slot per row, bounds inclusive, so minRow 10 and maxRow 14 give 5 slots. A copy
     * of bounds is kept in first.
     */
    constructor(bounds: RowBounds) :
        this(11, arrayOfNulls<CodeEntry>(bounds.maxRow - bounds.minRow + 1), RowBounds(bounds))

    /**
     * first holds the context's camera service. If it is null, every camera method fails on its
     * cast.
     */
    constructor(context: Context, registry: CallbackRegistry) :
        this(1, registry, context.getSystemService("camera") as CameraManager?)

    /**
     * dispatchTo posts to the Handler in first, and the listener is kept in second.
     */
    constructor(handler: Handler, listener: EventListener) :
        this(3, listener, handler)

    /**
     * Only second is used by this role, so first stays null.
     */
    constructor(view: CardView) :
        this(2, view, null)

    /**
     * The 4-byte buffer holds exactly one table entry while consume reads it.
     */
    constructor(extractor: StreamExtractor) :
        this(4, extractor, BitReader(ByteArray(4), 0, null))

    // endregion
}
