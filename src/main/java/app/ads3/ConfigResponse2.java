/*
 * Gson wrapper around a SettingsResponse payload, which getPayload returns as null when the key is
 * absent. Missing code and enabled keys leave 0 and false.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/** Top-level response wrapper: {code, name, id, payload}. */
public final class ConfigResponse2 {

 @Nullable
 @SerializedName("uliy")
 private String name;

 @Nullable
 @SerializedName("id7h")
 private String id;

 @SerializedName("code")
 private int code;

 @Nullable
 @SerializedName("ukgr")
 private SettingsResponse payload;

 @Nullable
 public final SettingsResponse getPayload() {
  return payload;
 }

 @SerializedName("bh2u")
 private boolean enabled;
}
