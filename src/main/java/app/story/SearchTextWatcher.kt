package app.story

import android.text.Editable
import android.text.TextWatcher
import com.x.secret.browser.ui.story.StorySearchActivity

/**
 * The story search field's watcher (kind 9 of the app's text watchers that R8 had merged into
 * app.ui.FieldTextWatcher). Each change of the text asks the screen's view model for
 * matching stories; an empty field asks nothing.
 */
class SearchTextWatcher(private val activity: StorySearchActivity, private val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString()?.trim() ?: ""
        if (text.isEmpty()) return
        (activity.viewModel as StorySyncViewModel).search(text)
    }
}
