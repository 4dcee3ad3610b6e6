/*
 * Gson model of one purchasable plan as the server sends it, with ids, type codes, trial length,
 * and raw and display prices. Most raw fields are private, and callers see them only through
 * toString. productId and price are views over goodsId and actualPriceDisplay. Writing price
 * therefore overwrites the server's display price.
 */
package app.api

import com.google.gson.annotations.SerializedName

class GoodsItem {
    /**
     * Also returned by productId, so the two always agree.
     */
    @SerializedName("goods_id")
    val goodsId: String? = null

    @SerializedName("goods_name")
    private val goodsName: String? = null

    @SerializedName("goods_desc")
    private val goodsDesc: String? = null

    @SerializedName("goods_type")
    private val goodsType: Int? = null

    @SerializedName("power_type")
    private val powerType: Int? = null

    @SerializedName("month_type")
    val monthType: Int? = null

    @SerializedName("trial_day")
    private val trialDay: Int? = null

    @SerializedName("currency")
    private val currency: String? = null

    @SerializedName("discount")
    val discount: String? = null

    /**
     * Raw prices are private; only the display prices are exposed.
     */
    @SerializedName("original_price")
    private val originalPrice: String? = null

    @SerializedName("actual_price")
    private val actualPrice: String? = null

    /**
     * Raw integer flag; nothing here turns it into a boolean.
     */
    @SerializedName("is_recommend")
    val recommend: Int? = null

    @SerializedName("original_price_display")
    var originalPriceDisplay: String? = null

    /**
     * Shared with price, so reads and writes through either one use this single field.
     */
    @SerializedName("actual_price_display")
    var actualPriceDisplay: String? = null

    /** The store's product id of the plan (its goods id). */
    val productId: String? get() = goodsId

    /** The price shown for the plan; the store's price replaces the server's once known. */
    var price: String?
        get() = actualPriceDisplay
        set(value) { actualPriceDisplay = value }

    /**
     * Builds a debug string of every serialized field and wraps text values in single quotes. Null
     * values print as the word null, so a missing name shows as goods_name='null'.
     */
    override fun toString(): String {
        val sb = StringBuilder("ItemModel(")
        sb.append("goods_id=").append(this.goodsId)
        sb.append(", goods_name='").append(
            this.goodsName
        )
        sb.append("', goods_desc='").append(
            this.goodsDesc
        )
        sb.append("', goods_type=").append(this.goodsType)
        sb.append(", power_type=").append(this.powerType)
        sb.append(", month_type=").append(this.monthType)
        sb.append(", trial_day=").append(this.trialDay)
        sb.append(", currency='").append(
            this.currency
        )
        sb.append("', discount='").append(this.discount)
        sb.append("', original_price='").append(
            this.originalPrice
        )
        sb.append("', actual_price='").append(
            this.actualPrice
        )
        sb.append("', is_recommend=").append(this.recommend)
        sb.append(", original_price_display='").append(
            this.originalPriceDisplay
        )
        // Closes the last quoted value and the parenthesis.
        sb.append("', actual_price_display='").append(
            this.actualPriceDisplay
        ).append("')")
        return sb.toString()
    }
}
