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

    /** Train payment: the fare update before payment (fare, gateway charge, payment category, service charge). */
    public static final String updateFarePreBookingUrl = BASE_URL + "/api/platform/trainbooking/updateFarePrebooking?fare=%s&bradeVikGateWayCharge=%s&paymentProviderType=%s&SvcCharge=%s";
    /** Train payment: the booking summary page (the start of the booking URL the passenger step sends). */
    public static final String bookingSummaryUrl = BASE_URL + "/booking/irctc/bookingsummary.php?";
    /** Train payment: the return page after the gateway (new form, keyed by the pre-booking id). */
    public static final String PREBOOKING_PAYMENT_URL = BASE_URL + "/booking/irctc/prebookingredirect.php";
    public static final String prebookingRedirectUrl = PREBOOKING_PAYMENT_URL + "?";
    /** Train payment: the return page after the gateway (old form, keyed by the transaction id). */
    public static final String PAYMENT_URL = BASE_URL + "/booking/irctc/payupaymentsuccess.php";
    /** Train payment: the name behind a UPI id: the id. */
    public static final String VALIDATE_VPA_URL = BASE_URL + "/api/platform/validateVpa?vpa=%s";
    /** Train booking: the pre-booking (fare and payment options) for the passengers entered. */
    public static final String TRAIN_PREBOOKING_URL = BASE_URL + "/api/platform/trainbooking/prebooking";
}
