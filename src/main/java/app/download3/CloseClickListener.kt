package app.download3

import android.view.View

/**
 * Click listener that only takes the click, so a tap on the view (a sheet's background, a header)
 * does not fall through to what lies beneath. The kind tells the places apart; all behave alike.
 */
class CloseClickListener(val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
