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

    /** The home's recent updates (bookings, trips, pending booking): user token, user id, device id. */
    public static final String HOME_RECENT_UPDATES_URL = BASE_URL + "/api/home/recentupdates?userToken=%s&userId=%s&deviceId=%s";
    /** Wallet transactions and refunds of the home's cards: device id, auth token. */
    public static final String WALLET_REFUND_UPDATES_URL = BASE_URL + "/api/home/walletrefunds?deviceId=%s&authToken=%s";
    /** Trains to book again in one tap: device id. */
    public static final String INSTANT_BOOK_TRAINS_URL = BASE_URL + "/api/home/instantbook?deviceId=%s";
    /** Free-cancellation opt-in for future bookings: user id. */
    public static final String FCF_OPT_IN_STATUS_URL = BASE_URL + "/api/home/fcfoptin?userId=%s";
    /** Stations near a place: language, latitude, longitude. */
    public static final String NEARBY_STATIONS_URL = BASE_URL + "/api/stations/nearby?lang=%s&lat=%s&lng=%s";
    /** PNR status: PNR number. */
    public static final String PNR_STATUS_URL = BASE_URL + "/api/pnr/status?pnr=%s";
    /** Pro subscription of a user: user id, access token, plan type, plan source. */
    public static final String PRO_SUBSCRIPTION_URL = BASE_URL + "/api/home/prosubscription?userId=%s&accessToken=%s&planType=%s&planSource=%s";
}
