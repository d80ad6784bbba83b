package com.bradevik.lite.app;

/** Fixed addresses of the app's servers. */
public class AppConstants {

    /** Home-page ads: source, app version, open count, version code, device id, language. */
    public static String getHomePageAdsUrl() {
        return ApiUrls.BASE_URL + "/api/home/ads?source=%s&appVersion=%s&openCount=%d&versionCode=%s&deviceId=%s&lang=%s";
    }
}
