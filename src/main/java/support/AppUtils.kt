/*
 * Static helpers for an Android app: MD5 hex hashing, lazily created ad adapters looked up by
 * numeric id, OpenGL ES texture setup and error checking, and direct float buffers. They also
 * cover a persisted device identifier, a check on whether a buffer starts with printable UTF-8,
 * and a rating dialog limited by its close history. Every member lives in the companion object
 * with @JvmStatic or @JvmField, so Java callers use them as static members. Adapters, review
 * objects, the last dialog and the device id are held in mutable companion fields shared by all
 * callers. getDeviceId reads and writes KeyValueStore, and showRatingDialog reads it to decide
 * whether to appear.
 */
package support

import app.analytics.AnalyticsReporter
import android.content.Context
import android.net.wifi.WifiManager
import android.opengl.GLES20
import android.opengl.GLU
import android.provider.Settings
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import app.ads3.AdProvider
import app.ads3.BidTokenAdapter
import app.ads3.EmptyFormatter
import app.ads3.NoopAdProvider
import app.ads3.SdkInitializer
import okio.Buffer as BufferSource
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import config.AppConfig
import app.browser2.ScoreDialog
import gl.GlException as Logger2
import app.core.KeyValueStore
import java.io.EOFException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Declared abstract so it cannot be instantiated itself; all helpers are reached through the
 * companion.
 */
abstract class AppUtils {
    companion object {
        /**
         * The four adapter fields start as null and are filled by forId the first time their id is
         * requested.
         */
        @JvmField
        var adapterStats: BidTokenAdapter? = null
        @JvmField
        var adapterLogs: SdkInitializer? = null
        @JvmField
        var adapterMetrics: EmptyFormatter? = null
        @JvmField
        var adapterNetwork: NoopAdProvider? = null

        /**
         * reviewManager is created on the first showRatingDialog call and reused by later ones.
         */
        @JvmField
        var reviewInfo: ReviewInfo? = null
        @JvmField
        var reviewManager: ReviewManager? = null
        /**
         * The last dialog opened by showRatingDialog, checked there so a second one is not opened
         * while it is visible or showing.
         */
        @JvmField
        var feedbackDialog: ScoreDialog? = null
        @Volatile
        @JvmField
        var deviceId: String?=null

        /**
         * Returns the lowercase hex MD5 of the UTF-8 bytes of str, which is 32 characters because
         * 16 digest bytes give two characters each. Empty input returns an empty string, and so
         * does a missing MD5 algorithm.
         */
        @JvmStatic
        fun md5Hex(str: String): String {
            if (TextUtils.isEmpty(str)) {
                return ""
            }
            var result = ""
            try {
                val messageDigest = MessageDigest.getInstance("MD5")
                val byteArray = str.toByteArray(charset("utf-8"))
                val md5Bytes = messageDigest.digest(byteArray)
                for (b in md5Bytes.indices) {
                    // Masking with 255 maps a signed byte into 0..255, e.g. byte -1 becomes 255
                    // and prints as "ff" rather than "ffffffff".
                    var temp = Integer.toHexString(md5Bytes[b].toInt() and 255)
                    // Pads single-digit values so each byte contributes two characters, e.g. 10
                    // gives "a", which becomes "0a".
                    if (temp.length == 1) {
                        temp = "0$temp"
                    }
                    result += temp
                }
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                return ""
            }
            return result
        }

        /** Same as forId: the ad provider (SDK adapter) with that index. */
        @JvmStatic
        fun forIndex(index: Int): AdProvider? = AdProvider.forIndex(index)

        /**
         * Delegates to AdProvider.forIndex, like forIndex and getSdk.
         */
        @JvmStatic
        fun getProvider(index: Int): AdProvider? = AdProvider.forIndex(index)

        @JvmStatic
        fun getSdk(index: Int): AdProvider? = AdProvider.forIndex(index)

        /**
         * Maps the ids 26, 4, 6 and 11 to one adapter each. The adapter is created on the first
         * request, and the same instance is returned on later ones. Any other id gives null.
         */
        @JvmStatic
        fun forId(id: Int): AdProvider? =
            when (id) {
                26 -> {
                    if (adapterMetrics == null) adapterMetrics = EmptyFormatter()
                    adapterMetrics
                }
                4 -> {
                    if (adapterStats == null) adapterStats = BidTokenAdapter()
                    adapterStats
                }
                6 -> {
                    if (adapterNetwork == null) adapterNetwork = NoopAdProvider()
                    adapterNetwork
                }
                11 -> {
                    if (adapterLogs == null) adapterLogs = SdkInitializer()
                    adapterLogs
                }
                else -> null
            }
        /**
         * Binds the texture, then sets linear magnification and minification filtering and clamps
         * to edge on both axes. checkGlError runs after every call, so a GL error throws before
         * the next parameter is set.
         */
        @JvmStatic
        @Throws(Logger2::class)
        fun setTextureDefaults(textureTarget: Int, textureId: Int) {
            GLES20.glBindTexture(textureTarget, textureId)
            checkGlError()
            GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            checkGlError()
            GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            checkGlError()
            GLES20.glTexParameteri(
                textureTarget,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE
            )
            checkGlError()
            GLES20.glTexParameteri(
                textureTarget,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE
            )
            checkGlError()
        }

        /**
         * Builds a dynamic proxy that implements only clazz and routes every call to handler; a
         * null handler returns null. Proxy.newProxyInstance requires clazz to be an interface
         * visible from AppUtils' class loader.
         */
        @JvmStatic
        fun <T : Any> createProxy(clazz: Class<T>, handler: InvocationHandler?): T? {
            handler ?: return null
            return clazz.cast(
                Proxy.newProxyInstance(
                    AppUtils::class.java.classLoader,
                    arrayOf<Class<out Any>>(clazz),
                    handler
                )
            )
        }


        /**
         * glGetError returns one pending flag per call, so the loop drains every error until
         * GL_NO_ERROR. Each error becomes a "glError: " line with the GLU text, or the hex code
         * when GLU returns none. If at least one error was seen, checkState throws Logger2
         * carrying all the lines.
         */
        @JvmStatic
        @Throws(Logger2::class)
        fun checkGlError() {
            var error: Int
            var seenError = false
            val message = buildString {
                while (GLES20.glGetError().also { error = it } != GLES20.GL_NO_ERROR) {
                    // Separates entries with newlines, e.g. two errors give "glError: A" and
                    // "glError: B" on two lines.
                    if (seenError) {
                        append('\n')
                    }
                    append("glError: ")
                    append(GLU.gluErrorString(error) ?: "error code: 0x" + Integer.toHexString(error))
                    seenError = true
                }
            }
            checkState(message, !seenError)
        }

        /**
         * Throws Logger2 with message when shouldBeTrue is false, and does nothing otherwise.
         */
        @JvmStatic
        @Throws(Logger2::class)
        fun checkState(message: String, shouldBeTrue: Boolean) {
            if (!shouldBeTrue) {
                throw Logger2(message)
            }
        }

        /**
         * Throws IllegalArgumentException for values below 1, e.g. 0 or -3.
         */
        @JvmStatic
        fun requirePositive(parallelism: Int) {
            require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
        }

        /**
         * Copies data into a direct buffer in native byte order at 4 bytes per float, then flips
         * it so position is 0 and limit is data.size. The cast to Buffer binds the call to
         * Buffer.flip, which exists on every JDK level, rather than the FloatBuffer override added
         * in Java 9.
         */
        @JvmStatic
        fun toFloatBuffer(data: FloatArray): FloatBuffer =
            (ByteBuffer.allocateDirect(data.size * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(data) as Buffer)
                .flip() as FloatBuffer


        /**
         * Returns the cached id when it has 32 characters. Otherwise it tries, in order, the value
         * stored as "key_app_did", the address from AppConfig, the android_id system setting and
         * the Wi-Fi MAC address. The chosen identifier is hashed with MD5, or a random dashless
         * UUID is used when none is found. Failures in these lookups are caught and printed rather
         * than thrown.
         */
        @JvmStatic
        fun getDeviceId(context: Context): String? {
            var odin: String?=null
            // Length 32 fits both forms this method creates: an MD5 hex string and a UUID without
            // dashes.
            if (deviceId == null || deviceId!!.length!=32) {
                var cached = ""
                try {
                    cached = KeyValueStore.getString("key_app_did", "") ?: ""
                } catch (t:Throwable){
                    t.printStackTrace()
                }
                // With false, isNumericId accepts a value whose first character other than '0' or
                // '1' comes before any '-'. For example, "a1b2" is accepted, while "0101" and
                // "01-a" are rejected. An accepted stored value is returned whatever its length.
                if (isNumericId(cached, false)) {
                    return cached.also {
                        deviceId=it
                    }
                }
                var identifier: String? =null
                var androidId: String? =null
                try {
                    // normalizeMac turns an empty or listed all-zero address into null, so
                    // android_id is read only when AppConfig gives no usable address.
                    androidId = normalizeMac(AppConfig.getDeviceAddress())
                    if (TextUtils.isEmpty(androidId)) {
                        androidId =
                            Settings.System.getString(context.contentResolver, "android_id")
                    }

                    // The candidate is dropped when it is empty, equals EMULATOR_ANDROID_ID
                    // ignoring case, or is rejected by isNumericId; the Wi-Fi MAC is then used
                    // instead. The candidate may be the normalized AppConfig address, which passes
                    // through the same checks.
                    if (TextUtils.isEmpty(androidId)
                        || EMULATOR_ANDROID_ID.equals(androidId, ignoreCase = true)
                        || !isNumericId(androidId, false)
                    ) {
                        var wm: WifiManager?
                        var macAddress: String? =""
                        try {
                            // A failure here, including a null service failing the cast, leaves
                            // macAddress empty, and normalizeMac then returns null for it.
                            wm=context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                            macAddress = wm.connectionInfo.macAddress
                        }catch (t:Throwable){
                            t.printStackTrace()
                        }

                        identifier = normalizeMac(macAddress)
                    } else {
                        identifier = androidId
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                // A 36-character UUID minus its 4 dashes leaves 32 characters, so both branches
                // pass the length check on later calls.
                odin = if (!TextUtils.isEmpty(identifier)) {
                    AppUtils.md5Hex(identifier!!) //长度是32
                } else { // 都没获取到就随机
                    UUID.randomUUID().toString().replace("-", "")
                }

                // The new id is kept in deviceId for later calls and handed to
                // KeyValueStore.putValue along with "key_app_did". A failed write is printed and
                // ignored.
                if (!TextUtils.isEmpty(odin)) {
                    deviceId = odin
                    if(!TextUtils.isEmpty(odin)) {
                        try {
                            KeyValueStore.putValue(odin, "key_app_did")
                        }catch (t:Throwable){
                            t.printStackTrace()
                        }
                    }
                }
            }else{
                odin = deviceId
            }
            return odin
        }

        /**
         * 将mac字符串，格式化，去异常容错
         * @param macAddress mac字符串
         * @return nullable string
         */
        @JvmStatic
        fun normalizeMac(macAddress: String?): String? {
            // Empty input and the addresses 02:00:00:00:00:00 and 00:00:00:00:00:00 give null.
            // Otherwise each ':' becomes 'Z', e.g. "aa:bb:cc:dd:ee:ff" becomes
            // "aaZbbZccZddZeeZff".
            if(TextUtils.isEmpty(macAddress)
                || "02:00:00:00:00:00" == macAddress
                || "00:00:00:00:00:00" == macAddress){
                return null
            }
            return macAddress?.replace(':', 'Z')
        }



        /**
         * getDeviceId compares android_id with this value ignoring case, and falls back to the
         * Wi-Fi MAC on a match.
         */
        private const val EMULATOR_ANDROID_ID = "9774d56d682e549c"


        // True once a character other than '0', '1' or '-' is found; a '-' ends the scan unless allowed.
        @JvmStatic
        fun isNumericId(str: String?, predictLength: Boolean): Boolean {
            // Null and empty input give false.
            if (str.isNullOrEmpty()) {
                return false
            }
            for (c in str) {
                if (c != '-') {
                    if (c != '0' && c != '1') {
                        return true
                    }
                } else {
                    // With predictLength true a '-' is skipped, e.g. "01-a" gives true; with false
                    // the same input gives false.
                    if (!predictLength) {
                        return false
                    }
                }
            }
            // Reached only when every character is '0', '1' or an allowed '-', e.g. "0-1" with
            // predictLength true.
            return false
        }

        /**
         * 是否是正常的utf8字符串
         */
        @JvmStatic
        fun BufferSource.isPrintableUtf8(): Boolean {
            // Copies at most the first 64 bytes into a separate buffer, so the receiver is not
            // consumed, and reads up to 16 code points from the copy. A non-whitespace ISO control
            // character fails the check, while '\n' and '\t' pass. An empty buffer, or one whose
            // first 16 code points pass, gives true. Sixteen code points take at most 64 bytes, so
            // EOFException comes only from a sequence cut at the end of the receiver itself.
            try {
                val prefix = BufferSource()
                // Caps the count at 64, e.g. a 200-byte buffer copies 64 bytes and a 10-byte
                // buffer copies all 10.
                val byteCount = this.size.let { if (it> 64) 64 else it.toInt() }.toLong()
                this.copyTo(prefix, 0, byteCount)
                repeat(16) {
                    if (prefix.exhausted()) {
                        return true
                    }
                    val codePoint = prefix.readUtf8CodePoint()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                return true
            } catch (_: EOFException) {
                return false // Truncated UTF-8 sequence.
            }
        }

        /**
         * Returns 0 when b is 0 instead of dividing by zero. For positive b, the result lies in 0
         * until b only when a is at least -b, e.g. modulo(-1, 5) = 4 and modulo(7, 5) = 2, while
         * modulo(-7, 5) = -2.
         */
        @JvmStatic
        fun modulo(a: Int, b: Int): Int = if (b == 0) 0 else a.plus(b).rem(b)

        /**
         * Returns without showing when a dialog is already visible or showing, or when
         * SCORE_RATING is true. With a recorded close time, the dialog shows after one close only
         * if more than 3 days have passed, and after two closes only if more than 7 days have
         * passed. After three or more closes it never shows. With no recorded close time, the
         * count is ignored.
         */
        @JvmStatic
        fun showRatingDialog(
            fragmentManager: FragmentManager,
            onFeedback: (feedback: String) -> Unit,
        ) {
            if(feedbackDialog?.isVisible == true || feedbackDialog?.dialog?.isShowing == true){
                return
            }
            if (KeyValueStore.getBoolean("SCORE_RATING",false)) {
                return
            }
            val lastCloseTime = KeyValueStore.getLong("SCORE_DIALOG_CLOSE_TIME", -1L)
            if (lastCloseTime != -1L) {
                val now = System.currentTimeMillis()
                val count = KeyValueStore.getInt("SCORE_DIALOG_CLOSE_COUNT", 0)
                // For example, count 1 with a close 4 days ago shows the dialog, count 2 with a
                // close 5 days ago does not, and count 0 with a stored time shows it.
                val enableShow = when(count) {
                    1 -> {
                        now - lastCloseTime > TimeUnit.DAYS.toMillis(3)
                    }
                    2 -> {
                        now - lastCloseTime > TimeUnit.DAYS.toMillis(7)

                    }
                    else -> {
                        count < 3
                    }
                }
                if (!enableShow) return
            }

            // The store review is asked for as the dialog opens, so that a full rating can launch it;
            // its answer is kept in reviewInfo (TaskCompleteListener).
            val manager = reviewManager ?: com.google.android.play.core.review.ReviewManagerFactory
                .create(app.context.AppContext.getContext()).also { reviewManager = it }
            // A new review flow is requested on every call that gets this far, even when
            // reviewInfo is already set.
            manager.requestReviewFlow().addOnCompleteListener(app.dispatch2.TaskCompleteListener(4))
            // onFeedback gets the text of the feedback form.
            val scoreDialog = ScoreDialog().apply { this.onFeedback = onFeedback }
            AnalyticsReporter.logEvent(AnalyticsReporter.instance, "XB_Verywell_show")
            scoreDialog.show(fragmentManager)
            // Stored after show, so the guard at the top of the next call sees this dialog.
            feedbackDialog = scoreDialog
        }

    }
}
