package app.core

import kotlinx.coroutines.CoroutineScope

/**
 * Each run handles one queued file, then processQueue decides whether to launch another run.
 */
class MetadataQueueJob : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MetadataExtractor.processQueue()
    }
}

/** The queue worker under the name MetadataExtractor starts it by. */
typealias MetadataStartJob = MetadataQueueJob
