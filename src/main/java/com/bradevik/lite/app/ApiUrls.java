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
    /** Pro subscription of a user: user id, access token, plan type, plan source. */
    public static final String PRO_SUBSCRIPTION_URL = BASE_URL + "/api/home/prosubscription?userId=%s&accessToken=%s&planType=%s&planSource=%s";
    /** The messaging SDK's servers (enabled status, configuration, rules, events). */
    public static final String IXTELIN_BASE_URL = BASE_URL + "/ixtelin";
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


    /**
     * Availability and fare of one class of a train: train no, class, quota, from code, to code,
     * date dd-MM-yyyy, device id, free-cancellation plan name.
     */
    public static final String availabilityFareUrl = BASE_URL + "/api/trains/availabilityfare?trainNo=%s&class=%s&quota=%s&from=%s&to=%s&doj=%s&deviceId=%s&plan=%s";
}
