package com.bradevik.models.configmodels;

/** The "BookingUiInfo" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class BookingUiInfo {

    private final org.json.JSONObject json;

    public BookingUiInfo() {
        this(ConfigJson.read("BookingUiInfo"));
    }

    public BookingUiInfo(org.json.JSONObject json) {
        this.json = json;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public BookingUiInfo getInstance(Object configStore) {
            return new BookingUiInfo();
        }
    }

    public String getUiType() {
        return json.optString("uiType", "");
    }

}
