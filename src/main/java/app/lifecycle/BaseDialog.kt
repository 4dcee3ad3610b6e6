/*
 * Base for the app's plain dialogs, themed App_Dialog, whose final onCreate fixes the order: build
 * the binding from the dialog's context, set its root as content, then initViews, then bindData,
 * then attach a lifecycle observer. Because binding is set first, both init methods can read it.
 */
package app.lifecycle

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.ComponentDialog
import com.x.secret.browser.R
import com.x.secret.browser.ui.base.BaseDialogLifecycleObserver

abstract class BaseDialog(context: Context) : ComponentDialog(context, R.style.App_Dialog) {
    var binding: androidx.viewbinding.ViewBinding? = null

    abstract fun initViews()

    abstract fun bindData()

    abstract fun createBinding(inflater: LayoutInflater): androidx.viewbinding.ViewBinding


    final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val binding = createBinding(LayoutInflater.from(getContext())).also { this.binding = it }
        app.util.BrowserHelpers.onBindingInflated(binding, this)
        setContentView(this.binding!!.root)
        initViews()
        bindData()
        lifecycle.addObserver(BaseDialogLifecycleObserver())
    }
}
