/*
 * Offers static string reads and writes on one lazily opened MMKV store. getStorage creates it
 * under double-checked locking on the class, calling initStorage first, which runs MMKV.initialize
 * once through a compare-and-set and clears the flag on failure so a later call can retry. Empty
 * keys are ignored, and getString answers "" for a missing value or any error.
 */
package app.ads3

import android.text.TextUtils
import app.context.AppContext
import com.tencent.mmkv.MMKV
import java.util.concurrent.atomic.AtomicBoolean

/**
 * MMKV-backed key-value storage used by the ad SDK.
 */
@Suppress("HardCodedStringLiteral")
abstract class AdStorage {
    companion object {
        val initialized = AtomicBoolean(false)
        @Volatile
        @JvmField
        var mmkvInstance: MMKV? = null

        @JvmStatic
        fun putString(key: String, value: String) {
            if (!TextUtils.isEmpty(key)) {
                try {
                    // The !! turns an unopened store into an exception that the catch below
                    // swallows, so the write is dropped.
                    val storage = getStorage()!!
                    storage.encode(key, value)
                } catch (e: Throwable) {
                    // Ignore
                }
            }
        }

        @JvmStatic
        fun getString(key: String): String {
            if (!TextUtils.isEmpty(key)) {
                try {
                    val storage = getStorage()!!
                    return storage.decodeString(key, "")!!
                } catch (e: Throwable) {
                    return ""
                }
            }
            return ""
        }

        @JvmStatic
        fun getStorage(): MMKV? {
            if (mmkvInstance == null) {
                synchronized(AdStorage::class.java) {
                    if (mmkvInstance == null) {
                        // Without a context initStorage does nothing, and the open below is still
                        // attempted.
                        if (!initialized.get()) {
                            initStorage()
                        }
                        mmkvInstance = MMKV.mmkvWithID("om_ad_sdk_sp")
                    }
                }
            }
            return mmkvInstance
        }

        @JvmStatic
        fun initStorage() {
            AppContext.getContext()?.let {
                if (initialized.compareAndSet(false, true)) {
                    try {
                        MMKV.initialize(it)
                    } catch (e: Throwable) {
                        initialized.set(false)
                    }
                }
            }
        }
    }
}
