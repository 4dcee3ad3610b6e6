/*
 * Retrofit interface whose suspending call POSTs a ConfigResponse to /dbid and returns the
 * ConfigResponse2 decoded from the reply.
 */
package app.ads3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DbIdService {
    @Nullable
    @POST("/dbid")
    Object postDbId(@Body @NotNull ConfigResponse body, @NotNull kotlin.coroutines.Continuation<? super ConfigResponse2> continuation);
}
