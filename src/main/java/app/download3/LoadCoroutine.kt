package app.download3

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Run by EditDialogFragment when the field opens with preset text: the clear icon shows at once,
 * so the preset name can be wiped with one tap.
 */
class LoadCoroutine(private val dialog: EditDialogFragment) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            val binding = dialog.boundBinding ?: return@withContext
            if (binding.etEdit.text.isNotEmpty()) {
                binding.ivClear.visibility = View.VISIBLE
            }
        }
    }
}
