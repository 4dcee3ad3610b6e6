/*
 * Gson model of the single bid nested in a BidResponse. Getters expose its price, label, source,
 * target name and URL, and noticeUrl returns the same field as getUrl.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class BidDetails {

 @Nullable
 @SerializedName("cx1f")
 private String requestId;

 @Nullable
 @SerializedName("iw76")
 private String url;

 @Nullable
 @SerializedName("iu5n")
 private String targetName;

 @Nullable
 @SerializedName("sakh")
 private String source;

 /**
  * A primitive field, so Gson leaves it at 0.0 when the key is absent, while the string fields
  * stay null.
  */
 @SerializedName("qnew")
 private double price;

 @Nullable
 @SerializedName("oqba")
 private String creativeId;

 @Nullable
 @SerializedName("kcmo")
 private String label;

 @Nullable
 public final String getLabel() {
  return label;
 }

 @Nullable
 public final String getSource() {
  return source;
 }

 @Nullable
 public final String getTargetName() {
  return targetName;
 }

 @Nullable
 public final String getUrl() {
  return url;
 }

 /** The URL the bid's outcome is reported to (its notice URL template). */
 @Nullable
 public final String noticeUrl() {
  return url;
 }

 public final double getPrice() {
  return price;
 }
}
