/*
 * Supplies an activity's view model from ViewModelProvider as a ViewModelHolder and builds its
 * binding by hand from an inflated layout that must hold two ConstraintLayout children.
 */
package com.x.secret.browser.ui.about

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import app.ui.binding.MultiTypeBinding
import app.lifecycle.BaseActivity
import app.lifecycle.ViewModelHolder
import androidx.viewbinding.ViewBinding
import androidx.lifecycle.ViewModelProvider
import app.download.ViewFinder

class TestLottieActivity : BaseActivity<ViewBinding, ViewModel>() {

    override fun createViewModel(): ViewModel {
        // ViewModelProvider returns the ViewModelHolder already stored for this activity if there
        // is one, so the same instance survives configuration changes.
        return ViewModelProvider(this).get(ViewModelHolder::class.java)
    }

    override fun createBinding(): ViewBinding {
        // Inflates the layout and binds its two required containers.
        val view = layoutInflater.inflate(2131558472, null, false)
        // missingId always holds the ID being looked up, so the exception below names the first
        // view that was absent.
        var missingId = 2131362460
        val firstLayout = ViewFinder.findChildViewById(2131362460, view) as ConstraintLayout?
        if (firstLayout != null) {
            missingId = 2131362461
            val secondLayout = ViewFinder.findChildViewById(2131362461, view) as ConstraintLayout?
            if (secondLayout != null) {
                return MultiTypeBinding(view as ConstraintLayout, firstLayout, secondLayout, 0)
            }
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message,
        // and throws Resources.NotFoundException if the ID is unknown.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }
}
