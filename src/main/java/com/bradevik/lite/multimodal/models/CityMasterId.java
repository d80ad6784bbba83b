/*
 * Holds a master id and a city name with getters only. The two-argument constructor sets both, and
 * the no-arg constructor leaves both null.
 */
package com.bradevik.lite.multimodal.models;

public class CityMasterId {

    private String masterId;

    private String cityName;

    public CityMasterId() {}

    public String getMasterId() {

        return masterId;

    }

    public String getCityName() {

        return cityName;

    }

    public CityMasterId(String masterId, String cityName) {
        this.masterId = masterId;
        this.cityName = cityName;
    }

}
