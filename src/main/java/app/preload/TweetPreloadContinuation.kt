/*
 * Parses a captured XHR response, digs the tweet result out of its content and hands it to
 * TweetVideoExtractor, emitting a UrlHolder when extraction succeeds.
 */
package app.preload

import app.core.FlowBus
import app.core3.UrlHolder
import com.google.gson.Gson

internal class TweetPreloadContinuation(private val responseStr: String) {
    suspend fun invokeSuspend() {
        val gson = Gson()
        val model = gson.fromJson(responseStr, ResponseTypeToken())

        val responseBody = model.response.content
        // Content that is not a JSON object ends processing silently.
        val card = if (responseBody is Map<*, *>) responseBody else return

        // The request URL serves as both the userName argument and both UrlHolder values.
        val tweetId = model.request.url

        // Follows data.tweetResult.result, and a missing level passes null on to processTweet.
        @Suppress("UNCHECKED_CAST")
        val tweetResult = (card["data"] as? Map<String, Any?>?)
        @Suppress("UNCHECKED_CAST")
        val resultData = tweetResult?.get("tweetResult") as? Map<String, Any?>
        @Suppress("UNCHECKED_CAST")
        val result = resultData?.get("result") as? Map<String, Any?>

        val ok = TweetVideoExtractor.processTweet(
            userName = tweetId,
            tweet = result,
            parentRules = null
        )

        if (ok) {
            FlowBus.emitToFlow(
                UrlHolder::class.java.name,
                UrlHolder(tweetId, tweetId)
            )
        }
    }
}
