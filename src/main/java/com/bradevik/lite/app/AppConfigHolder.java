/*
 * Every call is forwarded to the AppRemoteConfig singleton, so the static getters and the holder's
 * getValue all read the same remote values.
 */
package com.bradevik.lite.app;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** The remote config store under the names its readers use. */
public class AppConfigHolder {
    private static final AppConfigHolder holder = new AppConfigHolder();

    public static AppRemoteConfig getInstance() {
        return AppRemoteConfig.getInstance();
    }

    public static AppRemoteConfig getConfig() {
        return AppRemoteConfig.getInstance();
    }

    public static FirebaseRemoteConfig getRemoteConfig() {
        return AppRemoteConfig.getInstance().getRemoteConfig();
    }

    public static AppConfigHolder instance() {
        return holder;
    }

    /**
     * Returns the same holder, so instance().remoteConfig().getValue(key) ends in
     * AppRemoteConfig's getString(key).
     */
    public AppConfigHolder remoteConfig() {
        return this;
    }

    public String getValue(String key) {
        return AppRemoteConfig.getInstance().getString(key);
    }
}
