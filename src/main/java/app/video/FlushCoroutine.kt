/*
 * Suspendable callable that runs VideoDetector.collectVideos when invoked.
 */
package app.video

class FlushCoroutine {
    suspend operator fun invoke() {
        VideoDetector.collectVideos()
    }
}
