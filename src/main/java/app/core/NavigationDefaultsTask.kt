package app.core

/**
 * Suspending entry point; all of its work is in MetadataExtractor.processQueue().
 */
suspend fun NavigationDefaultsTask() {
    MetadataExtractor.processQueue()
}
