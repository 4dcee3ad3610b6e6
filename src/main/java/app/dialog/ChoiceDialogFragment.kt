/*
 * Shows five selectable rows with check icons, plus a confirm button. createBinding inflates the
 * layout and looks up each required view in a fixed order, throwing on the first one that is
 * missing. initViews then puts the rows and icons into two lists with matching indexes, gives each
 * row a click action carrying its index, checks the icon of the preselected row and wires the
 * confirm button. selectedIndex must be set before initViews runs for the matching icon to start
 * checked.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModel
import app.bridge.ViewExtensions
import androidx.lifecycle.ViewModelProvider
import app.download.ViewFinder
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.snapshot.DispatchLambda
import app.ui.adapter.ViewClickAction
import app.ui.binding.ItemSelectionBinding
import androidx.viewbinding.ViewBinding

class ChoiceDialogFragment : BaseDialogFragment<ItemSelectionBinding, ViewModelHolder>() {
    /**
     * This is the same field that onChoice reads and writes.
     */
    var onConfirm: ((Int) -> Unit)? = null
    /**
     * Only 0 to 4 mark a row; any other value leaves every icon unchecked.
     */
    var selectedIndex = 0

    /** The same listener and choice under the names the clear-data screen uses. */
    var onChoice: ((Int) -> Unit)?
        get() = onConfirm
        set(value) { onConfirm = value }
    var checkedIndex: Int
        get() = selectedIndex
        set(value) { selectedIndex = value }
    /**
     * itemViews[i] and checkViews[i] refer to the same option, and initViews replaces both lists.
     */
    var itemViews: ArrayList<View> = ArrayList()
    var checkViews: ArrayList<View> = ArrayList()

    override fun createViewModel(): ViewModelHolder {
        return ViewModelProvider(this).get(ViewModelHolder::class.java)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ItemSelectionBinding {
        // Inflated without a parent, so the root view's layout parameters are not applied.
        val view: View = inflater.inflate(2131558782, null, false)
        // i always holds the ID being looked up, so the exception below names the first view that
        // was not found. For example, if only the confirm button is absent, the message names that
        // ID.
        var i = 2131362392
        val cb1 = ViewFinder.findViewById(2131362392, view) as AppCompatImageView?
        if (cb1 != null) {
            i = 2131362393
            val cb2 = ViewFinder.findViewById(2131362393, view) as AppCompatImageView?
            if (cb2 != null) {
                i = 2131362394
                val cb3 = ViewFinder.findViewById(2131362394, view) as AppCompatImageView?
                if (cb3 != null) {
                    i = 2131362395
                    val cb4 = ViewFinder.findViewById(2131362395, view) as AppCompatImageView?
                    if (cb4 != null) {
                        i = 2131362396
                        val cb5 = ViewFinder.findViewById(2131362396, view) as AppCompatImageView?
                        if (cb5 != null) {
                            i = 2131362519
                            val confirm = ViewFinder.findViewById(2131362519, view) as AppCompatTextView?
                            if (confirm != null) {
                                i = 2131362924
                                val item1 = ViewFinder.findViewById(2131362924, view) as LinearLayoutCompat?
                                if (item1 != null) {
                                    i = 2131362925
                                    val item2 = ViewFinder.findViewById(2131362925, view) as LinearLayoutCompat?
                                    if (item2 != null) {
                                        i = 2131362926
                                        val item3 = ViewFinder.findViewById(2131362926, view) as LinearLayoutCompat?
                                        if (item3 != null) {
                                            i = 2131362927
                                            val item4 = ViewFinder.findViewById(2131362927, view) as LinearLayoutCompat?
                                            if (item4 != null) {
                                                i = 2131362928
                                                val item5 = ViewFinder.findViewById(2131362928, view) as LinearLayoutCompat?
                                                if (item5 != null) {
                                                    i = 2131364138
                                                    // The divider is only checked for presence and
                                                    // passed into the binding; it gets no listener here.
                                                    val divider: View? = ViewFinder.findViewById(2131364138, view)
                                                    if (divider != null) {
                                                        return ItemSelectionBinding(
                                                            view as LinearLayoutCompat,
                                                            cb1,
                                                            cb2,
                                                            cb3,
                                                            cb4,
                                                            cb5,
                                                            confirm,
                                                            item1,
                                                            item2,
                                                            item3,
                                                            item4,
                                                            item5,
                                                            divider
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached as soon as any lookup returns null.
        val resourceName = view.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindData() {
    }

    override fun initViews() {
        // boundBinding must already be set; the !! throws otherwise.
        val binding: ItemSelectionBinding = boundBinding!! as ItemSelectionBinding
        // The order matters, because position i in both lists is option i.
        this.itemViews = arrayListOf(
            *arrayOf<View>(
                binding.item1,
                binding.item2,
                binding.item3,
                binding.item4,
                binding.item5
            )
        )
        this.checkViews = arrayListOf(
            *arrayOf<View>(
                binding.cb1,
                binding.cb2,
                binding.cb3,
                binding.cb4,
                binding.cb5
            )
        )
        // Assumes each list has exactly five entries. Only the index differs between the rows'
        // click actions; the last argument is 1 for all of them.
        for (i in 0 until 5) {
            val item: View = this.itemViews[i]
            ViewExtensions.setClickAction(item, ViewClickAction(this, i, 1))
            if (this.selectedIndex == i) {
                this.checkViews[i].isSelected = true
            }
        }
        // comfirmlBt is the binding's confirm text view, and it is wired separately from the rows.
        val confirm: AppCompatTextView = binding.comfirmlBt
        ViewExtensions.setClickAction(confirm, DispatchLambda(this, 8))
    }
}
