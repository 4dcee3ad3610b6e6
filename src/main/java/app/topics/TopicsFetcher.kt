/*
 * Builds a Topics client only when the AdServices extension is recent enough, and wraps its
 * getTopics call in a Guava future; create picks the manager variant once for all later requests.
 */
package app.topics

import adbase.BaseTopicsManager
import adservices.AdServicesExtensions
import adtopics.TopicsManager
import adtopics.TopicsRequest
import android.content.Context
import android.os.Build
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresPermission
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.guava.asListenableFuture

class TopicsFetcher(mTopicsManager: TopicsManager) {
    val topicsManager: BaseTopicsManager = mTopicsManager

    companion object {
        @JvmStatic
        fun create(context: Context): TopicsFetcher? {
            // The AdServices extension version decides which implementation is used
            val sdkInt = Build.VERSION.SDK_INT
            // Below SDK 30 the version counts as 0. Version 4 passes 0, version 5 or higher passes
            // 1, and lower versions return null.
            val topicsManager = if ((if (sdkInt >= 30) AdServicesExtensions.version() else 0) >= 5) {
                TopicsManager(context, 1)
            } else if ((if (sdkInt >= 30) AdServicesExtensions.version() else 0) == 4) {
                TopicsManager(context, 0)
            } else {
                null
            }

            return if (topicsManager != null) {
                TopicsFetcher(topicsManager)
            } else null
        }
    }

    /**
     * Calls `TopicsManager#getTopics()`.
     *
     * @param request the request data for `#getTopics`.
     */
    @DoNotInline
    @RequiresPermission
    fun fetchTopics(
        request: TopicsRequest
    ): ListenableFuture<*> {
        // Each call starts a new main-dispatcher scope; the future completes with the result or
        // the thrown exception.
        return CoroutineScope(Dispatchers.Main).async {
            return@async topicsManager.getTopics(request)
        }.asListenableFuture()
    }
}
