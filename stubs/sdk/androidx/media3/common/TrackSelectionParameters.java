// Stand-in for AndroidX Media3 (androidx.media3, not served here): which tracks a player prefers.
package androidx.media3.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrackSelectionParameters {
    public static final TrackSelectionParameters DEFAULT = new Builder().build();

    public final List<String> preferredAudioLanguages;

    public TrackSelectionParameters(Builder builder) {
        preferredAudioLanguages = new ArrayList<>(builder.preferredAudioLanguages);
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    public static class Builder {
        List<String> preferredAudioLanguages = new ArrayList<>();

        public Builder() {
        }

        public Builder(TrackSelectionParameters parameters) {
            preferredAudioLanguages = new ArrayList<>(parameters.preferredAudioLanguages);
        }

        public Builder setPreferredAudioLanguages(String... languages) {
            // Keeps the codes exactly as given; Media3 normalizes each language code first.
            preferredAudioLanguages = new ArrayList<>(Arrays.asList(languages));
            return this;
        }

        public Builder setPreferredAudioLanguage(String language) {
            return language == null ? setPreferredAudioLanguages() : setPreferredAudioLanguages(language);
        }

        public TrackSelectionParameters build() {
            return new TrackSelectionParameters(this);
        }
    }
}
