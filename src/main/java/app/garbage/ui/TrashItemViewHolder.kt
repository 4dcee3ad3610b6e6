/*
 * Holds the views of one trash list row, each looked up by id once when the holder is created, so
 * binding code can use the fields directly.
 */
package app.garbage.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView
import com.x.secret.browser.R

class TrashItemViewHolder(itemView: View) : GarbageBaseHolder(itemView) {
    val contentLayout: ConstraintLayout = itemView.findViewById(R.id.cl_item)

    val iconView: View = itemView.findViewById(R.id.v_cut_icon)
    val titleIcon: View = itemView.findViewById(R.id.v_cut_icon_content)
    /**
     * Only this field is nullable, so a row layout without cl_right still works here.
     */
    val sizeLayout: ConstraintLayout? = itemView.findViewById(R.id.cl_right)
    /**
     * The other fields are non-null types, so a layout missing any of their ids fails with an
     * exception when the holder is built.
     */
    val titleText: TextView = itemView.findViewById(R.id.tv_title)
    val sizeText: TextView = itemView.findViewById(R.id.tv_size)
    val arrowImage: AppCompatImageView = itemView.findViewById(R.id.iv_arrow)
    val thumbnail: ShapeableImageView = itemView.findViewById(R.id.siv_image)

    val divider: View = itemView.findViewById(R.id.v_line)

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
