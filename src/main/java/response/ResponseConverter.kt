package response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Retrofit call adapter factory for service methods that return a kotlinx Flow: each collection
 * runs the call once (blocking, so callers move it with flowOn) and emits the parsed body, or the
 * whole Response for Flow<Response<T>>. A non-2xx answer throws HttpException into the flow.
 */
class ResponseConverter : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Flow::class.java) return null
        val inner = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(inner) == Response::class.java) {
            return FlowAdapter(getParameterUpperBound(0, inner as ParameterizedType), true)
        }
        return FlowAdapter(inner, false)
    }

    private class FlowAdapter(private val type: Type, private val wholeResponse: Boolean) :
        CallAdapter<Any?, Flow<Any?>> {
        override fun responseType(): Type = type

        override fun adapt(call: Call<Any?>): Flow<Any?> = flow {
            val response = call.clone().execute()
            when {
                wholeResponse -> emit(response)
                response.isSuccessful -> emit(response.body())
                else -> throw HttpException(response)
            }
        }
    }
}
