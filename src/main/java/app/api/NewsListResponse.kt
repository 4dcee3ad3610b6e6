package app.api

import com.google.gson.annotations.SerializedName

/**
 * The VIP plans on sale.
 */
class NewsListResponse {
    @SerializedName("goods_list")
    val items: List<GoodsItem>? = null
}
