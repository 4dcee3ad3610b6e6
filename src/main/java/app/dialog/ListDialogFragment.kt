/*
 * Hosts the search engine picker. initViews attaches an ItemAdapter, which calls onItemSelected
 * with the tapped engine and then dismisses this dialog.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.SearchEngine
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.ListDialogBinding
import androidx.lifecycle.ViewModelProvider

class ListDialogFragment :
    BaseDialogFragment<ListDialogBinding, ViewModelHolder>() {
    /**
     * May receive null when the tapped position has no item. If this is left unset, a tap only
     * closes the dialog.
     */
    var onItemSelected: ((SearchEngine?) -> Unit)? = null

    /** The same listener under the name the search bar's engine button sets. */
    var callback: ((SearchEngine?) -> Unit)?
        get() = onItemSelected
        set(value) { onItemSelected = value }

    override fun createViewModel(): ViewModelHolder {
        return ViewModelProvider(this).get(ViewModelHolder::class.java)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ListDialogBinding {
        return ListDialogBinding.inflate(inflater)
    }

    /**
     * Each call builds a new adapter, so the list reflects the engines and the current choice at
     * that moment.
     */
    override fun initViews() {
        ItemAdapter(this).also { adapter ->
            binding.recyclerView.adapter = adapter
        }
    }

    override fun bindData() {
    }
}
