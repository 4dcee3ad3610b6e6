package app.action

import android.view.View
import android.widget.Button
import app.core.KeyValueStore
import com.x.secret.browser.ui.about.TestActivity

/**
 * The debug screen's GDPR switch (TestActivity, kinds 0 and 1): flips TEST_JUST_SHOW_GDPR, which
 * makes the start screen and the Me tab ask for consent every time, and shows the new value.
 */
class DebugToggleListener(private val activity: TestActivity, private val kind: Int) : (View) -> Any? {

    override fun invoke(view: View): Any? {
        val value = !KeyValueStore.getBoolean("TEST_JUST_SHOW_GDPR", false)
        KeyValueStore.putBoolean(value, "TEST_JUST_SHOW_GDPR")
        (view as? Button)?.text = "每次都显示GDPR弹框:$value"
        return null
    }
}
