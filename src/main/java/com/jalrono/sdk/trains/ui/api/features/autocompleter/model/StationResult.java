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
}
