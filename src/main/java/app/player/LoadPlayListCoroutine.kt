package app.player

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The block that reloads the video screen's lists for the video with [videoKey] and then runs
 * [callback]; [unused] stands for the launch's own continuation slot.
 */
@Suppress("UNUSED_PARAMETER")
fun LoadPlayListCoroutine(
    viewModel: ViewModel,
    videoKey: String?,
    callback: (() -> Unit)?,
    unused: Any?,
): suspend CoroutineScope.() -> Unit = { (viewModel as VideoViewModel).refreshMediaList(videoKey, callback) }
