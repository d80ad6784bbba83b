/*
 * Records the picked station and its city once, in the constructor; the fields never change.
 * Callers read the station code and name through getters.
 */
package com.bradevik.models;

/** A station picked in the home's search form. */
public class SearchStation {
    private final String stationCode;
    private final String stationName;
    private final String cityCode;
    private final String cityName;

    public SearchStation(String stationCode, String stationName, String cityCode, String cityName) {
        this.stationCode = stationCode;
        this.stationName = stationName;
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getStationName() {
        return stationName;
    }
}
