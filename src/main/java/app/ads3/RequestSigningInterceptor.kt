/*
 * OkHttp interceptor that computes its header values once, in the constructor, and adds them to
 * every request. The constructor builds a device and app JSON, takes a timestamp and a random
 * 10-character nonce, and signs them with an uppercase MD5. intercept only reads these fields and
 * never changes them, so each request carries the construction-time timestamp and nonce. If the
 * constructor throws partway, the fields not yet set keep their empty or zero defaults.
 */
package app.ads3

import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import app.common.AppConfig
import app.context.AppContext
import app.device.DeviceInfo
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject
import java.net.URLEncoder
import java.util.Locale
import java.util.Random
import java.util.TreeMap

class RequestSigningInterceptor : Interceptor {
    var bundleId: String = ""
    var baseJson: String = ""
    var timestamp: Long = 0L
    var nonce: String = ""
    var signature: String = ""

    init {
        // Set before the try, so the bundle header is still sent if building the JSON fails.
        val pkg = AppConfig.bundleId
        bundleId = pkg
        try {
            val ctx = AppContext.getContext()

            val json = JSONObject().apply {
                put("xri4", 2)
                put("djhf", pkg)
                put("fa6g", URLEncoder.encode(Build.BRAND.lowercase(Locale.ENGLISH), "UTF-8"))
                put("ogn2", URLEncoder.encode(Build.MODEL, "UTF-8"))
                put("diss", Build.VERSION.SDK_INT.toString())
                // JSONObject.put replaces an existing key, so this integer is what the JSON holds.
                put("diss", Build.VERSION.SDK_INT)
                put("ghmf", Build.VERSION.RELEASE)
                val configuration = Resources.getSystem().configuration
                val l = configuration.locales
                val l1 = l[0]
                val l2 = configuration.locales
                put("zzq9", URLEncoder.encode(((if (l2.size() > 0) l2[0] else l1)
                    .language), "UTF-8"))
                put("y4bu", DeviceInfo.sessionId(ctx))
                // Package info is queried only while the cached versionCode is still 0 and a
                // context exists. Results go into DeviceInfo so later instances skip the lookup,
                // and a failure leaves 0.
                if (DeviceInfo.versionCode == 0 && ctx != null) {
                    try {
                        val pi = ctx.packageManager
                            .getPackageInfo(ctx.packageName, 0)
                        if (DeviceInfo.versionCode == 0) {
                            val v = pi.versionCode
                            if (v != 0) DeviceInfo.versionCode = v
                        }
                        if (TextUtils.isEmpty(DeviceInfo.versionName) &&
                            !TextUtils.isEmpty(pi.versionName)
                        ) DeviceInfo.versionName = pi.versionName
                    } catch (_: Throwable) {
                    }
                }
                put("oz1d", DeviceInfo.versionCode)
                put("nfg7", ctx?.packageName ?: "")
                put("ji7w", DeviceInfo.networkType(ctx))
                put("m17r", "")
                put("zvtv", "")
                put("hhzv", "1.9.1.1")
                put("xzul", 101090101)
                put("nw6l", 1)
                // Screen sizes are cached in DeviceInfo the first time they are not positive.
                if (DeviceInfo.screenWidth <= 0) DeviceInfo.screenWidth = Resources.getSystem().displayMetrics.widthPixels
                put("screen_width", DeviceInfo.screenWidth)
                if (DeviceInfo.screenHeight <= 0) DeviceInfo.screenHeight = Resources.getSystem().displayMetrics.heightPixels
                put("screen_height", DeviceInfo.screenHeight)
            }.toString()

            baseJson = json
            timestamp = System.currentTimeMillis()

            val rng = Random()
            val alphanum = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            val sb = StringBuilder()
            // Ten characters, each drawn from the 62-character alphabet, for example "a9Xk03ZbQe".
            for (i in 0 until 10) {
                sb.append(alphanum[rng.nextInt(alphanum.length)])
            }
            nonce = sb.toString()

            // Sorted parameters, joined as key=value& and signed together with the app key
            val params = TreeMap<String, Any>()
            params["base"] = baseJson
            params["nonce"] = nonce
            params["timestamp"] = timestamp

            val sb2 = StringBuilder()
            // TreeMap iterates in key order, so the string is always "base=…&nonce=…&timestamp=…&"
            // before the key part is appended. An entry keyed "content" would be left out.
            for ((k, v) in params) {
                val key: String? = k
                val value = v
                if (TextUtils.isEmpty(key) || key != "content") {
                    sb2.append(key).append("=").append(value).append("&")
                }
            }
            // The key is appended last, with no trailing "&".
            sb2.append("key").append("=").append(AppConfig.signKey)
            // A null digest leaves the signature empty rather than throwing.
            signature = com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(sb2.toString())?.uppercase(Locale.ENGLISH) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val builder = original.newBuilder()
        builder.addHeader("base", baseJson)
        builder.addHeader("timestamp", timestamp.toString())
        builder.addHeader("nonce", nonce)
        builder.addHeader("sign", signature)
        if (!TextUtils.isEmpty("")) {
            builder.addHeader("x-forwarded-for", "")
        }

        val bundle = bundleId
        // The bundle header is added only when the bundle id is not empty.
        if (!TextUtils.isEmpty(bundle)) {
            builder.addHeader("x-request-bundle", bundle)
        }
        return chain.proceed(builder.build())
    }
}
