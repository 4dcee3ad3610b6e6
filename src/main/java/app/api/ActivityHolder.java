package app.api;

import com.google.gson.annotations.SerializedName;

/**
 * A store purchase sent to the backend to be checked and bound to the signed-in account: the
 * product (goods id), the purchase token, the order id and the purchase type.
 */
public class ActivityHolder implements PurchaseEvent {
    @SerializedName("goods_id")
    private String productId;

    @SerializedName("purchase_token")
    private String token;

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("type")
    private int type;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The product the purchase was made for. */
    @Override
    public String getSku() {
        return productId;
    }

    /** Ends the setting of fields; the request is sent as it is. */
    public ActivityHolder build() {
        return this;
    }
}
