package androidx.appcompat.widget

import android.view.View
import com.x.secret.browser.ui.home.widget.SearchContentBar

/**
 * The app's focus listeners, merged under one name; [kind] picks the field: 3 the content search
 * bar, whose cancel button shows while its field has focus (the one kind the app constructs).
 */
class u2_2(private val owner: Any, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (kind) {
            3 -> {
                val bar = owner as SearchContentBar
                bar.binding.tvCancel.visibility = if (hasFocus) View.VISIBLE else View.GONE
            }
            else -> throw IllegalArgumentException("u2_2 kind $kind")
        }
    }
}
