package app.core

/**
 * Suspending entry point; all of its work is in MetadataExtractor.extract().
 */
suspend fun NavigationDefaultsTask() {
    MetadataExtractor.extract()
}
