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

    /** One-tap (Truecaller) login: POST of the shared profile. */
    public static final String trueCallerLoginUrl = BASE_URL + "/api/platform/truecallerlogin";
    /** Google/Facebook login: POST of the profile and the provider's token. */
    public static final String postLoginUserDetailsUrl = BASE_URL + "/api/platform/postloginuserdetails";
    /** The profile of a logged-in user: the auth token is appended. */
    public static final String userDetailsUrl = BASE_URL + "/api/platform/userdetails?authToken=";
    /** Completes a social login with the phone and profile (POST). */
    public static final String socialLoginUrl = BASE_URL + "/api/platform/sociallogin";
    /** Checks the OTP sent by the register call (POST). */
    public static final String verifyOtpUrl = BASE_URL + "/api/platform/verifyotp";
    /** Contacts of the invite screen: auth token, email, initiator. */
    public static final String uploadContactsUrl = BASE_URL + "/api/platform/uploadcontacts?authtoken=%s&email=%s&initiator=%s";
    /** A train's schedule: train number, request parameters. */
    public static final String TRAIN_SCHEDULE_URL = BASE_URL + "/api/trains/schedule?trainNo=%s&%s";
    /** Crowd-sourced position of a train (POST). */
    public static final String addTrainLocationUrl = BASE_URL + "/api/trains/addtrainlocation";
    /** Outstation cabs of a route: source key, destination key, journey date, end date ("" one way). */
    public static final String cabListUrlFormat = BASE_URL + "/api/cabs/list?source=%s&destination=%s&doj=%s&endDate=%s";
    /** The cities outstation cabs serve. */
    public static final String CAB_CITIES_URL = BASE_URL + "/api/cabs/cities";
    /** Local cab/auto rides near a pickup: latitude, longitude. */
    public static final String localCabOptionsUrl = BASE_URL + "/api/localcabs/options?lat=%s&lng=%s";
    /** Books a local ride (POST). */
    public static final String localCabBookUrl = BASE_URL + "/api/localcabs/book";
    /** The state of a ride: booking id. */
    public static final String localCabStatusUrl = BASE_URL + "/api/localcabs/status?bookingId=%s";
    /** Cancels a ride (POST): booking id. */
    public static final String localCabCancelUrl = BASE_URL + "/api/localcabs/cancel?bookingId=%s";
}
