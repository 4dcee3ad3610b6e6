/*
 * Packs several unrelated roles into one class, chosen by the constructor used and recorded in
 * kind, with source and target holding that role's two pieces of state. Built from an ExpLogTable
 * and an IntArray, it is a polynomial whose coefficients run from highest degree to constant and
 * whose arithmetic returns new instances on the same table. With a BitmapKeyPool and MultiHolder
 * it stores and retrieves bitmaps by size and config, and with a Room database it runs a
 * language-config query. With a RewardVideoAdapter as source, it forwards reward-video callbacks
 * to that adapter. Every role method casts source or target to the type it expects, so calling it
 * on an instance of another kind throws.
 */
package app.core4

import adstate.AdStateHelper
import android.graphics.Bitmap
import app.ads3.AdCallback
import app.ads3.RewardVideoAdapter
import app.ads3.SdkInitializer
import app.bridge.ViewExtensions
import app.core3.AdUtils
import app.math.ExpLogTable
import bitmap.BitmapListener
import bitmap.BitmapOptions
import collection.CollectionSource
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdStatusInfo
import com.anythink.core.api.AdError
import com.anythink.network.admob.AdmobATRewardedVideoAdapter
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.google.gson.internal.ObjectConstructor
import config.CleanConfig
import androidx.room.RoomDatabase as AppDatabase
import androidx.room.RoomSQLiteQuery
import deserialization.DeserializationComponents
import deserialization.DescriptorResolver
import imaging.BitmapSizer
import org.json.JSONException
import org.json.JSONObject
import pool.BitmapKeyPool
import sentinel.NullSentinel
import supplier.BitmapSupplier
import support.AppUtils
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

// One instance serves one of several unrelated roles, selected by [kind].
class RewardAdMultiHandler : BitmapListener, ObjectConstructor<Any?>, ATRewardVideoListener {
    /**
     * Role selector set by each constructor: 0 database, 1 collection, 4 text and map, 5 JSON, 11
     * polynomial, 13 deserialization pair; the int constructor stores whatever it is given.
     */
    @JvmField
    var kind: Int = 0
    /**
     * Meaning depends on kind, e.g. for kind 11 source is the ExpLogTable and target the trimmed
     * coefficient array.
     */
    @JvmField
    val source: Any?
    @JvmField
    val target: Any?

    constructor(kind: Int, source: Any?, target: Any?) {
        this.kind = kind
        this.source = source
        this.target = target
    }

    /**
     * Stores both components unchanged as source and target under kind 13.
     */
    constructor(deserializationComponentsForJava: DeserializationComponents, deserializedDescriptorResolver: DescriptorResolver) {
        this.kind = 13
        this.source = deserializationComponentsForJava
        this.target = deserializedDescriptorResolver
    }

    /**
     * getString throws JSONException when rentalPeriod is absent, while a missing or empty
     * rentalExpirationPeriod becomes a null target because optString returns an empty string.
     */
    @Throws(JSONException::class)
    constructor(json: JSONObject) {
        this.kind = 5
        this.source = json.getString("rentalPeriod")
        val optString = json.optString("rentalExpirationPeriod")
        this.target = if (optString.isEmpty()) null else optString
    }

    /**
     * Passes this instance to the BitmapSupplier before the constructor finishes, so that supplier
     * must not rely on fields assigned later.
     */
    constructor(database: AppDatabase) {
        this.kind = 0
        this.source = database
        this.target = BitmapSupplier(this, database, 14)
    }

    /**
     * Coefficients are taken highest degree first, so [3, 0, 2] means 3x^2 + 2.
     */
    constructor(field: ExpLogTable, coefficients: IntArray) {
        this.kind = 11
        // An empty array is rejected because getDegree, isZero and getCoefficient all assume at
        // least one element.
        if (coefficients.isEmpty()) {
            throw IllegalArgumentException()
        }
        this.source = field
        var length: Int = coefficients.size
        // A single coefficient or a non-zero leading one is kept as the same array, not a copy.
        if (length <= 1 || coefficients[0] != 0) {
            this.target = coefficients
            return
        }
        // strip leading zero coefficients
        var i = 1
        // Finds the first non-zero coefficient; for [0, 0, 5, 7] this stops at i = 2.
        while (i < length && coefficients[i] == 0) {
            i++
        }
        // All zeros collapse to [0], the form isZero recognises.
        if (i == length) {
            this.target = intArrayOf(0)
        } else {
            // For [0, 0, 5, 7] this copies two elements, giving [5, 7].
            length -= i
            val trimmed = IntArray(length)
            this.target = trimmed
            System.arraycopy(coefficients, i, trimmed, 0, length)
        }
    }

    /**
     * Kinds 6, 7 and 9 get dedicated state; any other value gets a sentinel reference and a plain
     * lock-style object.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> {
                this.source = BitmapKeyPool()
                this.target = MultiHolder(6)
            }
            7 -> {
                this.source = AtomicReference<Any?>()
                this.target = CleanConfig()
            }
            9 -> {
                this.source = AtomicInteger()
                this.target = AtomicInteger()
            }
            else -> {
                this.source = AtomicReference(NullSentinel.VALUE)
                this.target = Any()
            }
        }
    }

    /**
     * Copies the items into a HashSet, so duplicates collapse; a null source gives an empty set.
     */
    constructor(collection: CollectionSource<*>?) {
        this.kind = 1
        this.source = collection
        this.target = if (collection != null) HashSet(ArrayList(collection.items)) else emptySet<Any>()
    }

    /**
     * Delegates to the general constructor with kind 4, the text becoming source and the map
     * target.
     */
    constructor(text: String, map: Map<*, *>) : this(4, text, map)

    companion object {
        // Shared by both key methods so a bitmap and a requested size produce the same key, e.g.
        // "[100x50], ARGB_8888".
        @JvmStatic
        fun describeBitmap(width: Int, height: Int, config: Bitmap.Config?): String {
            return "[${width}x$height], $config"
        }
    }

    // Coefficient arithmetic below is reduced modulo 929.
    fun addPolys(other: RewardAdMultiHandler): RewardAdMultiHandler {
        // Both operands must hold the same ExpLogTable, compared with equals.
        val field = this.source as ExpLogTable
        if (field != (other.source as ExpLogTable?)) {
            throw IllegalArgumentException("ModulusPolys do not have same ModulusGF field")
        }
        // Returning the other operand instead of copying it relies on zero being stored as [0].
        if (isZero()) {
            return other
        }
        if (other.isZero()) {
            return this
        }
        // Swaps so larger has at least as many coefficients; equal sizes also swap, which is
        // harmless.
        var larger = this.target as IntArray
        var smaller = other.target as IntArray
        if (larger.size <= smaller.size) {
            val temp = larger
            larger = smaller
            smaller = temp
        }
        val sum = IntArray(larger.size)
        val lengthDiff = larger.size - smaller.size
        // Leading terms absent from the shorter array are copied; the rest are added pairwise, so
        // [1, 2, 3] + [4, 5] gives [1, 6, 8].
        System.arraycopy(larger, 0, sum, 0, lengthDiff)
        for (i in lengthDiff until larger.size) {
            sum[i] = (smaller[i - lengthDiff] + larger[i]) % 929
        }
        return RewardAdMultiHandler(field, sum)
    }

    /**
     * x = 0 takes the constant term and x = 1 sums coefficients; other values use Horner's scheme,
     * combining x and the running result with field.multiply.
     */
    fun evaluate(x: Int): Int {
        if (x == 0) {
            return getCoefficient(0)
        } else {
            val field = this.source as ExpLogTable
            val coefficients = this.target as IntArray
            var result: Int
            if (x == 1) {
                result = 0
                for (c in coefficients) {
                    result = (result + c) % 929
                }
            } else {
                // For [2, 3] this starts at 2 and then adds 3 to field.multiply(x, 2), reduced
                // modulo 929.
                result = coefficients[0]
                for (i in 1 until coefficients.size) {
                    result = (field.multiply(x, result) + coefficients[i]) % 929
                }
            }
            return result
        }
    }

    /**
     * Index from the end because the array is stored highest degree first; degree 0 is the last
     * element.
     */
    fun getCoefficient(degree: Int): Int {
        val coefficients: IntArray = this.target as IntArray
        return coefficients[coefficients.size - 1 - degree]
    }

    fun getDegree(): Int {
        return (this.target as IntArray).size - 1
    }

    /**
     * Valid only because the constructor strips leading zeros, leaving [0] as the sole zero form.
     */
    fun isZero(): Boolean {
        return (this.target as IntArray)[0] == 0
    }

    /**
     * Multiplies each coefficient through field.multiply; a zero factor returns field.zero and a
     * factor of one returns this same instance.
     */
    fun scale(factor: Int): RewardAdMultiHandler {
        val field = this.source as ExpLogTable
        if (factor == 0) {
            return field.zero
        }
        if (factor == 1) {
            return this
        }
        val coefficients = this.target as IntArray
        val length = coefficients.size
        val scaled = IntArray(length)
        for (i in 0 until length) {
            scaled[i] = field.multiply(coefficients[i], factor)
        }
        return RewardAdMultiHandler(field, scaled)
    }

    /**
     * Schoolbook product accumulating into index i + i2, so a 3-element and a 2-element array give
     * 4 coefficients.
     */
    fun multiply(other: RewardAdMultiHandler): RewardAdMultiHandler {
        val field = this.source as ExpLogTable
        if (field != (other.source as ExpLogTable?)) {
            throw IllegalArgumentException("ModulusPolys do not have same ModulusGF field")
        } else if (isZero() || other.isZero()) {
            return field.zero
        } else {
            val coefficients = this.target as IntArray
            val length = coefficients.size
            val otherCoefficients = other.target as IntArray
            val length2 = otherCoefficients.size
            val product = IntArray((length + length2) - 1)
            for (i in 0 until length) {
                val coefficient = coefficients[i]
                for (i2 in 0 until length2) {
                    product[i + i2] = (field.multiply(coefficient, otherCoefficients[i2]) + product[i + i2]) % 929
                }
            }
            return RewardAdMultiHandler(field, product)
        }
    }

    /**
     * Maps each coefficient c to (929 - c) % 929, so a zero coefficient stays zero rather than
     * becoming 929.
     */
    fun negate(): RewardAdMultiHandler {
        val coefficients = this.target as IntArray
        val length = coefficients.size
        val negated = IntArray(length)
        for (i in 0 until length) {
            negated[i] = (929 - coefficients[i]) % 929
        }
        return RewardAdMultiHandler(this.source as ExpLogTable, negated)
    }

    /**
     * Implemented as addition of the negation after the same table check, returning this unchanged
     * when other is zero.
     */
    fun subtract(other: RewardAdMultiHandler): RewardAdMultiHandler {
        if (this.source as ExpLogTable != (other.source as ExpLogTable?)) {
            throw IllegalArgumentException("ModulusPolys do not have same ModulusGF field")
        } else if (other.isZero()) {
            return this
        } else {
            return addPolys(other.negate())
        }
    }

    /**
     * Fills a pooled BitmapOptions key with the bitmap's width, height and config and files the
     * bitmap under it in the MultiHolder.
     */
    override fun cacheBitmap(bitmap: Bitmap) {
        val bitmapKeyPool = this.source as BitmapKeyPool
        val width = bitmap.width
        val height = bitmap.height
        val config = bitmap.config
        val bitmapOptions = bitmapKeyPool.obtain() as BitmapOptions
        bitmapOptions.width = width
        bitmapOptions.height = height
        bitmapOptions.config = config
        (this.target as MultiHolder).putEntry(bitmapOptions, bitmap)
    }

    /**
     * Builds a key the same way as cacheBitmap so a request with matching size and config finds an
     * entry stored there; the nullable cast allows a miss.
     */
    override fun createBitmap(width: Int, height: Int, bitmapConfig: Bitmap.Config): Bitmap? {
        val options = (this.source as BitmapKeyPool).obtain() as BitmapOptions

        options.width = width
        options.height = height
        options.config = bitmapConfig

        return (this.target as MultiHolder).removeLast(options) as Bitmap?
    }

    override fun getBitmapKey(bitmap: Bitmap): String {
        return describeBitmap(bitmap.width, bitmap.height, bitmap.config)
    }

    /**
     * Delegates eviction to the holder's evictOldest.
     */
    override fun removeLast(): Bitmap? {
        return (this.target as MultiHolder).evictOldest() as Bitmap?
    }

    /**
     * Always throws; the message is source, which must be a String or null, as for kinds 4 and 5.
     */
    override fun construct(): Any? {
        throw com.google.gson.JsonIOException(this.source as String?)
    }

    /**
     * Matches getBitmapKey's format for a bitmap with these values.
     */
    override fun getBitmapKeyFor(width: Int, height: Int, bitmapConfig: Bitmap.Config): String {
        return describeBitmap(width, height, bitmapConfig)
    }

    override fun getBitmapSize(bitmap: Bitmap): Int {
        return BitmapSizer.getBitmapByteSize(bitmap)
    }

    /**
     * 从本地语言多配置表中获取表中的指定key的数据
     */
    fun queryLanguageConfigs(
        language: String?,
        key: String?
    ): ArrayList<CacheEntry> {
        // Both placeholders are bound below before the query runs.
        val acquire = RoomSQLiteQuery.acquire("select * from MultiLanguageConfig where language = ? and `key` = ?", 2
        )
        // A null argument is bound as SQL NULL, and an equality test against NULL is never true,
        // so such a call returns no rows.
        if (language == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, language)
        }

        if (key == null) {
            acquire.bindNull(2)
        } else {
            acquire.bindString(2, key)
        }

        val database = this.source as AppDatabase
        // Room rejects this blocking query when called inside a suspending transaction.
        database.assertNotSuspendingTransaction()
        val cursor = androidx.room.util.DBUtil.query(database, acquire, false)
        try {
            val textureWeightIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "id")
            val localeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "language")
            val keyIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "key")
            val valueTextIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "value")
            // Presized to the row count; each row's null columns stay null in the CacheEntry and
            // the id is read as a long.
            val result = ArrayList<CacheEntry>(cursor.count)
            while (cursor.moveToNext()) {
                val languageStr = if (cursor.isNull(localeIndex)) null else cursor.getString(localeIndex)
                val keyStr = if (cursor.isNull(keyIndex)) null else cursor.getString(keyIndex)
                val valueStr = if (cursor.isNull(valueTextIndex)) null else cursor.getString(valueTextIndex)
                val multi = CacheEntry(languageStr, keyStr, valueStr)
                multi.id = cursor.getLong(textureWeightIndex)
                result.add(multi)
            }

            return result
        } finally {
            // Runs on both success and exception, closing the cursor before returning the query to
            // Room's pool.
            cursor.close()
            acquire.release()
        }
    }

    /**
     * Reports a reward amount of 1 to the adapter's callback, if one is set.
     */
    override fun onReward(info: ATAdInfo) {
        ((this.source as RewardVideoAdapter).callback as AdCallback?)?.onRewarded(1)
    }

    override fun onRewardedVideoAdClosed(info: ATAdInfo) {
        (this.source as RewardVideoAdapter).notifyClosed()
    }

    /**
     * The error code falls back to 100 when error is null or converting its code throws.
     */
    override fun onRewardedVideoAdFailed(error: AdError?) {
        var code = 100

        try {
            code = (error?.code?.toInt() ?: 100)
        } catch (e: Exception) {
            code = 100
        }
        (this.source as RewardVideoAdapter).apply {
            // The adapter is marked finished before the failure is reported.
            AdStateHelper.markLoadFinished(this)
            notifyLoadFailed(code, error?.desc)
        }
    }

    /**
     * Resolves a price, rejects duplicate or custom-failed loads, then records ecpm and network
     * type before reporting success.
     */
    override fun onRewardedVideoAdLoaded() {
        (this.source as RewardVideoAdapter).apply {
            val checkAdStatus: ATAdStatusInfo? = this.rewardAd?.checkAdStatus()
            val topAdInfo: ATAdInfo? = checkAdStatus?.getATTopAdInfo()
            // Stays 0.0 unless the top ad's network maps to type 4 or no top ad exists.
            var maxEcpm = 0.0
            topAdInfo?.let {
                if (AdUtils.mapNetworkType(it.networkFirmId) == 4) {
                    // read the bid price kept by the AdMob adapter's unit group info
                    try {
                        val aField = it.javaClass.getDeclaredField("a")
                        aField.isAccessible = true
                        val aValue = aField[it]
                        if (aValue is AdmobATRewardedVideoAdapter) {
                            val unitGroupInfo = aValue.unitGroupInfo
                            if (unitGroupInfo != null) {
                                val kField = unitGroupInfo.javaClass.getDeclaredField("K")
                                kField.isAccessible = true
                                maxEcpm = kField.getDouble(unitGroupInfo)
                            }
                        }
                    } catch (th: Throwable) {
                        th.printStackTrace()
                        maxEcpm = 0.0
                    }
                    // The negated test also treats NaN as missing, falling back to the adapter's
                    // price and then to an estimate for the placement.
                    if (!(maxEcpm > 0.0)) {
                        maxEcpm = price
                        if (!(maxEcpm > 0.0)) {
                            maxEcpm = AdUtils.estimatePrice(it.placementId, 10.5, 100.5)
                        }
                    }
                }
            }

            // Applied before the checks below, so the price is updated even when the load is then
            // rejected.
            updatePrice(maxEcpm)
            (AppUtils.getSdk(26) as? SdkInitializer)?.let {
                // A target key already in the SDK's pending set fails the load with -10009 before
                // anything is added.
                if (it.pendingSet.contains(this@RewardAdMultiHandler.target as String?)) {
                    notifyLoadFailed(-10009, "ERROR_LOAD_TWICE_ERROR")
                    return
                }
            }
            if (topAdInfo != null) {
                // A custom failure flag in the ad's extra info releases the adapter and reports
                // code 3.
                if (AdUtils.isCustomFailure(topAdInfo.extInfoMap)) {
                    release()
                    notifyLoadFailed(3, "load failed custom")
                    return
                }
                (AppUtils.getSdk(26) as? SdkInitializer)?.pendingSet?.add(this.adUnitId)
                // Network firm id 2 uses the resolved price; others use the ecpm the ad info
                // reports.
                if (topAdInfo.networkFirmId != 2) {
                    applyEcpm(topAdInfo.ecpm)
                } else {
                    applyEcpm(maxEcpm)
                }

                applyNetwork(AdUtils.mapNetworkType(topAdInfo.networkFirmId))
                notifyLoaded()
            } else {
                // A load with no top ad info reports code 2.
                notifyLoadFailed(2, "load failed")
            }
        }
    }

    override fun onRewardedVideoAdPlayClicked(info: ATAdInfo) {
        (this.source as RewardVideoAdapter).notifyClicked()
    }

    override fun onRewardedVideoAdPlayEnd(info: ATAdInfo) {
    }

    /**
     * Uses the same code fallback to 100 as the load-failure path, then reports a show failure to
     * the callback if set.
     */
    override fun onRewardedVideoAdPlayFailed(e: AdError?, info: ATAdInfo) {
        var code = 100
        try {
            code = (e?.code?.toInt() ?: 100)
        } catch (ex: Exception) {
            code = 100
        }

        val adapter = this.source as RewardVideoAdapter
        val desc = e?.desc
        (adapter.callback as AdCallback?)?.onShowFailed(code, desc)
    }

    override fun onRewardedVideoAdPlayStart(info: ATAdInfo) {
        (this.source as RewardVideoAdapter).apply {
            // Notifies the show first, then reports an impression built from the ad info.
            notifyShown()
            reportImpression(AdUtils.buildImpressionInfo(info))
        }
    }

    /**
     * Only kinds 6 and 11 have a custom form; others use the default object string.
     */
    override fun toString(): String {
        when (kind) {
            6 -> return "AttributeStrategy:\n  " + (target as MultiHolder?)
            11 -> {
                // Prints terms from highest degree down, e.g. [1, 0, 5] renders as "x^2 + 5".
                val builder = StringBuilder(getDegree() * 8)
                for (degree in getDegree() downTo 0) {
                    var coefficient = getCoefficient(degree)
                    if (coefficient != 0) {
                        // A negative coefficient prints as " - " with its magnitude; later
                        // positive terms get " + ".
                        if (coefficient < 0) {
                            builder.append(" - ")
                            coefficient = -coefficient
                        } else if (builder.length > 0) {
                            builder.append(" + ")
                        }
                        // A coefficient of 1 is omitted except on the constant term, so 1x prints
                        // as x.
                        if (degree == 0 || coefficient != 1) {
                            builder.append(coefficient)
                        }
                        if (degree != 0) {
                            if (degree == 1) {
                                builder.append('x')
                            } else {
                                builder.append("x^")
                                builder.append(degree)
                            }
                        }
                    }
                }
                return builder.toString()
            }
            else -> return super.toString()
        }
    }
}
