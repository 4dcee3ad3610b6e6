/*
 * Looks up each view of a child row once, by resource ID, when the holder is created, so binding
 * code reads them as plain fields.
 */
package app.garbage.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView

class ChildViewHolder(view: View) : BaseViewHolder(view) {
    val checkBox: AppCompatImageView = view.findViewById(2131362968)
    val descriptionText: TextView = view.findViewById(2131363901)
    val icon: ShapeableImageView = view.findViewById(2131363002)
    val rowLayout: ConstraintLayout = view.findViewById(2131362431)
    val separator: View = view.findViewById(2131364139)
    val sizeText: TextView = view.findViewById(2131364029)
    val titleText: TextView = view.findViewById(2131364066)

    companion object {
        const val TYPE_CHILD = 0
    }
}
