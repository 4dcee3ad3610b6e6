/*
 * On each click, moves the help ViewPager one page back when clickType is 0 and one page forward
 * for any other value.
 */
package app.download2

import android.view.View
import app.ui.binding.ActivityDownloadHelpBinding

class HelpPageClickListener(private val binding: ActivityDownloadHelpBinding, private val clickType: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickType) {
            0 -> {
                binding.viewPager.currentItem = binding.viewPager.currentItem - 1
            }
            else -> {
                binding.viewPager.currentItem = binding.viewPager.currentItem + 1
            }
        }
    }
}
