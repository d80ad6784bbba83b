package com.bradevik.lite.trainsdk.mapper;

import com.bradevik.lite.multimodal.models.StationCityListItem;
import com.jalrono.sdk.trains.ui.api.features.autocompleter.model.StationResult;

/** An SDK station as a row of the app's station list ("New Delhi NDLS"). */
public class StationResultToStationCityListItemMapper {

    public StationCityListItem map(StationResult result) {
        String type = result.getType() == null ? "stnName" : result.getType();
        return new StationCityListItem(type, result.getName() + " " + result.getCode(), result.getCode());
    }
}
