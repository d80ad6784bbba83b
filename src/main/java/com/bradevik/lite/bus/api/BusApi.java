/*
 * Builds the bus server URLs from ApiUrls patterns with every argument percent-encoded, queues the
 * requests on the shared Volley queue under the tag "BusApi", and turns the JSON answers into
 * BusDetails and SeatLayout models. Most calls hand the raw JSON straight to a listener. loadBuses
 * also rebuilds the static lists that the filters read: sorted, de-duplicated boarding, dropping
 * and amenity names taken from every bus of the last search. Seat layouts and search results pass
 * through the same point parser, so a boarding point and a dropping point are filled from the same
 * JSON keys.
 */
package com.bradevik.lite.bus.api;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.bus.model.BoardingInfo;
import com.bradevik.lite.bus.model.BusDetails;
import com.bradevik.lite.bus.model.DroppingPoint;
import com.bradevik.lite.bus.model.Seat;
import com.bradevik.lite.bus.model.SeatLayout;
import com.bradevik.lite.helpers.BusResponseListener;
import com.bradevik.lite.helpers.SmsResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeSet;

/**
 * The bus server: search, seat layout, fares, seat block, bookings, cancellation and coupons.
 * A search fills the static lists that the bus lists and the filter screens read.
 */
public class BusApi {
    /** The buses of the last search. */
    public static ArrayList<BusDetails> buses = new ArrayList<>();
    /** The boarding point names of the last search (boarding point filter). */
    public static ArrayList<String> boardingPoints = new ArrayList<>();
    /** The names of the points where the buses of the last search stop (arrival point filter). */
    public static ArrayList<String> boardingPointNames = new ArrayList<>();
    /** The amenities of the buses of the last search. */
    public static ArrayList<String> amenityNames = new ArrayList<>();

    /**
     * Null becomes an empty string, and Uri.encode escapes spaces, & and = so a value cannot break
     * the query string.
     */
    private static String enc(String value) {
        return Uri.encode(value == null ? "" : value);
    }

    /**
     * Every request uses the tag "BusApi", so cancelPendingRequests("BusApi") stops all
     * outstanding bus calls.
     */
    private static void get(String url, BusResponseListener listener) {
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                listener::onResponse, listener::onError), "BusApi");
    }

    /**
     * POSTs the JSON body and hands the JSON answer, or the Volley error, to the seat block
     * callback.
     */
    private static void post(String url, JSONObject body, SeatBlockCallback callback) {
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST, url, body,
                callback::onSuccess, callback::onError), "BusApi");
    }

    /** Buses from source to destination on doj (dd-MM-yyyy) of the provider. */
    public static void loadBuses(Context context, String sourceId, String destinationId, String doj, String provider,
                                 final BusListCallback callback) {
        // The arguments fill the pattern in this order: source, destination, date, provider.
        String url = String.format(ApiUrls.BUS_SEARCH_URL, enc(sourceId), enc(destinationId), enc(doj), enc(provider));
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            ArrayList<BusDetails> list = new ArrayList<>();
            // TreeSets remove duplicates and sort the names; for example, two buses both boarding
            // at "Ameerpet" give a single entry.
            TreeSet<String> boarding = new TreeSet<>(), dropping = new TreeSet<>(), amenities = new TreeSet<>();
            JSONArray array = response.optJSONArray("buses");
            // If the "buses" key is missing, the result is an empty list, and the static lists are
            // emptied too.
            for (int i = 0; array != null && i < array.length(); i++) {
                BusDetails bus = parseBus(array.optJSONObject(i));
                list.add(bus);
                boarding.addAll(bus.boardingPointNames);
                dropping.addAll(bus.droppingPointNames);
                amenities.addAll(bus.amenities);
            }
            // The statics are replaced with new lists only after every bus has been parsed, so
            // lists fetched earlier keep their old contents.
            buses = list;
            boardingPoints = new ArrayList<>(boarding);
            // The dropping point names go into boardingPointNames, which is the list behind the
            // arrival point filter.
            boardingPointNames = new ArrayList<>(dropping);
            amenityNames = new ArrayList<>(amenities);
            callback.onSuccess(list);
        }, callback::onError), "BusApi");
    }

    /**
     * optString returns "" for a missing key unless a default is given, so absent fields become
     * empty strings, not nulls.
     */
    static BusDetails parseBus(JSONObject o) {
        BusDetails bus = new BusDetails();
        bus.tripId = o.optString("tripId");
        bus.serviceId = o.optString("serviceId");
        bus.provider = o.optString("provider");
        bus.operator = o.optString("operator");
        bus.operatorName = o.optString("operatorName");
        // Falls back to operatorName when the server sends no display name.
        bus.operatorDisplayName = o.optString("operatorDisplayName", bus.operatorName);
        bus.travelsName = o.optString("travelsName");
        bus.busType = o.optString("busType");
        bus.source = o.optString("source");
        bus.destination = o.optString("destination");
        bus.sourceId = o.optString("sourceId");
        bus.destinationId = o.optString("destinationId");
        bus.doj = o.optString("doj");
        bus.departureTime = o.optString("departureTime");
        bus.departureSortKey = o.optString("departureSortKey");
        bus.rating = o.optString("rating", "0");
        bus.cancellationPolicy = o.optString("cancellationPolicy");
        bus.partialCancellable = o.optString("partialCancellable", "false");
        // Both fields hold the same "true"/"false" string.
        bus.partialCancellationAllowed = bus.partialCancellable;
        bus.idProofRequired = o.optString("idProofRequired", "false");
        bus.availableSeats = o.optInt("availableSeats");
        bus.fare.amount = o.optString("fare");
        bus.features.isAc = o.optBoolean("ac");
        bus.features.isSleeper = o.optBoolean("sleeper");
        bus.features.isSemiSleeper = o.optBoolean("semiSleeper");
        bus.features.isMultiAxle = o.optBoolean("multiAxle");
        // The hour is the text before the first colon: "14:30" gives 14, which is not below 12 but
        // is below 18, so the slot is AFTERNOON; "05:45" gives BEFOREMORNING.
        int hour = Integer.parseInt(bus.departureTime.split(":")[0]);
        bus.departureSlot = hour < 6 ? BusDetails.DepartureSlot.BEFOREMORNING : hour < 12 ? BusDetails.DepartureSlot.MORNING
                : hour < 18 ? BusDetails.DepartureSlot.AFTERNOON : BusDetails.DepartureSlot.NIGHT;
        // Constructor references act as Suppliers, so the one parser builds either BoardingInfo or
        // DroppingPoint objects.
        bus.boardingPoints = parsePoints(o.optJSONArray("boardingPoints"), BoardingInfo::new);
        bus.droppingPoints = parsePoints(o.optJSONArray("droppingPoints"), DroppingPoint::new);
        // Names are copied in server order; a name repeated within one bus stays repeated here,
        // and only loadBuses removes duplicates.
        for (BoardingInfo b : bus.boardingPoints) bus.boardingPointNames.add(b.name);
        for (DroppingPoint d : bus.droppingPoints) bus.droppingPointNames.add(d.name);
        JSONArray amenities = o.optJSONArray("amenities");
        for (int i = 0; amenities != null && i < amenities.length(); i++) bus.amenities.add(amenities.optString(i));
        JSONArray types = o.optJSONArray("travellerTypes");
        for (int i = 0; types != null && i < types.length(); i++) {
            BusDetails.TravellerType type = new BusDetails.TravellerType();
            type.id = types.optJSONObject(i).optString("id");
            type.name = types.optJSONObject(i).optString("name");
            bus.travellerTypes.add(type);
        }
        return bus;
    }

    /**
     * The bound T extends BoardingInfo lets id, name, time and location be set on either point
     * type; a null array gives an empty list.
     */
    private static <T extends BoardingInfo> ArrayList<T> parsePoints(JSONArray array, java.util.function.Supplier<T> make) {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            T point = make.get();
            point.id = o.optString("id");
            point.name = o.optString("name");
            point.time = o.optString("time");
            point.location = o.optString("location");
            list.add(point);
        }
        return list;
    }

    /**
     * Reads the seats with their deck, grid position, size and fare, plus the insurance options
     * and the points the layout offers.
     */
    static SeatLayout parseLayout(JSONObject o) {
        SeatLayout layout = new SeatLayout();
        layout.maxSeats = o.optInt("maxSeats");
        layout.insuranceAvailable = o.optBoolean("insuranceAvailable");
        layout.insuranceSelected = o.optBoolean("insuranceSelected");
        layout.insuranceAmount = o.optDouble("insuranceAmount", 0);
        // insuranceFee always equals insuranceAmount, which is 0 when the key is missing.
        layout.insuranceFee = layout.insuranceAmount;
        layout.boardingPoints = parsePoints(o.optJSONArray("boardingPoints"), BoardingInfo::new);
        layout.droppingPoints = parsePoints(o.optJSONArray("droppingPoints"), DroppingPoint::new);
        JSONArray seats = o.optJSONArray("seats");
        for (int i = 0; seats != null && i < seats.length(); i++) {
            JSONObject s = seats.optJSONObject(i);
            Seat seat = new Seat();
            seat.name = s.optString("name");
            seat.available = s.optBoolean("available");
            // A missing deck defaults to "0", and a missing length, width or height defaults to
            // "1".
            seat.position.deck = s.optString("deck", "0");
            seat.position.row = s.optString("row");
            seat.position.column = s.optString("column");
            seat.position.length = s.optString("length", "1");
            seat.position.width = s.optString("width", "1");
            seat.position.height = s.optString("height", "1");
            seat.position.ladiesSeat = s.optBoolean("ladiesSeat");
            // The ladies flag is kept both on the position and on the attributes.
            seat.attributes.ladiesSeat = seat.position.ladiesSeat;
            seat.fare.baseFare = s.optString("baseFare");
            seat.fare.markup = s.optString("markup", "0");
            seat.fare.totalFare = s.optString("totalFare");
            layout.seats.add(seat);
        }
        return layout;
    }

    /**
     * Parses any JSON answer as a layout without checking for an "error" key; only Volley errors
     * reach onError.
     */
    private static void seats(String url, final SeatInfoListener2 listener) {
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> listener.onSuccess(parseLayout(response)), listener::onError), "BusApi");
    }

    /** The seat layout of a bus of the all-operators list. */
    public static void fetchSeatLayout(Context context, String operator, String departureTime, String busType,
                                       SeatInfoListener2 listener) {
        // The last four slots of the same pattern are left empty because this list has no
        // provider, points or concession.
        seats(String.format(ApiUrls.BUS_SEAT_LAYOUT_URL, enc(operator), enc(departureTime), enc(busType), "", "", "", ""), listener);
    }

    /** The seat layout of an APSRTC bus for the chosen points and traveller type. */
    public static void getSeatInfo(Context context, String operator, String departureTime, String busType, String provider,
                                   String boardingPointId, String droppingPointId, String concessionId,
                                   final SeatInfoListener listener) {
        String url = String.format(ApiUrls.BUS_SEAT_LAYOUT_URL, enc(operator), enc(departureTime), enc(busType),
                enc(provider), enc(boardingPointId), enc(droppingPointId), enc(concessionId));
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            // An "error" key in an otherwise successful answer goes to onFailure with its message;
            // network and HTTP failures go to onError instead.
            if (response.has("error")) {
                listener.onFailure(response.optString("error"));
            } else {
                listener.onSuccess(parseLayout(response));
            }
        }, listener::onError), "BusApi");
    }

    /** The fare of one seat for the chosen points and traveller type. */
    public static void getFare(Context context, String boardingPointId, String droppingPointId, String sourceId, String tripId,
                               String destinationId, String quota, String seats, String concessionId, FareListener listener) {
        // The final slot "seat" asks for the fare of one seat; getFinalAmount fills the same
        // pattern with "total".
        String url = String.format(ApiUrls.BUS_FARE_URL, enc(tripId), enc(seats), enc(concessionId), enc(boardingPointId),
                enc(droppingPointId), "seat");
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                listener::onSuccess, listener::onError), "BusApi");
    }

    /** The total to pay for all the chosen seats. */
    public static void getFinalAmount(Context context, String boardingPointId, String droppingPointId, String serviceId,
                                      String tripId, String doj, String quota, String seats, String concessionId,
                                      FareListener listener) {
        // Same pattern as getFare, but "total" asks for the sum for all the chosen seats.
        String url = String.format(ApiUrls.BUS_FARE_URL, enc(tripId), enc(seats), enc(concessionId), enc(boardingPointId),
                enc(droppingPointId), "total");
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                listener::onSuccess, listener::onError), "BusApi");
    }

    /** Holds the seats of an APSRTC bus; the answer's pgURL names the pre-booking. */
    public static void blockSeats(Context context, JSONObject request, String doj, String provider, SeatBlockCallback callback) {
        // Date and provider fill the two slots of the block pattern.
        post(String.format(ApiUrls.BUS_BLOCK_URL, enc(doj), enc(provider)), request, callback);
    }

    /** Holds the seats of a bus of the all-operators list. */
    public static void blockSeats(Context context, JSONObject request, SeatBlockCallback callback) {
        // Both slots are left empty because this list has no date or provider to send.
        post(String.format(ApiUrls.BUS_BLOCK_URL, "", ""), request, callback);
    }

    /** Whether a booking was made for a pre-booking ("BookingId", "Error"). */
    public static void checkBookingStatus(String preBookingId, BusResponseListener listener) {
        get(String.format(ApiUrls.BUS_BOOKING_STATUS_URL, enc(preBookingId)), listener);
    }

    /**
     * Fetches one booking by id, provider and e-mail and passes the raw JSON to the listener.
     */
    public static void getBookingDetails(Context context, String bookingId, String provider, String email,
                                         BusResponseListener listener) {
        get(String.format(ApiUrls.BUS_BOOKING_DETAILS_URL, enc(bookingId), enc(provider), enc(email)), listener);
    }

    /** The fare and the cancellation charge of each seat of a booking. */
    public static void getCancellationDetails(Context context, String bookingId, String provider, BusResponseListener listener) {
        get(String.format(ApiUrls.BUS_CANCELLATION_DETAILS_URL, enc(bookingId), enc(provider)), listener);
    }

    /** Cancels the seats (comma separated) of a booking. */
    public static void cancelTicket(Context context, String bookingId, String seats, String provider, String email,
                                    BusResponseListener listener) {
        // A POST that carries all its parameters in the query string and sends no body.
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST,
                String.format(ApiUrls.BUS_CANCEL_URL, enc(bookingId), enc(seats), enc(provider), enc(email)), null,
                listener::onResponse, listener::onError), "BusApi");
    }

    /** Sends the ticket again by SMS and e-mail; the answer is "true" when sent. */
    public static void resendTicket(Context context, String bookingId, String provider, String email,
                                    final SmsResponseListener listener) {
        // A StringRequest because the answer is plain text; it is trimmed so a trailing newline
        // does not stop it from matching "true".
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET,
                String.format(ApiUrls.BUS_RESEND_URL, enc(bookingId), enc(provider), enc(email)),
                response -> listener.onSuccess(response.trim()), listener::onError), "BusApi");
    }

    /** Checks a coupon for the amount ("IsSuccess", "CouponText", "FareAfterDiscount"). */
    public static void applyCoupon(Context context, String email, String phone, String couponCode, String amount,
                                   BusResponseListener listener) {
        get(String.format(ApiUrls.BUS_COUPON_URL, enc(couponCode), enc(amount), enc(email), enc(phone)), listener);
    }
}
