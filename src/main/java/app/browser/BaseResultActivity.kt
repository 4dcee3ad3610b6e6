package app.browser

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.ads2.AdManager
import app.lifecycle.BaseActivity
import app.lifecycle.NoViewModel
import app.ui.binding.GarbageEndBinding

/**
 * End page of the cleaner and the booster: subclasses fill the texts in initData. getPageTag
 * names the native ad placement, getPageName the insert shown when the page is left.
 */
abstract class BaseResultActivity : BaseActivity<GarbageEndBinding, NoViewModel>() {

    abstract fun getPageName(): String

    abstract fun getPageTag(): String

    override fun createBinding() = GarbageEndBinding.inflate(layoutInflater)

    override fun createViewModel() = ViewModelProvider(this).get(NoViewModel::class.java)

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
    }

    override fun finish() {
        if (!isActivityGone()) {
            AdManager.showInsert(this, getPageName())
        }
        super.finish()
    }
}
