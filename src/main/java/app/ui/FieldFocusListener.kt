package app.ui

import android.view.View
import com.x.secret.browser.ui.home.widget.SearchContentBar

/**
 * The app's focus listeners, merged under one name; [kind] picks the field: 3 the content search
 * bar, whose cancel button shows while its field has focus (the one kind the app constructs).
 */
class FieldFocusListener(private val owner: Any, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (kind) {
            3 -> {
                val bar = owner as SearchContentBar
                bar.binding.tvCancel.visibility = if (hasFocus) View.VISIBLE else View.GONE
            }
            else -> throw IllegalArgumentException("FieldFocusListener kind $kind")
        }
    }
}
