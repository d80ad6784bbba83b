package com.jalrono.sdk.trains.ui.api.features.autocompleter.mapper;

import android.content.Intent;

import com.jalrono.sdk.trains.ui.api.features.autocompleter.model.StationResult;

/** Reads the station the SDK's station search put in its result Intent; null when there is none. */
public final class AutoCompleterIntentMapper {
    public static final AutoCompleterIntentMapper INSTANCE = new AutoCompleterIntentMapper();

    private AutoCompleterIntentMapper() {
    }

    public StationResult getResult(Intent data) {
        String code = data.getStringExtra("stationCode");
        if (code == null) {
            return null;
        }
        return new StationResult(code, data.getStringExtra("stationName"), data.getStringExtra("stationType"));
    }
}
