package com.bradevik.lite.app;

/** Server addresses some screens read under this name (String.format patterns on ApiUrls.BASE_URL). */
public class AppConstants {
    /** Public holidays of the coming months: AppData.holidaysUrlParam. */
    public static final String holidaysUrl = ApiUrls.BASE_URL + "/api/trains/holidays?%s";


    /** Home-page ads: source, app version, open count, version code, device id, language. */
    public static String getHomePageAdsUrl() {
        return ApiUrls.BASE_URL + "/api/home/ads?source=%s&appVersion=%s&openCount=%d&versionCode=%s&deviceId=%s&lang=%s";
    }

    /** Train + train alternates: from code, to code, date dd-MM-yyyy, class, language, app version. */
    public static String getTrainPlusTrainAlternateUrl() {
        return ApiUrls.BASE_URL + "/api/trains/trainplustrain?from=%s&to=%s&doj=%s&class=%s&lang=%s&appVersion=%s";
    }

    /** Ratings of the trains in the JSON array POSTed (same order): app version. */
    public static String getTrainRatingsUrl() {
        return ApiUrls.BASE_URL + "/api/trains/ratings?appVersion=%s";
    }
}
