/*
 * Fire-and-forget HTTP GET: a lazily built OkHttp client, created once under synchronized lazy
 * mode, enqueues the request through Firebase Performance tracing with a callback that ignores the
 * response.
 */
package app.ads3;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import app.ads3.IgnoreResponseCallback;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class HttpGetHelper {
    public static final Lazy httpClientLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, HttpClientFactory.INSTANCE);

    /** Sends a notice (a GET whose answer is not read); see get. */
    public static void sendRequest(String url) {
        get(url);
    }

    public static void get(String url) {
        // A null or empty URL is dropped without sending any request.
        if (url != null && url.length() != 0) {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.method("GET", null);
            Request request = builder.build();
            FirebasePerfOkHttpClient.enqueue(((OkHttpClient) httpClientLazy.getValue()).newCall(request), new IgnoreResponseCallback());
        }
    }
}
