/*
 * Gson model for a configuration response: a list of Slot entries and one AdConfig2 of settings,
 * each field bound to a short JSON key by @SerializedName. Gson fills the private fields by
 * reflection, so absent keys leave numbers at 0 and strings and the list at null. The @Nullable
 * getters pass those nulls straight to callers. The setters let code build or adjust the same
 * objects directly.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ConfigResponse {

    /**
     * Declared as List<Slot> but exposed through a raw List getter and set from a raw ArrayList,
     * so element types are not checked at those calls.
     */
    @SerializedName("z34v")
    @Nullable
    private List<Slot> slots;

    @SerializedName("o6qy")
    @Nullable
    private AdConfig2 settings;

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this response.
     */
    @Nullable
    public final List getSlots() {
        return this.slots;
    }

    public final void setSlots(ArrayList arrayList) {
        slots = arrayList;
    }

    public final void setSettings(AdConfig2 adConfig2) {
        settings = adConfig2;
    }

    @Nullable
    public final AdConfig2 getSettings() {
        return settings;
    }

    /**
     * Only some fields have accessors. expireTime, startTime, token and key have no getter or
     * setter in this class, and count can only be reset to 0.
     */
    public static final class AdConfig2 {

        @SerializedName("diss")
        private int maxShows;
        /**
         * The key bye5 is also used for Slot weight, and orvl maps to priority in both classes.
         * Keys need to be unique only within one class.
         */
        @SerializedName("bye5")
        private int limit;
        @SerializedName("deec")
        private long expireTime;
        @SerializedName("kg81")
        private long startTime;
        @SerializedName("ghmf")
        @Nullable
        private String region;
        @SerializedName("nfg7")
        @Nullable
        private String appId;
        @SerializedName("y4bu")
        @Nullable
        private String sessionId;
        @SerializedName("zinn")
        @Nullable
        private String token;
        @SerializedName("cx1w")
        @Nullable
        private String sourceName;
        @SerializedName("ji7w")
        @Nullable
        private String networkName;
        @SerializedName("lwyz")
        @Nullable
        private String title;
        @SerializedName("j1a6")
        @Nullable
        private String label;
        @SerializedName("qbsa")
        @Nullable
        private String key;
        @SerializedName("orvl")
        private int priority;
        @SerializedName("ogn2")
        @Nullable
        private String format;
        @SerializedName("gsf3")
        private int index;
        @SerializedName("yuvq")
        private int count;

        /**
         * Setter parameters carry the JSON key names of their fields.
         */
        public final void setMaxShows(int diss) {
            maxShows = diss;
        }

        public final void setSessionId(String y4bu) {
            sessionId = y4bu;
        }

        /**
         * The only way this class changes count; count has no setter or getter.
         */
        public final void resetCount() {
            count = 0;
        }

        public final void setAppId(String nfg7) {
            appId = nfg7;
        }

        public final void setLimit(int bye5) {
            limit = bye5;
        }

        public final void setSourceName(String cx1w) {
            sourceName = cx1w;
        }

        public final void setIndex(int gsf3) {
            index = gsf3;
        }

        public final void setLabel(String j1a6) {
            label = j1a6;
        }

        public final void setPriority(int orvl) {
            priority = orvl;
        }

        public final void setTitle(String lwyz) {
            title = lwyz;
        }

        public final void setNetworkName(String ji7w) {
            networkName = ji7w;
        }

        public final void setFormat(String ogn2) {
            format = ogn2;
        }

        public final void setRegion(String ghmf) {
            region = ghmf;
        }

        // Getters of the fields above, so Kotlin callers can set them in property form.
        public final int getMaxShows() {
            return maxShows;
        }

        public final int getLimit() {
            return limit;
        }

        @Nullable
        public final String getRegion() {
            return region;
        }

        @Nullable
        public final String getAppId() {
            return appId;
        }

        @Nullable
        public final String getSessionId() {
            return sessionId;
        }

        @Nullable
        public final String getSourceName() {
            return sourceName;
        }

        @Nullable
        public final String getNetworkName() {
            return networkName;
        }

        @Nullable
        public final String getTitle() {
            return title;
        }

        @Nullable
        public final String getLabel() {
            return label;
        }

        public final int getPriority() {
            return priority;
        }

        @Nullable
        public final String getFormat() {
            return format;
        }

        public final int getIndex() {
            return index;
        }

    }

    /**
     * Gson builds a Slot through this public no-argument constructor and then sets its fields, so
     * keys absent from the JSON keep their defaults.
     */
    public static final class Slot {
        @SerializedName("kof2")
        @Nullable
        private String id;

        @SerializedName("orvl")
        private int priority;

        @SerializedName("bye5")
        private int weight;

        @SerializedName("pst4")
        private long timestamp;

        @SerializedName("fse1")
        @Nullable
        private String name;

        public Slot() {
        }

        public final void setWeight(int bye5) {
            weight = bye5;
        }

        public final void setTimestamp(long pst4) {
            timestamp = pst4;
        }

        public final void setId(String kof2) {
            id = kof2;
        }

        public final void setPriority(int orvl) {
            priority = orvl;
        }

        public final void setName(String fse1) {
            name = fse1;
        }

        @Nullable
        public final String getId() {
            return id;
        }

        public final int getPriority() {
            return priority;
        }

        public final int getWeight() {
            return weight;
        }

        public final long getTimestamp() {
            return timestamp;
        }

        @Nullable
        public final String getName() {
            return name;
        }

    }

}
