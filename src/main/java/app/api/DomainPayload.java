package app.api;

import app.video.DomainEntry;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Video-detection lists changed since a start time: blocked domains and known video links, with
 * the server time to ask from next.
 */
public class DomainPayload {
    @SerializedName("domain_list")
    private List<DomainEntry> domains;

    @SerializedName("video_list")
    private List<Video> videos;

    @SerializedName("next_time")
    private long nextTime;

    public List<DomainEntry> getDomains() {
        return domains;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public long getNextTime() {
        return nextTime;
    }

    /** A video link known to the backend, keyed by its name. */
    public static class Video {
        @SerializedName("name")
        private String name;

        @SerializedName("url")
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
