package app.coroutines

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.ViewModel
import app.context.AppContext
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import java.util.concurrent.Executor

/**
 * The app's coroutine scopes: one long-lived background scope for work that outlives any screen
 * (a SupervisorJob on the IO dispatcher; app.core.scope is the same) and one main-thread scope.
 */
object CoroutineScopes {
    /** The app-wide background scope. */
    @get:JvmName("scopeValue")
    @JvmStatic
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * One background lane: coroutines started on it begin in the order they were started, so the
     * events of one download (and the list updates they cause) arrive in the order they happened.
     */
    @JvmStatic
    val inOrder: kotlinx.coroutines.CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)

    /** The app-wide main-thread scope. */
    @JvmStatic
    val mainScope: CoroutineScope by lazy { MainScope() }

    @JvmStatic
    val app: CoroutineScope
        get() = scope

    @JvmStatic
    val instance: CoroutineScopes
        get() = this

    @JvmStatic
    fun appScope(): CoroutineScope = scope

    @JvmStatic
    fun scope(): CoroutineScope = scope

    @JvmStatic
    fun getScope(): CoroutineScope = scope

    @JvmStatic
    fun get(): CoroutineScope = scope

    @JvmStatic
    fun global(): CoroutineScope = scope

    @JvmStatic
    fun getGlobal(): CoroutineScope = scope

    /** The main-thread scope, for the delayed view work of a shown page. */
    @JvmStatic
    fun shared(): CoroutineScope = mainScope

    @JvmStatic
    fun applicationScope(): CoroutineScope = scope

    @JvmStatic
    fun mainScope(): CoroutineScope = mainScope

    @JvmStatic
    fun main(): CoroutineScope = mainScope

    @JvmStatic
    fun uiScope(): CoroutineScope = mainScope

    @JvmStatic
    fun create(): CoroutineScope = mainScope

    /** The scope of a view model: cancelled when the view model is cleared. */
    @JvmStatic
    fun viewModelScope(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

    @JvmStatic
    fun getViewModelScope(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

    @JvmStatic
    fun forViewModel(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

    @JvmStatic
    fun scopeOf(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

    /** Starts [block] in the app-wide background scope. */
    @JvmStatic
    fun launch(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(context, block = block)

    /** Shows a short toast with the string [resId] on the main thread. */
    @JvmStatic
    fun toast(resId: Int) {
        mainScope.launch {
            Toast.makeText(AppContext.get(), resId, Toast.LENGTH_SHORT).show()
        }
    }

    /** An executor that runs its tasks on the main thread. */
    @JvmStatic
    fun mainThreadExecutor(): Executor {
        val handler = Handler(Looper.getMainLooper())
        return Executor { handler.post(it) }
    }
}
