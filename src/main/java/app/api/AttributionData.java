/*
 * Callers fill these values through setters, and Gson writes the five fields under their
 * snake_case keys as the body of ApiService.reportAttribution, which answers with a FeedItem.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

/**
 * The deep-link / install attribution values reported to the backend.
 */
public class AttributionData {
    @SerializedName("af_channel")
    private String afChannel;

    @SerializedName("campaign")
    private String campaign;

    @SerializedName("channel")
    private String channel;

    @SerializedName("af_link")
    private String afLink;

    @SerializedName("submit_link")
    private String submitLink;

    /**
     * Gson skips fields left null by default, so values that were never set are not sent.
     */
    public void setAfChannel(String afChannel) {
        this.afChannel = afChannel;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAfLink(String afLink) {
        this.afLink = afLink;
    }

    public void setSubmitLink(String submitLink) {
        this.submitLink = submitLink;
    }
}
