/*
 * Saves one typed value with an expiry through a lazily resolved storage component, and rebuilds
 * such values from JSON. storeValue turns the value into a JSON record and wraps it in a one-item
 * payload. It caches the entry in the repository by id, runs the database statements for it in the
 * DAO's transaction, and logs each reported error. parseStoredValue maps a ValueType and a JSON
 * object back to the matching value subclass.
 */
package app.divs.storage

import app.collections.BookmarkUtils
import app.color.ColorParser
import app.db.DbStatement
import app.db.DbTransaction
import app.errors.BooleanValue
import app.errors.ColorValue
import app.errors.DoubleValue
import app.errors.LongValue
import app.errors.StringValue
import app.errors.UrlValue
import app.errors.ValueType
import app.functions.SwitchFunction
import app.garbage.BookmarkQueries
import app.inject.LazyProvider
import app.news.nav.UrlValidator
import app.rawjson.StoredValueRequest
import app.reporting.ErrorCollector
import app.storedvalue.StoredValueChanges
import app.storedvalue.StoredValueDao
import app.storedvalue.StoredValueError
import app.storedvalue.StoredValuePayload
import app.storedvalue.StoredValueRepository
import app.website.category.ProxyCallable
import org.json.JSONException
import org.json.JSONObject

class DivStorageHelper(divStorageComponentLazy: LazyProvider) {

    val divStorageComponent =
        lazy(ProxyCallable(divStorageComponentLazy, 5))

    fun storeValue(
        storedValue: BookmarkQueries,
        duration: Long,
        errorCollector: ErrorCollector
    ): Boolean {
        // Entries are keyed by the value's key with a fixed prefix, so key "theme" becomes id
        // "stored_value_theme", and storing the same key again reuses that id.
        val id = "stored_value_${storedValue.key}"
        // String, long, boolean and double values go into the JSON as they are; URL and colour
        // values are written as their toString text.
        val value = when (storedValue) {
            is StringValue,
            is LongValue,
            is BooleanValue,
            is DoubleValue -> storedValue.value

            is UrlValue,
            is ColorValue -> storedValue.value.toString()
        }
        val valueJson = JSONObject().apply {
            // Duration is in seconds and the expiry is absolute epoch milliseconds: duration 60 at
            // now 1,000,000 gives 1,060,000. The Long product wraps for durations above
            // Long.MAX_VALUE / 1000.
            put("expiration_time", ((duration * 1000) + System.currentTimeMillis()))
            put("type", when (storedValue) {
                is StringValue -> ValueType.STRING
                is LongValue -> ValueType.INTEGER
                is BooleanValue -> ValueType.BOOLEAN
                is DoubleValue -> ValueType.NUMBER
                is UrlValue -> ValueType.URL
                is ColorValue -> ValueType.COLOR
            }.jsonName)
            put("value", value)
        }
        val storedValueRequest = StoredValueRequest(
            id = id,
            data = valueJson,
        )
        val json = BookmarkUtils.listOf(storedValueRequest)
        val payload = StoredValuePayload(json)
        val repository = divStorageComponent.value as StoredValueRepository
        val rawJsons = payload.rawJsons
        for (entry in rawJsons) {
            // Each raw entry is cached by id before any statement runs, so the cache holds the new
            // value even when the database write reports errors.
            repository.cache.put(entry.id, entry)
        }
        val dao = repository.dao as StoredValueDao
        val actionOnError = payload.actionOnError
        val transaction = dao.transaction
        // Collect the statements for the raw entries, run them and report every resulting error
        val statements = ArrayList<DbStatement>()
        SwitchFunction(15, transaction, rawJsons).invoke(statements)
        val executor = transaction.executor as DbTransaction
        val results = executor.execute(actionOnError, *statements.toTypedArray()).results as List<*>
        val errors = ArrayList<StoredValueError>()
        errors.addAll(StoredValueRepository.collectErrors(results))
        // StoredValueChanges pairs the raw entries with the collected errors; only the errors it
        // exposes are logged and decide the result.
        val reportedErrors = StoredValueChanges(rawJsons, errors).errors
        for (error in reportedErrors) {
            errorCollector.logError(error)
        }
        // True only when no error was reported for the entry.
        return reportedErrors.isEmpty()
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun parseStoredValue(obj: JSONObject, type: ValueType, key: String): BookmarkQueries {
            // Every branch reads the "value" field with its type's getter; a missing or
            // incompatible field throws JSONException.
            return when (type) {
                ValueType.STRING -> StringValue(
                    key = key, value = obj.getString("value")
                )

                ValueType.INTEGER -> LongValue(
                    key = key, value = obj.getLong("value")
                )

                ValueType.BOOLEAN -> BooleanValue(
                    key = key, value = obj.getBoolean("value")
                )

                ValueType.NUMBER -> DoubleValue(
                    key = key, value = obj.getDouble("value")
                )

                ValueType.COLOR -> {
                    val value = obj.getString("value")
                    ColorValue(
                        key = key, value = ColorParser.parseColor(value)
                    )
                }

                // The URL text goes through UrlValidator.validate first, so a UrlValue is built
                // only after that check returns.
                ValueType.URL -> {
                    val value = obj.getString("value")
                    UrlValidator.validate(value)
                    UrlValue(
                        key = key, value = value
                    )
                }
            }
        }
    }
}
