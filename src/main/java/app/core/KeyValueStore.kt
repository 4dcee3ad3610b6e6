package app.core

import android.content.Context
import android.content.SharedPreferences
import app.context.AppContext
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's key/value store over SharedPreferences. Writes take the value first and the key
 * second. Numbers are read back loosely (an Int written can be read as a Long and the other way
 * round); objects are kept as JSON.
 */
object KeyValueStore {
    /** Set when MMKV could not start; the store is SharedPreferences either way. */
    @JvmStatic
    var useFallbackPrefs: Boolean = false

    private val gson = Gson()

    @Volatile
    private var store: Pair<Context, SharedPreferences>? = null

    /** The store of the running application (a new application gets its own). */
    private val prefs: SharedPreferences
        get() {
            val app = AppContext.get()
            store?.let { if (it.first === app) return it.second }
            val p = app.getSharedPreferences("key_value_store", Context.MODE_PRIVATE)
            store = app to p
            return p
        }

    private fun raw(key: String): Any? = prefs.all[key]

    @JvmStatic
    fun <T> putValue(value: T, key: String) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Double -> editor.putString(key, value.toString())
            is Short -> editor.putInt(key, value.toInt())
            is Byte -> editor.putInt(key, value.toInt())
            is String -> editor.putString(key, value)
            else -> editor.putString(key, gson.toJson(value))
        }
        editor.apply()
    }

    @JvmStatic
    fun put(value: Any?, key: String) = putValue(value, key)

    @JvmStatic
    fun putOf(value: Any?, key: String) = putValue(value, key)

    @JvmStatic
    fun setKVValue(value: Any?, key: String) = putValue(value, key)

    @JvmStatic
    fun putValueByKey(value: Any?, key: String) = putValue(value, key)

    @JvmStatic
    fun save(value: Any?, key: String) = putValue(value, key)

    @JvmStatic
    fun putLong(value: Long, key: String) = putValue(value, key)

    @JvmStatic
    fun logLong(value: Long, key: String) = putValue(value, key)

    @JvmStatic
    fun putInt(value: Int, key: String) = putValue(value, key)

    @JvmStatic
    fun putBoolean(value: Boolean, key: String) = putValue(value, key)

    @JvmStatic
    fun putString(value: String?, key: String) = putValue(value, key)

    /** Stores any object (lists included) as JSON. */
    @JvmStatic
    fun putJson(value: Any?, key: String) {
        if (value == null) remove(key) else prefs.edit().putString(key, gson.toJson(value)).apply()
    }

    @JvmStatic
    fun getBoolean(key: String, default: Boolean): Boolean =
        when (val v = raw(key)) {
            is Boolean -> v
            is String -> v.toBooleanStrictOrNull() ?: default
            else -> default
        }

    @JvmStatic
    fun getInt(key: String, default: Int): Int = number(key)?.toInt() ?: default

    @JvmStatic
    fun getNumber(key: String, default: Int): Int = getInt(key, default)

    @JvmStatic
    fun getLong(key: String, default: Long): Long = number(key)?.toLong() ?: default

    @JvmStatic
    fun getKVValue(key: String, default: Long): Long = getLong(key, default)

    @JvmStatic
    fun getDouble(key: String, default: Double): Double = number(key)?.toDouble() ?: default

    @JvmStatic
    fun getString(key: String, default: String?): String? =
        when (val v = raw(key)) {
            null -> default
            is String -> v
            else -> v.toString()
        }

    private fun number(key: String): Number? =
        when (val v = raw(key)) {
            is Number -> v
            is String -> v.toDoubleOrNull()?.let { d -> v.toLongOrNull() ?: d }
            else -> null
        }

    /** Reads an object stored as JSON; null when missing or unreadable. */
    @JvmStatic
    fun <T> getObject(cls: Class<T>, key: String): T? {
        val json = raw(key) as? String ?: return null
        return try {
            gson.fromJson(json, cls)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun <T> getObject(key: String, token: TypeToken<out T>): T? = getTyped(key, token)

    /** Reads a generic value (a list of items, say) stored as JSON. */
    @JvmStatic
    fun <T> getTyped(key: String, token: TypeToken<out T>): T? {
        val json = raw(key) as? String ?: return null
        return try {
            gson.fromJson<T>(json, token.type)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun <T> typed(key: String, token: TypeToken<out T>): T? = getTyped(key, token)

    @JvmStatic
    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    @JvmStatic
    fun containsKey(key: String): Boolean = prefs.contains(key)
}
