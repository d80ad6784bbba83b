package com.jalrono.sdk.trains.ui.api.features.autocompleter.model;

/** A station the SDK's station search returned. */
public class StationResult {
    private final String code;
    private final String name;
    private final String type;

    public StationResult(String code, String name, String type) {
        this.code = code;
        this.name = name;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    private String city;
    private boolean majorStn;
    private String state;

    /** A station as the station search's answer lists it (city, major station, state, code, name). */
    public StationResult(String city, boolean majorStn, String state, String code, String name) {
        this(code, name, null);
        this.city = city;
        this.majorStn = majorStn;
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public boolean isMajorStn() {
        return majorStn;
    }

    public String getState() {
        return state;
    }
}
