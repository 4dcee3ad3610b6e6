package app.browser.ui

/**
 * Shows a toast when [list] has entries, otherwise puts [label] into the
 * holder's name view.
 */
public fun checkEmptyList(list: List<*>, holder: ImageItemViewHolder, label: String) {
    // A non-empty list only shows the toast, leaving the name view unchanged.
    if (list.isNotEmpty()) {
        com.blankj.utilcode.util.ToastUtils.showLong(2131821712)
    } else {
        holder.binding.nameText.setText(label)
    }
}
