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

    /** Stations of a train where food can be ordered: train number, boarding station code, date. */
    public static final String foodStationsUrl = BASE_URL + "/api/food/stations?trainNo=%s&stationCode=%s&doj=%s";
    /** Latest reviews of food orders. */
    public static final String foodReviewsUrl = BASE_URL + "/api/food/reviews";
    /** How many food orders were booked. */
    public static final String FOOD_BOOKINGS_COUNT_URL = BASE_URL + "/api/food/bookingscount";
    /** A train's schedule for the food screens: path suffix, train number, date. */
    public static final String trainScheduleUrl = BASE_URL + "/api/food/schedule%s?trainNo=%s&date=%s";
    /** Status of a PNR for the food screens: PNR. */
    public static final String FOOD_PNR_STATUS_URL = BASE_URL + "/api/food/pnr?pnr=%s";
    /** Vendor menu at a station: train number, station code, date (dd-MM-yyyy). */
    public static final String foodMenuUrl = BASE_URL + "/api/food/menu?trainNo=%s&stationCode=%s&doj=%s";
    /** Places a cash-on-delivery food order (JSON POST): device id. */
    public static final String FOOD_ORDER_URL = BASE_URL + "/api/food/order?deviceId=%s";
    /** The food orders of a device: device id. */
    public static final String FOOD_BOOKINGS_URL = BASE_URL + "/api/food/orders?deviceId=%s";
    /** One food order: device id, booking id. */
    public static final String foodBookingDetailsUrl = BASE_URL + "/api/food/orderdetails?deviceId=%s&bookingId=%s";
    /** Cancels a food order: booking id, device id. */
    public static final String cancelFoodBookingUrl = BASE_URL + "/api/food/cancel?bookingId=%s&deviceId=%s";
    /** A rating given after a booking (form POST). */
    public static final String RATING_NPS_URL = BASE_URL + "/api/food/rating";
    /** RailRestro outlets along a train: train number, date (dd-MM-yyyy), boarding station code. */
    public static final String RESTRO_OUTLETS_URL = BASE_URL + "/api/food/outlets?trainNo=%s&doj=%s&stationCode=%s";
    /** An outlet's menu: train number, date, outlet id, provider, station code. */
    public static final String OUTLET_MENU_URL = BASE_URL + "/api/food/outletmenu?trainNo=%s&doj=%s&outletId=%s&provider=%s&stationCode=%s";
    /** Places a cash-on-delivery order with a provider (JSON POST): provider, device id. */
    public static final String orderFoodUrl = BASE_URL + "/api/food/order?provider=%s&deviceId=%s";
    /** One order of a provider: device id, booking id, provider. */
    public static final String FOOD_BOOKING_DETAILS_URL = BASE_URL + "/api/food/orderdetails?deviceId=%s&bookingId=%s&provider=%s";
    /** Cancels an order of a provider: booking id, device id, provider. */
    public static final String CANCEL_FOOD_BOOKING_URL = BASE_URL + "/api/food/cancel?bookingId=%s&deviceId=%s&provider=%s";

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
}
