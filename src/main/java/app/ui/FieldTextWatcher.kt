package app.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.background.TabManager
import app.ui.binding.ActivityCreateBookmarkFolderBinding
import com.x.secret.browser.ui.bookmark.CreateBookmarkFolderActivity
import com.x.secret.browser.ui.home.widget.SearchContentBar
import com.x.secret.browser.ui.home.widget.SearchInputBar
import com.x.secret.browser.ui.home.widget.SearchWebBar

/**
 * The app's text watchers, merged under one name; [kind] picks the field: 3 the rename box
 * (EditDialogFragment), 4 the debug screen's GDPR id, 5 the new-folder name, 6 the content search
 * bar, 7 the search input bar, 8 the find-in-page bar (the kinds the app constructs).
 */
class FieldTextWatcher(private val owner: Any, private val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: ""
        when (kind) {
            3 -> {
                // The rename box: confirm and the clear icon only while there is a name.
                val binding = (owner as app.download3.EditDialogFragment).boundBinding ?: return
                binding.btnConfirm.isEnabled = text.isNotEmpty()
                binding.ivClear.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
            }
            4 -> {
                // The debug screen's GDPR test device id (TestActivity); the consent request reads it.
                app.core.KeyValueStore.putString(text, "TEST_GDPR_ID")
            }
            5 -> {
                // The new-folder name: Save only while there is a name (the save trims it).
                val binding = (owner as CreateBookmarkFolderActivity).boundBinding as ActivityCreateBookmarkFolderBinding? ?: return
                binding.btnSave.isEnabled = text.isNotBlank()
            }
            6 -> {
                val bar = owner as SearchContentBar
                bar.searchText = text
                // The delete icon shows only while there is text.
                bar.binding.ivDelete.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
                bar.onSearchText?.invoke(text)
            }
            7 -> {
                val bar = owner as SearchInputBar
                // Empty text offers cancel (0), any text offers search (1).
                bar.setAction(if (text.isEmpty()) 0 else 1)
                bar.onTextChange?.invoke(text)
            }
            8 -> {
                owner as SearchWebBar
                // Matches are highlighted as the text changes; the count comes back through the
                // page's find listener.
                val webView = TabManager.webHost?.webView
                if (text.isEmpty()) webView?.clearMatches() else webView?.findAllAsync(text)
            }
            else -> throw IllegalArgumentException("FieldTextWatcher kind $kind")
        }
    }
}
