package com.bradevik.lite.app;

/** Server addresses some screens read under this name (String.format patterns on ApiUrls.BASE_URL). */
public class AppConstants {
    /** Public holidays of the coming months: AppData.holidaysUrlParam. */
    public static final String holidaysUrl = ApiUrls.BASE_URL + "/api/trains/holidays?%s";


    /** Home-page ads: source, app version, open count, version code, device id, language. */
    public static String getHomePageAdsUrl() {
        return ApiUrls.BASE_URL + "/api/home/ads?source=%s&appVersion=%s&openCount=%d&versionCode=%s&deviceId=%s&lang=%s";
    }
}
