/*
 * Lazily builds one c2.c_2 per delegate for a Context-receiver property. It passes the serializer,
 * the migrations produced from the application context, the scope and a kind-0 DeferredAction to
 * qb.b_2.g. Only the first getValue call builds it, and later calls return the cached instance.
 */
package app.datastore

import android.content.Context
import reflect.types.t_2
import kotlinx.coroutines.CoroutineScope

/** Creates the DataStore once per delegate, double-checked under [lock]. */
class DataStoreDelegate(
    @JvmField val name: String,
    @JvmField val serializer: a2.a_2?,
    @JvmField val produceMigrations: Function1<Context, List<*>>,
    @JvmField val scope: CoroutineScope
) : kotlin.properties.ReadOnlyProperty<Context, c2.c_2<*>> {

    @JvmField val lock = Any()

    /**
     * Volatile so that a thread reading on the unlocked fast path sees a fully published value.
     */
    @Volatile @JvmField var INSTANCE: c2.c_2<*>? = null

    override fun getValue(thisRef: Context, property: t_2<*>): c2.c_2<*> {
        return INSTANCE ?: synchronized(lock) {
            if (INSTANCE == null) {
                // The migrations and the DeferredAction get the application context rather than
                // thisRef itself.
                val applicationContext = thisRef.applicationContext
                var q=this
                INSTANCE = qb.b_2.g(
                    serializer,
                    produceMigrations.invoke(applicationContext),
                    q.scope,
                    DeferredAction(0, applicationContext,q)
                )
            }
            INSTANCE!!
        }
    }
}
