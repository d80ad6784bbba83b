package com.bradevik.lite.app;

import com.bradevik.lite.multimodal.models.StationCityListItem;

import java.util.ArrayList;

/** App-wide data loaded at the start. */
public class AppData {
    /** The current language code ("en", "hi", ...). */
    public static String language = "en";
    public static String appLanguage = "en";
    public static String languageCode = "en";
    public static String selectedLanguage = "en";
    public static String stationListSource = "en";
    public static String appVersion = "1.0";
    /** Stations and cities for the pickers, filled by MainActivity.fetchStationCity. */
    public static ArrayList<StationCityListItem> stationCityList = new ArrayList<>();

    /** Sets every name the code reads the current language under. */
    public static void setLanguage(String code) {
        language = code;
        appLanguage = code;
        languageCode = code;
        selectedLanguage = code;
        stationListSource = code;
    }

    /** The query of the holidays request (AppConstants.holidaysUrl): the region the holidays are of. */
    public static String holidaysUrlParam = "region=IN";
}
