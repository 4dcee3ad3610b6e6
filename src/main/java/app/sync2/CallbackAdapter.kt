package app.sync2

import android.database.SQLException

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.x.secret.browser.ui.news.NewsItemFragment

import valuetypes.ValueTypeParser

import java.io.IOException
import java.net.HttpURLConnection
import java.util.Date

import errorreport.ErrorCollector

import app.news.model.SettingsOwner

import app.divs.storage.DivStorageHelper
import app.divs.storage.StoredValueException

import providers.WeatherViewModel

import org.json.JSONException
import org.json.JSONObject

import storage.StoredValueDao
import storage.StoredValueError
import storage.StoredValueRepository
import storage.StoredValueResult
import storage.WriteStrategy

import rawjson.StoredValueEntry

import values.Value

import predicates.IdPredicate

import database.DbElementStatement
import database.DbStatement

import app.store.ActionLambda

import app.ads3.AdMobBannerAd
import app.ads3.AdStatsStore

import config.RequestError

/**
 * One adapter serves several callback interfaces; each callback casts target and extra to the
 * types it expects, so they must be built for the callback in use.
 */
class CallbackAdapter(
    val target: Any?,
    val extra: Any?
) : SwipeRefreshLayout.OnRefreshListener,
    OnPaidEventListener,
    WeatherViewModel,
    com.willy.ratingbar.a_2,
    Continuation<Any?, Any?>
{

    fun loadStoredValue(storedValueName: String): Any? {
        val settings = target as SettingsOwner
        val errorCollector = extra as ErrorCollector?
        val storageHelper = settings.storageHelper
        val prefix = "stored_value_"
        val prefixStart = prefix
        val ss = storedValueName
        // Storage keys carry the "stored_value_" prefix, so a value "x" is stored as
        // "stored_value_x".
        val name = prefixStart + storedValueName
        val lazyRepository = storageHelper.divStorageComponent
        val repository = lazyRepository.value
        val keysInOrder: List<String> = listOf(name)
        var storedValuesResult: StoredValueResult = StoredValueResult.EMPTY
        run {
            if (keysInOrder.isNotEmpty()) {
                // Keys found in the in-memory cache are removed here, so only the rest go to the
                // database.
                val missingKeys = keysInOrder.toMutableSet()
                val result = keysInOrder.size
                val storedValues = ArrayList<StoredValueEntry>(result)
                val jsonsById = repository.entries
                for (key in keysInOrder) {
                    val json = jsonsById[key]
                    if (json != null) {
                        storedValues.add(json)
                        missingKeys.remove(key)
                    }
                }
                if (missingKeys.isNotEmpty()) {
                    val errors = ArrayList<StoredValueError>()
                    val dao = repository.dao
                    val readMessage = "Read raw jsons with ids: $missingKeys"
                    val readErrors = ArrayList<Exception>()
                    var loadedEntries: List<StoredValueEntry> = emptyList()
                    // Read failures become collected errors, not exceptions, so a broken database
                    // yields no value rather than a crash.
                    try {
                        loadedEntries = dao.readRaw(missingKeys)
                    } catch (e: SQLException) {
                        readErrors.add(StoredValueDao.wrapError(dao, e, readMessage))
                    } catch (e: IllegalStateException) {
                        readErrors.add(StoredValueDao.wrapError(dao, e, readMessage))
                    }
                    errors.addAll(StoredValueRepository.toErrors(readErrors))
                    val rawResult = StoredValueResult(loadedEntries, errors)
                    // Rows loaded from the database are put into the cache so the next lookup
                    // skips the query.
                    for (json in rawResult.data) {
                        jsonsById[json.id] = json
                    }
                    val allStoredValues = storedValues + rawResult.data
                    storedValuesResult = StoredValueResult(allStoredValues, rawResult.errors)
                } else {
                    storedValuesResult =
                        StoredValueResult(storedValues, emptyList())
                }
            }
        }
        if (errorCollector != null) {
            for (error in storedValuesResult.errors) {
                errorCollector.collect(error)
            }
        }
        // Only one key is requested, so at most the first entry matters.
        val storedValue = storedValuesResult.data.firstOrNull()
        var value: Value? = null
        if (storedValue == null) {

        } else {
            val json: JSONObject? = storedValue.data
            if (json == null) {
            } else {
                if (json.has("expiration_time")) {
                    val expirationTime =
                        json.getLong("expiration_time")
                    // A value whose expiration time equals the current time already counts as
                    // expired.
                    val isExpired = System.currentTimeMillis() >= expirationTime
                    if (isExpired) {
                        // Expired: collect the matching ids, delete them and drop them from the cache
                        val repository1 = lazyRepository.value
                        // Matching ids are gathered by a first statement and deleted by a second.
                        // The cache entries are then dropped as well, or the expired value would
                        // still be served from memory.
                        val predicate = IdPredicate(name, 2)
                        val dao = repository1.dao
                        val idsToDelete = LinkedHashSet<String>()
                        val readStatements = arrayOf<DbStatement>(
                            DbElementStatement(ActionLambda(19, dao, idsToDelete, predicate), 1)
                        )
                        val executor = dao.executor
                        executor.execute(WriteStrategy.ABORT_TRANSACTION, *readStatements)
                        val deleteStatements = arrayOf<DbStatement>(DbElementStatement(idsToDelete, 0))
                        val removedErrors =
                            executor.execute(WriteStrategy.SKIP_ELEMENT, *deleteStatements).errors
                        StoredValueRepository.toErrors(removedErrors)
                        for (removedId in idsToDelete) {
                            repository1.entries.remove(removedId)
                        }
                        // An expired value reads as absent, the same as a missing one.
                        return null
                    }
                }
                try {
                    val typeName = json.getString("type")
                    val type = ValueTypeParser.parseType(typeName)
                    // An unknown type name is reported and leaves the value null instead of
                    // throwing.
                    if (type != null) {
                        val parsed =
                            DivStorageHelper.parseStoredValue(json, type, storedValueName)
                        value = parsed
                    } else {
                        val ex2 = StoredValueException(
                            "Stored value '$storedValueName' declaration failed because of unknown type '$typeName'"
                        )
                        if (errorCollector != null) {
                            errorCollector.collect(ex2)
                        }
                    }
                } catch (je: JSONException) {
                    val ex = StoredValueException(
                        "Stored value '$ss' declaration failed: " + je.message,
                        je
                    )
                    if (errorCollector != null) {
                        errorCollector.collect(ex)
                    }
                }
            }
        }
        return value?.toValue()
    }

    override fun onRefresh() {
        val swipe = target as SwipeRefreshLayout
        val fragment = extra as NewsItemFragment
        swipe.isRefreshing
        // A refresh while a load is running does not start a second load.
        if (!fragment.isLoading) {
            fragment.reloadList()
        }
    }

    override fun onPaidEvent(adValue: AdValue) {
        val self = target as AdMobBannerAd
        val label = extra as String?
        if (self.placementId.isEmpty()) {
            val adSourceId =
                self.adView?.responseInfo?.loadedAdapterResponseInfo?.adSourceId ?: ""
            self.placementId = adSourceId
        }
        val adPrice = com.bumptech.glide.d_2.h(adValue, self.placementId)
        // A ratio at or below 1e-9 is treated as zero and skips the floor step.
        if (self.priceRatio > 1.0E-9) {
            val price = adPrice.value
            var floor: Double
            // Prices snap down to coarser steps as they grow: 87.3 gives 80, 43 gives 40, 27.9
            // gives 24, 10.5 gives 9 and 7.8 gives 7.
            if (price >= 80.0) {
                floor = ((price.toInt() / 10) * 10).toDouble()
            } else if (price >= 40.0) {
                floor = ((price.toInt() / 5) * 5).toDouble()
            } else if (price >= 24.0) {
                floor = ((price.toInt() / 4) * 4).toDouble()
            } else if (price >= 9.0) {
                floor = ((price.toInt() / 3) * 3).toDouble()
            } else if (price >= 5.0) {
                floor = price.toInt().toDouble()
            } else {
                // below 5: steps of 0.5
                val k = (price / 0.5).toInt()
                floor = 0.5 * k
            }
            // Below 5 the step is 0.5, so 3.7 gives 3.5. Tiny prices such as 0.004 would floor to
            // 0 and are raised to 0.01.
            if (floor < 0.01) {
                floor = 0.01
            }
            // Revenue is recorded only when the bucket differs from the current floor price.
            if (floor != self.floorPrice) {
                AdStatsStore.addRevenue(label, price)
            }
        }
        self.updatePrice(adPrice)
    }

    override fun then(task: Task<Any?>): Any? {
        val connectTask = target as ActivityLifecycleCallback
        val t = extra as Task<*>
        var connection: HttpURLConnection? = null
        var code: Int? = null
        try {
            if (t.isSuccessful()) {
                // isConnected and state are changed under the task's lock so other threads see
                // them consistently.
                synchronized(connectTask) {
                    connectTask.isConnected = true
                }

                // Connect to server.
                connection = t.getResult() as HttpURLConnection
                code = connection.getResponseCode()

                if (code == HttpURLConnection.HTTP_OK) {
                    synchronized(connectTask) {
                        connectTask.state = 8
                    }

                    connectTask.dispatcher.dispatch(0, InsertSwitchMap.DEFAULT)

                    // Fetch config.
                    val config = connectTask.parseResponse(connection)

                    // Process config.
                    config.process()
                }
            } else {
                // A failed task is turned into an IOException so it takes the same path as a
                // failed connection, leaving code null.
                throw (IOException(t.getException()))
            }
        } catch (e: IOException) {
            // the outcome is reported below like any other attempt
        } finally {
            // The finally block always disconnects and clears isConnected, whatever the outcome.
            ActivityLifecycleCallback.disconnect(connection)
            synchronized(connectTask) {
                connectTask.isConnected = false
            }

            // No status code at all, as when the connection failed, counts as retryable.
            val retryable: Boolean =
                code == null || ActivityLifecycleCallback.isRetryable(code)
            if (retryable) {
                connectTask.recordAttempt(Date(connectTask.clock.currentTimeMillis()))
            }

            // Emit error with the failed status code.
            if (!retryable && code != HttpURLConnection.HTTP_OK) {
                var errorMsg = String.format(
                    "Unable to connect to the server. "
                            + "Try again in a few minutes. "
                            + "HTTP status code: %d",
                    code
                )

                // A 403 reply replaces the generic message with the server's error body. The
                // connection is non-null here because a code was read from it.
                if (code == HttpURLConnection.HTTP_FORBIDDEN) {
                    val errorStream = connection!!.errorStream
                    errorMsg = ActivityLifecycleCallback.readErrorStream(errorStream)
                }
                connectTask.notifyError(
                    RequestError(
                        code!!,
                        errorMsg,
                        0
                    )
                )
            } else {
                connectTask.notifySuccess()
            }
        }

        // The continuation always yields a null result. Outcomes are reported only through
        // notifyError and notifySuccess.
        return Tasks.forResult(null)
    }
}
