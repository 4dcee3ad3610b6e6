package app.core

import app.coroutines.TaskScope

/**
 * Each run handles one queued file, then processQueue decides whether to launch another run.
 */
class MetadataQueueJob : suspend (TaskScope) -> Unit {
    override suspend fun invoke(scope: TaskScope) {
        MetadataExtractor.processQueue()
    }
}
