/*
 * Retrofit service with one suspend call that POSTs to the device init path and yields the config
 * response.
 */
package app.ads3;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.POST;

public interface InitApi {
    @POST("/shell/dinit")
    @Nullable
    Object fetchDeviceInit(@NotNull Continuation<? super AdConfigResponse> continuation);
}
