package com.bradevik.models;

import com.bradevik.lite.app.AppRemoteConfig;

/** Session-wide switches of the services the home opens (bus booking page). */
public class UserSessionManager {
    private static UserSessionManager instance;

    public static synchronized UserSessionManager getInstance() {
        if (instance == null) {
            instance = new UserSessionManager();
        }
        return instance;
    }

    public boolean isBusEnabled() {
        return AppRemoteConfig.getInstance().getBoolean("busEnabled");
    }

    public String getBusUrl() {
        return AppRemoteConfig.getInstance().getString("busUrl");
    }

    public String getBusParams() {
        return AppRemoteConfig.getInstance().getString("busParams");
    }
}
