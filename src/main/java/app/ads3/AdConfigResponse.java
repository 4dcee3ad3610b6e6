/*
 * Gson model of the ad configuration response, with each JSON key fixed by its SerializedName
 * annotation. The top object carries a flag, a mode and a nullable ConfigData, which in turn holds
 * nullable lists of AdGroup and Placement. Each AdGroup holds a nullable list of AdUnitSettings. A
 * key missing from the JSON leaves its field at the Java default (null, 0 or false), so callers
 * walking the tree must null-check the settings object and every list.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdConfigResponse {
    @SerializedName("bh2u")
    private boolean enabled;

    @SerializedName("ukgr")
    @Nullable
    private ConfigData settings;

    @SerializedName("liks")
    private int mode;

    @Nullable
    public final ConfigData  getSettings() {
        return this.settings;
    }

    /**
     * A named, weighted group of ad units. getId renders groupId as text, so a group with groupId
     * 12 is keyed as "12", and one without the key as "0".
     */
    public static final class AdGroup {
        @SerializedName("cxho")
        @Nullable
        private List<AdUnitSettings> items;

        @SerializedName("ikb9")
        private int weight;

        /**
         * NotNull is not enforced by Gson: a group object lacking this key leaves name null, and
         * getName then returns null.
         */
        @SerializedName("zinn")
        @NotNull
        private String name;

        @SerializedName("bw8k")
        private int groupId;

        public final int getGroupId() {
            return this.groupId;
        }

        /** Order of the group in the waterfall, as AdConfigManager.toConfig reads it (key not known: the field name). */
        private int priority;

        /** The group id as the ad config keys its groups. */
        @NotNull
        public final String getId() {
            return String.valueOf(this.groupId);
        }

        public final int getPriority() {
            return this.priority;
        }

        @Nullable
        public final List<AdUnitSettings>  getItems() {
            return this.items;
        }

        public final int getWeight() {
            return this.weight;
        }

        @NotNull
        public final String getName() {
            return this.name;
        }
    }

    public static final class ConfigData {
        @SerializedName("e3pd")
        @Nullable
        private List<AdGroup> groups;

        @SerializedName("nkgh")
        @Nullable
        private List<Placement> placements;

        @Nullable
        public final List<Placement>  getPlacements() {
            return this.placements;
        }

        @Nullable
        public final List<AdGroup>  getGroups() {
            return this.groups;
        }
    }

    /**
     * getLabel and getPlacementId return the same label field, and getAdType and getCount return
     * the same count field, so each pair always agrees.
     */
    public static final class Placement {
        @SerializedName("zt1v")
        @NotNull
        private String label;

        @SerializedName("uvz9")
        private int count;

        @NotNull
        public final String getLabel() {
            return this.label;
        }

        /** The placement id that AdConfigManager.toConfig decrypts (the label). */
        @NotNull
        public final String getPlacementId() {
            return this.label;
        }

        /** The network type of the placement (the shared "uvz9" count key). */
        public final int getAdType() {
            return this.count;
        }

        public final int getCount() {
            return this.count;
        }
    }

    /**
     * As with Placement, two accessor pairs share a field: getUnitId and getAdUnitId return
     * adUnitId, and getAdType and getCount return count.
     */
    public static final class AdUnitSettings {
        @SerializedName("i5vy")
        private int limit;

        /**
         * Held as a long, unlike the other numbers here, so values past the int range parse
         * without overflow.
         */
        @SerializedName("pst4")
        private long timeout;

        @SerializedName("j3uh")
        private int priority;

        @SerializedName("atlu")
        private int interval;

        @SerializedName("uvz9")
        private int count;

        @SerializedName("rspc")
        @NotNull
        private String adUnitId;

        @NotNull
        public final String getAdUnitId() {
            return this.adUnitId;
        }

        /** Read by AdConfigManager.toConfig (keys not known: the field names). */
        @Nullable
        private String name;
        /**
         * Without SerializedName, these ints default to 0, and name to null, when the JSON lacks
         * keys matching the field names.
         */
        private int enabled;
        private int preload;
        private int code;

        @NotNull
        public final String getUnitId() {
            return this.adUnitId;
        }

        /** The network type of the unit (the "uvz9" key it shares with Placement). */
        public final int getAdType() {
            return this.count;
        }

        @Nullable
        public final String getName() {
            return this.name;
        }

        public final int getEnabled() {
            return this.enabled;
        }

        public final int getPreload() {
            return this.preload;
        }

        public final int getCode() {
            return this.code;
        }

        public final int getCount() {
            return this.count;
        }

        public final int getLimit() {
            return this.limit;
        }

        public final long getTimeout() {
            return this.timeout;
        }

        public final int getPriority() {
            return this.priority;
        }

        public final int getInterval() {
            return this.interval;
        }
    }
}
