package com.bradevik.models;

import com.bradevik.lite.app.AppRemoteConfig;

/** App settings read from the remote config. */
public class AppConfig {
    private static AppConfig instance;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** The web page that books buses ("BusBookingUrl"). */
    public String getBusBookingUrl() {
        return AppRemoteConfig.getInstance().getString("BusBookingUrl");
    }
}
