package viewext

import android.view.View

/** Runs action on a click of the view, passing the view. */
fun View.bindClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}
