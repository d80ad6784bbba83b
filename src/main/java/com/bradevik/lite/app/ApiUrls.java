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

    /** Bus search: source id, destination id, journey date (dd-MM-yyyy), provider. */
    public static final String BUS_SEARCH_URL = BASE_URL + "/api/bus/search?source=%s&destination=%s&doj=%s&provider=%s";
    /** Seat layout of a bus: operator, departure time, bus type, provider, boarding and dropping point, concession. */
    public static final String BUS_SEAT_LAYOUT_URL = BASE_URL + "/api/bus/seats?operator=%s&departureTime=%s&busType=%s&provider=%s&boardingPoint=%s&droppingPoint=%s&concessionId=%s";
    /** Bus fare: trip id, seats, concession, boarding and dropping point, "seat" or "total". */
    public static final String BUS_FARE_URL = BASE_URL + "/api/bus/fare?tripId=%s&seats=%s&concessionId=%s&boardingPoint=%s&droppingPoint=%s&per=%s";
    /** Seat block (POST, JSON): journey date, provider. */
    public static final String BUS_BLOCK_URL = BASE_URL + "/api/bus/block?doj=%s&provider=%s";
    /** The payment answer of a bus pre-booking (POST, form) that makes the booking. */
    public static final String BUS_BOOK_URL = BASE_URL + "/api/bus/book";
    /** Booking made for a pre-booking: pre-booking id. */
    public static final String BUS_BOOKING_STATUS_URL = BASE_URL + "/api/bus/bookingstatus?prebookingid=%s";
    /** Bus booking details: booking id, provider, e-mail. */
    public static final String BUS_BOOKING_DETAILS_URL = BASE_URL + "/api/bus/booking?bookingId=%s&provider=%s&email=%s";
    /** Fares and cancellation charges of a bus booking: booking id, provider. */
    public static final String BUS_CANCELLATION_DETAILS_URL = BASE_URL + "/api/bus/cancellation?bookingId=%s&provider=%s";
    /** Bus cancellation (POST): booking id, seats, provider, e-mail. */
    public static final String BUS_CANCEL_URL = BASE_URL + "/api/bus/cancel?bookingId=%s&seats=%s&provider=%s&email=%s";
    /** Resend a bus ticket: booking id, provider, e-mail. */
    public static final String BUS_RESEND_URL = BASE_URL + "/api/bus/resend?bookingId=%s&provider=%s&email=%s";
    /** Bus coupon: code, amount, e-mail, phone. */
    public static final String BUS_COUPON_URL = BASE_URL + "/api/bus/coupon?code=%s&amount=%s&email=%s&phone=%s";
    /** The bus bookings of a user: auth token. */
    public static final String BUS_BOOKINGS_URL = BASE_URL + "/api/bus/bookings?token=%s";
    /** The cities of the bus search (id, name). */
    public static final String BUS_CITIES_URL = BASE_URL + "/api/bus/cities";
}
