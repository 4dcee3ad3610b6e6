package app.browser.init

import android.widget.ImageView
import app.deeplink.DeepLinkHelper
import com.x.secret.browser.R
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/** The pages of the deep-link dialog's installed-apps carousel: one app icon per page, by package name. */
class InLapBannerPageAdapter : BaseBannerAdapter<String>() {
    override fun getLayoutId(viewType: Int): Int = R.layout.item_inlap_banner

    override fun bindData(holder: BaseViewHolder<String>, data: String, position: Int, pageSize: Int) {
        holder.findViewById<ImageView>(R.id.iv_icon).setImageDrawable(DeepLinkHelper.getAppIcon(data))
    }
}
