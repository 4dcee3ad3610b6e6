/*
 * Handles the VIP and download buttons of DetectVideoDialog. The download actions count videos
 * that have the hidden flag and a height of 0 or 4. They call onDownloadClicked only when at least
 * one such video exists; otherwise a toast asks the user to select an item.
 */
package app.browser.ui

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.x.secret.browser.R
import com.x.secret.browser.ui.vip.VipActivity

/** [action] 0 opens the VIP page, any other value starts the download of the selected items. */
class VipClickListener(private val fragment: DetectVideoDialog, private val action: Int) :
    (View) -> Unit {

  override fun invoke(v: View) {
    when (action) {
      0 -> {
        // requireContext throws when the fragment is not attached to a context.
        val ctx = fragment.requireContext()
        fragment.startActivity(
            Intent(ctx, VipActivity::class.java).apply { putExtra("VIP_FROM", 3) })
      }

      1 -> {
        // This uses the same eligibility rule as SelectAllClickListener, so items with any other
        // height never count.
        val count =
            fragment.videos.count { item ->
              item.hidden && (item.height == 0 || item.height == 4)
            }
        if (count > 0) DetectVideoDialog.onDownloadClicked(fragment)
        else ToastUtils.showLong(R.string.pls_select_resource_item_tips)
      }

      else -> {
        // This branch behaves exactly like action 1.
        val count =
            fragment.videos.count { item ->
              item.hidden && (item.height == 0 || item.height == 4)
            }
        if (count > 0) DetectVideoDialog.onDownloadClicked(fragment)
        else ToastUtils.showLong(R.string.pls_select_resource_item_tips)
      }
    }
  }
}
