package com.bradevik.lite.app;

/**
 * The app's server addresses, as String.format patterns. The base address is a setting: the
 * system property "bradevik.api.base" (the replacement server sets it), else this machine.
 */
public class ApiUrls {
    public static final String BASE_URL = System.getProperty("bradevik.api.base", "http://127.0.0.1:8089");

    /** The station and city list of the station pickers: language code. */
    public static final String STATION_CITY_LIST_URL = BASE_URL + "/api/stations/list?lang=%s";
    /** Wallet balance of a device: device id. */
    public static final String GET_WALLET_BALANCE_URL = BASE_URL + "/api/wallet/balance?deviceId=%s";

    /** The messaging SDK's servers (enabled status, configuration, rules, events). */
    public static final String IXTELIN_BASE_URL = BASE_URL + "/ixtelin";
}
