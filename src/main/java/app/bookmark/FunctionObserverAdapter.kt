package app.bookmark

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Lets a plain function act as a LiveData Observer.
 */
class FunctionObserverAdapter(internal val function: Function1<Any?, Any?>) : Observer<Any?>, FunctionAdapter {
    /** The kind number is the observer's slot in the merged class it came from; it is not used. */
    constructor(kind: Int, function: (Any?) -> Any?) : this(function)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality and hashCode follow the wrapped function, so two adapters around the same function
     * count as one observer.
     */
    override fun equals(value: Any?): Boolean = if (value !is Observer<*> || value !is FunctionAdapter) false else function == (value as FunctionAdapter).getFunctionDelegate()

    override fun hashCode(): Int = function.hashCode()

    override fun onChanged(t: Any?) { 
        function.invoke(t)
    }
}
