// Stand-in for Google's User Messaging Platform (UMP consent, not served here): debug geography and test devices.
package com.google.android.ump;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {
    public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
    public static final int DEBUG_GEOGRAPHY_EEA = 1;
    public static final int DEBUG_GEOGRAPHY_NOT_EEA = 2;

    final int debugGeography;
    /**
     * Stored only: this stub's consent check applies the debug geography on any device, whereas
     * UMP applies it only on test devices.
     */
    final List<String> testDeviceIds;

    ConsentDebugSettings(Builder builder) {
        debugGeography = builder.debugGeography;
        testDeviceIds = new ArrayList<>(builder.testDeviceIds);
    }

    public static class Builder {
        int debugGeography;
        final List<String> testDeviceIds = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder setDebugGeography(int geography) {
            debugGeography = geography;
            return this;
        }

        public Builder addTestDeviceHashedId(String id) {
            testDeviceIds.add(id);
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(this);
        }
    }
}
