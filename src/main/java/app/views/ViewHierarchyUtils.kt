package app.views

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Walks a view tree: children, parent and the text a view shows. */
object ViewHierarchyUtils {
    @JvmStatic
    fun getChildren(view: View): List<View> {
        if (view !is ViewGroup) return emptyList()
        return (0 until view.childCount).map { view.getChildAt(it) }
    }

    @JvmStatic
    fun getParent(view: View): ViewGroup? = view.parent as? ViewGroup

    /** The text of a TextView (an EditText's hint is not read), else an empty string. */
    @JvmStatic
    fun getText(view: View): String = (view as? TextView)?.text?.toString() ?: ""
}
