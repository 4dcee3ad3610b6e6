/*
 * Gson model of a settings reply with a nullable list of AdConfigData rules, a version and a
 * status; only the rules have a getter.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class SettingsResponse {
    @SerializedName("rmib")
    @Nullable
    private List<AdConfigData> rules;

    @SerializedName("mwzy")
    private int version;

    @SerializedName("bh2u")
    private int  status;

    @Nullable
    public final List<AdConfigData>  getRules() {
        return this.rules;
    }
}
