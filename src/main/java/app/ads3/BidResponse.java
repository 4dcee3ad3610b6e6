/*
 * Gson model of a bid response holding a currency and one nested BidDetails. Both getters return
 * null when the JSON omits their key.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/** Top-level bid response container. */
public final class BidResponse {

 @Nullable
 @SerializedName("cx1f")
 private String requestId;

 @Nullable
 @SerializedName("bidid")
 private String bidId;

 @Nullable
 @SerializedName("cur")
 private String currency;

 @Nullable
 @SerializedName("bid")
 private BidDetails bid;

 @Nullable
 public final BidDetails getBid() {
  return bid;
 }

 @Nullable
 public final String getCurrency() {
  return currency;
 }
}
