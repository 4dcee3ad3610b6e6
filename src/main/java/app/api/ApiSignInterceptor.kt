package app.api

import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

/**
 * Puts the signed-in account (user id and login token, from the stored login result) and the
 * device language on every backend request; a request with no token is a new guest.
 */
class ApiSignInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .header("lang", Locale.getDefault().language)
        val login = ApiClient.getLoginResult()
        val token = login?.loginToken
        if (!token.isNullOrEmpty()) {
            builder.header("token", token)
            builder.header("uid", ApiClient.getUserId().toString())
        }
        return chain.proceed(builder.build())
    }
}
