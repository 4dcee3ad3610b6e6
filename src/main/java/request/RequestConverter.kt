package request

import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * The second call adapter factory of StartupAction's API service. It adapts no return type of its
 * own, so methods that ResponseConverter does not take get Retrofit's built-in adapters.
 */
class RequestConverter : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? = null
}
