package app.bookmark

import androidx.lifecycle.Observer
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

/**
 * Lets a plain function act as a LiveData Observer.
 */
class FunctionObserverAdapter(internal val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override val functionDelegate: Function<*>
        get() = function

    /**
     * Equality and hashCode follow the wrapped function, so two adapters around the same function
     * count as one observer.
     */
    override fun equals(value: Any?): Boolean = if (value !is Observer<*> || value !is FunctionAdapter) false else function == (value as FunctionAdapter).functionDelegate

    override fun hashCode(): Int = function.hashCode()

    override fun onChanged(t: Any?) { 
        function.invoke(t)
    }
}
