/*
 * Exposes five boolean switches from AppRemoteConfig through one lazily created shared instance.
 * The instance holds no state, so each getter reads the remote config at call time and reflects
 * whatever values it currently holds.
 */
package com.bradevik.models.configmodels;

import com.bradevik.lite.app.AppRemoteConfig;

/** Remote-config switches between the native SDK screens and their web pages. */
public class FeatureFlags {
    private static FeatureFlags instance;

    /**
     * synchronized so that two threads making the first call cannot each create an instance.
     */
    public static synchronized FeatureFlags getInstance() {
        if (instance == null) {
            instance = new FeatureFlags();
        }
        return instance;
    }

    public boolean isEnabled() {
        return AppRemoteConfig.getInstance().getBoolean("featureFlagsEnabled");
    }

    public boolean isBusSdkEnabled() {
        return AppRemoteConfig.getInstance().getBoolean("busSdkEnabled");
    }

    public boolean isFlightSdkEnabled() {
        return AppRemoteConfig.getInstance().getBoolean("flightSdkEnabled");
    }

    public boolean isNativeFlightsEnabled() {
        return AppRemoteConfig.getInstance().getBoolean("nativeFlightsEnabled");
    }

    public boolean isNativeHotelsEnabled() {
        return AppRemoteConfig.getInstance().getBoolean("nativeHotelsEnabled");
    }
}
