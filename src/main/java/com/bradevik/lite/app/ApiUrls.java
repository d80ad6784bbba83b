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

    /** PNR status: PNR, then the request parameters (DeviceUtils.getRequestParam). */
    public static final String PNR_STATUS_URL = BASE_URL + "/api/trains/pnr/%s?%s";
    /** The train bookings of a device: device id, app version. */
    public static final String TRAIN_BOOKINGS_URL = BASE_URL + "/api/trainbooking/bookings?deviceId=%s&appVersion=%s";
    /** One train booking: booking id. */
    public static final String TRAIN_BOOKING_DETAILS_URL = BASE_URL + "/api/trainbooking/details?bookingId=%s";
    /** Cancels passengers of a booking: booking id, Y/N per passenger, whether it is a test. */
    public static final String TRAIN_CANCEL_TICKET_URL = BASE_URL + "/api/trainbooking/cancel?bookingId=%s&passengers=%s&dryRun=%s";
    /** The TDR reasons, and filing a TDR (bookingId, tdrString as query parameters). */
    public static final String TDR_REASONS_URL = BASE_URL + "/api/platform/trainbooking/gettdrreasons";
    public static final String FILE_TDR_URL = BASE_URL + "/api/platform/trainbooking/filetdr?";
    /** IRCTC account status: user id, device id. */
    public static final String CHECK_ACCOUNT_STATUS_URL = BASE_URL + "/api/irctc/accountstatus?userId=%s&deviceId=%s";
    /** Sends the IRCTC verification OTP: user id, B (both) / M (mobile) / E (email). */
    public static final String SEND_VERIFICATION_OTP_URL = BASE_URL + "/api/irctc/sendotp?userId=%s&type=%s";
    /** Checks an IRCTC verification OTP: user id, M or E, the OTP. */
    public static final String VERIFY_OTP_URL = BASE_URL + "/api/irctc/verifyotp?userId=%s&type=%s&otp=%s";
    /** Trains between two stations: from code, to code, date dd-MM-yyyy. */
    public static final String TRAIN_SEARCH_URL = BASE_URL + "/api/trains/search?from=%s&to=%s&doj=%s";
    /** The rating of a booking (form: bookingId, type, email, rating 1-5). */
    public static final String RATING_NPS_URL = BASE_URL + "/api/feedback/rating";
}
