package app.lifecycle2

import android.app.Application
import app.core.RemoteConfigLoader
import com.google.android.gms.tasks.Tasks

/** The Remote Config keys the app keeps in its local store (Go_dailylucky_url, Go_ggao_time). */
object ConfigKeys {

    /** Copies the values Remote Config holds now into the local store, as a completed fetch does. */
    fun init(application: Application) {
        RemoteConfigLoader.onFetchComplete(Tasks.forResult(true))
    }
}
