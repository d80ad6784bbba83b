package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Endpoints of train payment: the pre-booking (fare and payment options for the passengers
 * entered), the fare update before paying, the payment hashes (payment, payment details, saved
 * cards), the card BIN check, the UPI id check, a stand-in payment gateway that answers unpaid,
 * and the booking status pages the gateway returns to. Pre-bookings live in memory for the run.
 */
final class PaymentRoutes {
    /** Pre-bookings by id: the request, the fare, and the status (PAYMENT_PENDING, PAYMENT_FAILED). */
    static final Map<String, JSONObject> BOOKINGS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(7001);

    static void register(StubServer server) {
        server.route("/api/platform/trainbooking/prebooking", PaymentRoutes::preBooking);
        server.route("/api/platform/trainbooking/updateFarePrebooking", PaymentRoutes::updateFare);
        server.route("/api/platform/getPayuInitiateHashGeneration", PaymentRoutes::hashes);
        server.route("/api/platform/getCardDetailsPayu", PaymentRoutes::cardDetails);
        server.route("/api/platform/validateVpa", PaymentRoutes::validateVpa);
        server.route("/_payment", PaymentRoutes::gateway);
        server.route("/booking/irctc/", PaymentRoutes::bookingPage);
        server.route("/Booking/irctc/", PaymentRoutes::bookingPage);
    }

    private static JSONObject fares() throws Exception {
        return new JSONObject(StubServer.data("payment/fares.json"));
    }

    private static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** POST JSON: trainNo, trainName, travelClass, quota, fromStnCode, destStnCode, doj, phone, email, passengers[]. */
    static StubServer.Response preBooking(StubServer.Request request) throws Exception {
        JSONObject req = new JSONObject(request.body == null || request.body.isEmpty() ? "{}" : request.body);
        JSONArray passengers = req.optJSONArray("passengers");
        String travelClass = req.optString("travelClass");
        JSONObject fares = fares();
        if (passengers == null || passengers.length() == 0 || passengers.length() > 6) {
            return StubServer.Response.error(400, "1 to 6 passengers");
        }
        if (!fares.getJSONObject("classFare").has(travelClass)) {
            return StubServer.Response.error(400, "unknown class " + travelClass);
        }
        // The booked train between the two stations and its class's status on the date, as the results showed them.
        Map<String, String> query = Map.of("trainNo", req.optString("trainNo"), "class", travelClass, "quota", req.optString("quota", "GN"),
                "from", req.optString("fromStnCode"), "to", req.optString("destStnCode"), "doj", req.optString("doj"));
        StubServer.Response availabilityFare = TrainRoutes.availabilityFare(new StubServer.Request("GET", "/api/trains/availabilityfare", query, Map.of(), null));
        if (availabilityFare.status != 200) {
            return availabilityFare;
        }
        JSONObject train = new JSONObject(availabilityFare.body);
        if (!train.getString("errorMessage").isEmpty()) {
            return StubServer.Response.error(400, train.getString("errorMessage"));
        }
        JSONObject day = train.getJSONArray("avlDayList").optJSONObject(0);
        if (day == null || !day.getString("availablityDate").equals(req.optString("doj"))) {
            return StubServer.Response.error(400, "Train " + req.optString("trainNo") + " does not run on " + req.optString("doj"));
        }
        int count = passengers.length();
        double perPassenger = fares.getJSONObject("classFare").getDouble(travelClass)
                * (1 + fares.getJSONObject("quotaSurcharge").optDouble(req.optString("quota"), 0));
        double ticketFare = round2(perPassenger * count);
        double irctc = fares.getJSONObject("irctcServiceCharge").getDouble(travelClass);
        double convenience = round2(fares.getDouble("convenienceFee") * count);
        double total = round2(ticketFare + irctc + convenience);
        String id = String.valueOf(NEXT_ID.getAndIncrement());

        JSONObject fareDetails = new JSONObject();
        fareDetails.put("TicketFare", new JSONObject().put("name", "Ticket Fare").put("value", String.format(Locale.ENGLISH, "%.2f", ticketFare)));
        fareDetails.put("IRCTCServiceCharges", new JSONObject().put("name", "IRCTC Service Charges").put("value", String.format(Locale.ENGLISH, "%.2f", irctc)));
        fareDetails.put("ConvenienceFee", new JSONObject().put("name", "Convenience Fee").put("value", String.format(Locale.ENGLISH, "%.2f", convenience)));
        fareDetails.put("PaymentGatewayCharges", new JSONObject().put("name", "Payment Gateway Charges").put("value", "0.00"));
        JSONObject svcCharges = new JSONObject();
        JSONObject paymentCharges = fares.getJSONObject("paymentCharges");
        for (java.util.Iterator<String> it = paymentCharges.keys(); it.hasNext(); ) {
            String category = it.next();
            double gateway = round2(total * paymentCharges.getDouble(category) / 100);
            svcCharges.put(category, new JSONObject()
                    .put("TotalCollectibleAmount", round2(total + gateway))
                    .put("BradeVikServiceCharge", convenience)
                    .put("BradeVikGateWayCharge", gateway));
        }
        String to = fares.getJSONObject("stations").optString(req.optString("destStnCode"), req.optString("destinationName"));
        String bookingUrl = StubServer.start() + "/booking/irctc/bookingsummary.php?prebookingid=" + id
                + "&amount=TOBEFILLEDZZ&name=" + req.optJSONArray("passengers").getJSONObject(0).optString("name").replace(' ', '+');
        JSONObject answer = new JSONObject()
                .put("clientTransactionId", id)
                .put("trainNo", req.optString("trainNo"))
                .put("trainName", req.optString("trainName"))
                .put("to", to)
                .put("enqClass", travelClass)
                .put("quota", req.optString("quota", "GN"))
                .put("departureTime", train.getString("departureTime"))
                .put("arrivalTime", train.getString("arrivalTime"))
                .put("duration", TrainRoutes.duration(train.getString("departureTime"), train.getString("arrivalTime")))
                .put("avlDayList", new JSONArray().put(day))
                .put("totalCollectibleAmount", total)
                .put("totalFare", String.format(Locale.ENGLISH, "%.2f", ticketFare))
                .put("travelInsuranceCharge", "0.00")
                .put("wpServiceCharge", String.format(Locale.ENGLISH, "%.2f", irctc))
                .put("bradeVikServiceCharge", String.format(Locale.ENGLISH, "%.2f", convenience))
                .put("bradeVikGateWayCharge", "0.00")
                .put("fareDetails", fareDetails)
                .put("paymentCharges", paymentCharges)
                .put("svcCharges", svcCharges)
                .put("paymentMethods", fares.getJSONArray("paymentMethods"))
                .put("bookingUrl", bookingUrl);
        BOOKINGS.put(id, new JSONObject().put("request", req).put("total", total).put("status", "PAYMENT_PENDING"));
        return StubServer.Response.json(answer.toString());
    }

    /** The fare the app will charge, before payment: "true" when it covers the pre-booking's total. */
    static StubServer.Response updateFare(StubServer.Request request) throws Exception {
        JSONObject body = new JSONObject(request.body == null || request.body.isEmpty() ? "{}" : request.body);
        String encoded = body.optString("prebookingid", "");
        String id = encoded.isEmpty() ? "" : new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
        JSONObject booking = BOOKINGS.get(id);
        double fare;
        try {
            fare = Double.parseDouble(request.param("fare"));
        } catch (Exception e) {
            return new StubServer.Response(200, "text/plain", "false");
        }
        boolean ok = booking != null && fare + 0.005 >= booking.getDouble("total");
        if (ok) {
            booking.put("fare", fare).put("paymentProviderType", request.param("paymentProviderType"));
        }
        return new StubServer.Response(200, "text/plain", ok ? "true" : "false");
    }

    static String sha512(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The gateway hashes for one payment and for the saved-card commands of its user. */
    static StubServer.Response hashes(StubServer.Request request) throws Exception {
        JSONObject fares = fares();
        String key = fares.getString("merchantKey");
        String salt = fares.getString("merchantSalt");
        String txnid = request.param("txnid");
        String amount = request.param("amount");
        if (txnid == null || amount == null) {
            return StubServer.Response.error(400, "txnid and amount needed");
        }
        String user = request.query.getOrDefault("user_credentials", "default");
        String payment = String.join("|", key, txnid, amount, request.query.getOrDefault("productinfo", ""),
                request.query.getOrDefault("firstname", ""), request.query.getOrDefault("email", ""),
                request.query.getOrDefault("udf1", ""), request.query.getOrDefault("udf2", ""),
                request.query.getOrDefault("udf3", ""), request.query.getOrDefault("udf4", ""),
                request.query.getOrDefault("udf5", ""), "", "", "", "", "", salt);
        JSONObject answer = new JSONObject()
                .put("payment_hash", sha512(payment))
                .put("payment_related_details_for_mobile_sdk_hash", sha512(key + "|payment_related_details_for_mobile_sdk|" + user + "|" + salt))
                .put("vas_for_mobile_sdk_hash", sha512(key + "|vas_for_mobile_sdk|default|" + salt))
                .put("get_user_cards_hash", sha512(key + "|get_user_cards|" + user + "|" + salt))
                .put("delete_user_card_hash", sha512(key + "|delete_user_card|" + user + "|" + salt))
                .put("edit_user_card_hash", sha512(key + "|edit_user_card|" + user + "|" + salt))
                .put("save_user_card_hash", sha512(key + "|save_user_card|" + user + "|" + salt))
                .put("check_offer_status_hash", sha512(key + "|check_offer_status|default|" + salt));
        return StubServer.Response.json(answer.toString());
    }

    /** The kind of card (CC credit / DC debit / UNKNOWN) by its first six digits. */
    static StubServer.Response cardDetails(StubServer.Request request) throws Exception {
        String number = new JSONObject(request.body == null || request.body.isEmpty() ? "{}" : request.body).optString("cardNo").replaceAll("\\D", "");
        if (number.length() < 6) {
            return StubServer.Response.error(400, "card number too short");
        }
        JSONObject bins = new JSONObject(StubServer.data("payment/card_bins.json"));
        return StubServer.Response.json(new JSONObject()
                .put("cardBin", number.substring(0, 6))
                .put("cardCategory", bins.optString(number.substring(0, 6), "UNKNOWN")).toString());
    }

    /** The name behind a UPI id, as a JSON string; an unknown id is 404. */
    static StubServer.Response validateVpa(StubServer.Request request) throws Exception {
        String vpa = request.param("vpa");
        JSONObject vpas = new JSONObject(StubServer.data("payment/vpas.json"));
        if (vpa == null || !vpas.has(vpa.toLowerCase(Locale.ENGLISH))) {
            return StubServer.Response.error(404, "unknown UPI id");
        }
        return StubServer.Response.json(JSONObject.quote(vpas.getString(vpa.toLowerCase(Locale.ENGLISH))));
    }

    /**
     * Stand-in payment gateway: takes the payment post params and answers unpaid (the real gateway
     * can't be had here). The page hands the failure to the app's PayU bridge.
     */
    static StubServer.Response gateway(StubServer.Request request) throws Exception {
        // The posted hash and key are never checked, unlike PayU, which refuses a payment whose
        // hash doesn't match its parameters and salt.
        Map<String, String> form = request.form();
        String txnid = form.getOrDefault("txnid", "");
        JSONObject booking = BOOKINGS.get(txnid.replace("PRE_", ""));
        if (booking != null) {
            booking.put("status", "PAYMENT_FAILED");
        }
        JSONObject result = new JSONObject()
                .put("status", "failure")
                .put("txnid", txnid)
                .put("amount", form.getOrDefault("amount", ""))
                .put("mode", form.getOrDefault("pg", ""))
                .put("Error_Message", "Payment not completed: this gateway does not take payments");
        String html = "<html><body><p>Payment not completed.</p><script>if (window.PayU) PayU.onFailure("
                + JSONObject.quote(result.toString()) + ");</script></body></html>";
        return new StubServer.Response(200, "text/html; charset=utf-8", html);
    }

    /** The booking's status page after the gateway (or the web payment page for the booking). */
    static StubServer.Response bookingPage(StubServer.Request request) throws Exception {
        Map<String, String> params = new java.util.HashMap<>(request.query);
        params.putAll(request.form());
        String id = params.getOrDefault("prebookingid", params.getOrDefault("prebookingId", params.getOrDefault("txnid", "")));
        JSONObject booking = BOOKINGS.get(id);
        String status = booking == null ? "UNKNOWN_BOOKING" : booking.getString("status");
        if (request.path.toLowerCase(Locale.ENGLISH).contains("failure") && booking != null) {
            booking.put("status", "PAYMENT_FAILED");
            status = "PAYMENT_FAILED";
        }
        String html = "<html><body><h3>Booking " + id + "</h3><p>Status: " + status
                + "</p><p>No payment has been received for this booking.</p></body></html>";
        return new StubServer.Response(booking == null ? 404 : 200, "text/html; charset=utf-8", html);
    }
}
