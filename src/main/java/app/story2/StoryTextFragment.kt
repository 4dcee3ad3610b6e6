/*
 * Shows the text field in the title view of a dialog. text must be set before initViews runs,
 * because it is read only there.
 */
package app.story2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.TitleLinearBinding
import app.util.CursorUtil

class StoryTextFragment : BaseDialogFragment<TitleLinearBinding, ViewModelHolder>() {

    var text = ""


    override fun createViewModel(): ViewModelHolder = ViewModelProvider(this).get(ViewModelHolder::class.java)


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TitleLinearBinding {
        // The given inflater and container are not used; the fragment's own layoutInflater
        // inflates the layout without a parent.
        return TitleLinearBinding.inflate(layoutInflater)
    }

    override fun bindData() {
    }

    override fun initViews() {
        binding!!.titleView.text = text
        // Bottom padding equals the navigation bar height.
        binding!!.titleView.setPadding(0, 0, 0, CursorUtil.getNavigationBarHeight() )
    }

}
