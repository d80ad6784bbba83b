package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints of bus: cities, search, seat layout, fares, seat block, the payment answer that books,
 * bookings (details, list, cancellation, resend) and the coupon check. Pre-bookings and bookings
 * made while the server runs are kept in memory beside the ones of bookings.json.
 */
final class BusRoutes {
    /** Pre-booking id to its block request (with "doj", "provider", "totalFare", "bookingId" once booked). */
    private static final Map<String, JSONObject> PREBOOKINGS = new LinkedHashMap<>();
    /** Booking id to booking. */
    private static Map<String, JSONObject> bookings;
    private static int nextId = 1;

    private static synchronized Map<String, JSONObject> bookings() throws Exception {
        if (bookings == null) {
            bookings = new LinkedHashMap<>();
            JSONArray seeded = new JSONObject(StubServer.data("bus/bookings.json")).getJSONArray("bookings");
            for (int i = 0; i < seeded.length(); i++) {
                bookings.put(seeded.getJSONObject(i).getString("bookingId"), seeded.getJSONObject(i));
            }
        }
        return bookings;
    }

    private static JSONObject trip(String tripId) throws Exception {
        JSONArray trips = new JSONArray(StubServer.data("bus/trips.json"));
        for (int i = 0; i < trips.length(); i++) {
            if (trips.getJSONObject(i).getString("tripId").equals(tripId)) {
                return trips.getJSONObject(i);
            }
        }
        return null;
    }

    private static List<String> seatNames(JSONObject trip) throws Exception {
        List<String> names = new ArrayList<>();
        int count = trip.getInt("seats");
        boolean upper = trip.getBoolean("sleeper");
        for (int i = 0; i < count; i++) {
            names.add(upper && i >= count / 2 ? "U" + (i - count / 2 + 1) : "L" + (i + 1));
        }
        return names;
    }

    /** Seats of the trip that are taken: booked in the data, held by a pre-booking or booked here. */
    private static synchronized Set<String> takenSeats(JSONObject trip) throws Exception {
        Set<String> taken = new HashSet<>();
        JSONArray booked = trip.getJSONArray("bookedSeats");
        for (int i = 0; i < booked.length(); i++) taken.add(booked.getString(i));
        for (JSONObject pre : PREBOOKINGS.values()) {
            if (pre.getString("tripId").equals(trip.getString("tripId"))) {
                JSONArray passengers = pre.getJSONArray("passengers");
                for (int i = 0; i < passengers.length(); i++) taken.add(passengers.getJSONObject(i).getString("seatName"));
            }
        }
        for (JSONObject booking : bookings().values()) {
            if (booking.getString("tripId").equals(trip.getString("tripId"))) {
                JSONArray passengers = booking.getJSONArray("passengers");
                for (int i = 0; i < passengers.length(); i++) taken.add(passengers.getJSONObject(i).getString("seatName"));
            }
        }
        return taken;
    }

    /** Concession: 2 child (half fare), 3 senior citizen (a quarter off). */
    private static double seatFare(JSONObject trip, String concessionId) throws Exception {
        double fare = trip.getDouble("fare");
        if ("2".equals(concessionId)) return fare / 2;
        if ("3".equals(concessionId)) return fare * 0.75;
        return fare;
    }

    private static String money(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    /** The discount of a coupon for an amount, or -1 when it does not apply. */
    private static double discount(String code, double amount) throws Exception {
        JSONObject coupons = new JSONObject(StubServer.data("bus/coupons.json"));
        JSONObject coupon = coupons.optJSONObject(code.trim().toUpperCase(Locale.ENGLISH));
        // The booking screens send back the coupon's text as the code.
        for (java.util.Iterator<String> keys = coupons.keys(); coupon == null && keys.hasNext(); ) {
            JSONObject c = coupons.getJSONObject(keys.next());
            if (c.getString("text").equals(code)) coupon = c;
        }
        if (coupon == null || amount < coupon.getDouble("minAmount")) return -1;
        return coupon.getString("type").equals("flat") ? coupon.getDouble("value")
                : Math.min(amount * coupon.getDouble("value") / 100, coupon.getDouble("maxDiscount"));
    }

    private static long departureMillis(JSONObject trip, String doj) throws Exception {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH).parse(doj + " " + trip.getString("departureTime")).getTime();
    }

    static void register(StubServer server) {
        server.route("/api/bus/cities", request -> StubServer.Response.json(StubServer.data("bus/cities.json")));
        // Buses of trips.json that run from source to destination for the provider; each answer
        // carries the asked date, and the seats left go down by one for each day of the date's
        // day of month, so that two days give different numbers.
        server.route("/api/bus/search", request -> {
            String source = request.param("source");
            String destination = request.param("destination");
            String doj = request.param("doj");
            String provider = request.param("provider");
            SimpleDateFormat in = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            in.setLenient(false);
            java.util.Date date;
            try {
                date = in.parse(doj == null ? "" : doj);
            } catch (ParseException e) {
                return StubServer.Response.error(400, "bad doj " + doj);
            }
            String isoDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
            int day = Integer.parseInt(new SimpleDateFormat("d", Locale.ENGLISH).format(date));
            JSONArray trips = new JSONArray(StubServer.data("bus/trips.json"));
            JSONArray buses = new JSONArray();
            for (int i = 0; i < trips.length(); i++) {
                JSONObject trip = trips.getJSONObject(i);
                if (!trip.getString("sourceId").equalsIgnoreCase(String.valueOf(source))
                        || !trip.getString("destinationId").equalsIgnoreCase(String.valueOf(destination))
                        || (provider != null && !provider.isEmpty() && !trip.getString("provider").equalsIgnoreCase(provider))) {
                    continue;
                }
                JSONObject bus = new JSONObject(trip.toString());
                bus.put("doj", doj);
                bus.put("departureSortKey", isoDate + " " + trip.getString("departureTime"));
                bus.put("availableSeats", Math.max(0, trip.getInt("seats") - day));
                buses.put(bus);
            }
            return StubServer.Response.json(new JSONObject().put("buses", buses).toString());
        });
        // A coupon of coupons.json applies when the amount reaches its minimum; the answer is the
        // fare after the discount.
        server.route("/api/bus/coupon", request -> {
            String code = String.valueOf(request.param("code")).trim().toUpperCase(Locale.ENGLISH);
            double amount;
            try {
                amount = Double.parseDouble(request.param("amount"));
            } catch (Exception e) {
                return StubServer.Response.error(400, "bad amount");
            }
            JSONObject coupon = new JSONObject(StubServer.data("bus/coupons.json")).optJSONObject(code);
            JSONObject answer = new JSONObject();
            if (amount <= 0) {
                return StubServer.Response.error(400, "bad amount");
            }
            if (coupon == null) {
                return StubServer.Response.json(answer.put("IsSuccess", false).put("CouponText", "Invalid coupon code " + code)
                        .put("FareAfterDiscount", String.valueOf(amount)).toString());
            }
            if (amount < coupon.getDouble("minAmount")) {
                return StubServer.Response.json(answer.put("IsSuccess", false)
                        .put("CouponText", code + " needs a fare of at least " + coupon.getInt("minAmount"))
                        .put("FareAfterDiscount", String.valueOf(amount)).toString());
            }
            double discount = discount(code, amount);
            return StubServer.Response.json(answer.put("IsSuccess", true).put("CouponText", coupon.getString("text"))
                    .put("FareAfterDiscount", String.format(Locale.ENGLISH, "%.2f", amount - discount)).toString());
        });
            // The seat layout of the trip with this operator (or operator name) and departure time.
        server.route("/api/bus/seats", request -> {
            String operator = String.valueOf(request.param("operator"));
            String departure = String.valueOf(request.param("departureTime"));
            JSONArray trips = new JSONArray(StubServer.data("bus/trips.json"));
            JSONObject trip = null;
            for (int i = 0; i < trips.length(); i++) {
                JSONObject t = trips.getJSONObject(i);
                if ((t.getString("operator").equals(operator) || t.getString("operatorName").equals(operator))
                        && t.getString("departureTime").equals(departure)) {
                    trip = t;
                }
            }
            if (trip == null) {
                return StubServer.Response.json(new JSONObject().put("error", "No such bus").toString());
            }
            String concession = request.param("concessionId");
            double fare = seatFare(trip, concession);
            Set<String> taken = takenSeats(trip);
            Set<String> ladies = new HashSet<>();
            JSONArray ladiesSeats = trip.getJSONArray("ladiesSeats");
            for (int i = 0; i < ladiesSeats.length(); i++) ladies.add(ladiesSeats.getString(i));
            JSONArray seats = new JSONArray();
            List<String> names = seatNames(trip);
            int lower = 0, upper = 0;
            for (String name : names) {
                boolean isUpper = name.startsWith("U");
                int index = isUpper ? upper++ : lower++;
                double base = Math.round(fare * 0.95 * 100) / 100.0;
                seats.put(new JSONObject().put("name", name).put("available", !taken.contains(name))
                        .put("deck", isUpper ? "1" : "0").put("row", String.valueOf(index / 4)).put("column", String.valueOf(index % 4))
                        .put("length", "1").put("width", "1").put("height", "1").put("ladiesSeat", ladies.contains(name))
                        .put("baseFare", money(base)).put("markup", money(fare - base)).put("totalFare", String.valueOf((int) Math.round(fare))));
            }
            return StubServer.Response.json(new JSONObject().put("maxSeats", trip.getInt("maxSeats"))
                    .put("insuranceAvailable", true).put("insuranceSelected", false).put("insuranceAmount", trip.getDouble("insuranceAmount"))
                    .put("seats", seats).put("boardingPoints", trip.getJSONArray("boardingPoints"))
                    .put("droppingPoints", trip.getJSONArray("droppingPoints")).toString());
        });
        // The fare of one seat ("seat") or of all the seats asked for ("total").
        server.route("/api/bus/fare", request -> {
            JSONObject trip = trip(String.valueOf(request.param("tripId")));
            if (trip == null) return StubServer.Response.error(404, "no such trip");
            String seatsParam = String.valueOf(request.param("seats"));
            int count = "total".equals(request.param("per")) ? seatsParam.split(",").length : 1;
            double fare = seatFare(trip, request.param("concessionId"));
            double full = trip.getDouble("fare");
            double basic = fare * 0.85, levy = fare * 0.05, srt = fare * 0.04, toll = fare * 0.03, service = fare - basic - levy - srt - toll;
            return StubServer.Response.json(new JSONObject().put("totalAmount", fare * count).put("totalBasicFare", basic * count)
                    .put("totalLevyFare", levy * count).put("totalSrtFee", srt * count).put("totalTollFee", toll * count)
                    .put("totalServiceFee", service * count).put("concessionAmount", (full - fare) * count).toString());
        });
        // Holds the seats: all must be free and every passenger named; the answer's pgURL names the
        // pre-booking and its total (after a valid coupon), or is "null".
        server.route("/api/bus/block", request -> {
            JSONObject block = new JSONObject(request.body);
            JSONObject trip = trip(block.optString("tripId"));
            if (trip == null) return StubServer.Response.error(404, "no such trip");
            JSONArray passengers = block.optJSONArray("passengers");
            if (passengers == null || passengers.length() == 0 || passengers.length() > trip.getInt("maxSeats")) {
                return StubServer.Response.error(400, "passengers missing or over the seat limit");
            }
            synchronized (BusRoutes.class) {
                Set<String> taken = takenSeats(trip);
                List<String> names = seatNames(trip);
                double total = 0;
                for (int i = 0; i < passengers.length(); i++) {
                    JSONObject p = passengers.getJSONObject(i);
                    String seat = p.optString("seatName");
                    if (p.optJSONObject("details") == null || p.getJSONObject("details").optString("name").trim().isEmpty()) {
                        return StubServer.Response.error(400, "passenger name missing");
                    }
                    if (!names.contains(seat) || taken.contains(seat)) {
                        return StubServer.Response.json(new JSONObject().put("pgURL", "null").toString());
                    }
                    total += seatFare(trip, block.optString("concessionId")) + (p.optBoolean("travelInsurance") ? trip.getDouble("insuranceAmount") : 0);
                }
                // A valid coupon lowers the total; the pgURL then names the fare before it too.
                String coupon = block.optString("couponCode", "");
                double off = coupon.isEmpty() ? -1 : discount(coupon, total);
                String previous = "";
                if (off > 0) {
                    previous = "&previousFare=" + money(total);
                    total -= off;
                }
                String id = "PB" + (1000 + nextId++);
                // A block without a date (the all-operators path) is for today.
                String doj = request.param("doj") == null || request.param("doj").isEmpty()
                        ? new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new java.util.Date()) : request.param("doj");
                block.put("doj", doj).put("provider", String.valueOf(request.param("provider")))
                        .put("totalFare", money(total));
                PREBOOKINGS.put(id, block);
                String base = "http://" + request.headers.get("host");
                return StubServer.Response.json(new JSONObject()
                        .put("pgURL", base + "/api/bus/pay?prebookingid=" + id + previous + "&totalFare=" + money(total)).toString());
            }
        });
        // Whether the pre-booking was booked.
        server.route("/api/bus/bookingstatus", request -> {
            JSONObject pre = PREBOOKINGS.get(String.valueOf(request.param("prebookingid")));
            if (pre == null) {
                return StubServer.Response.json(new JSONObject().put("Error", "No such pre-booking").toString());
            }
            return StubServer.Response.json(new JSONObject().put("Error", "null").put("BookingId", pre.optString("bookingId", "")).toString());
        });
        // The payment answer (form fields of the gateway): a successful payment of the full amount
        // books the pre-booking and the answer is the booking id; anything else answers "null".
        server.route("/api/bus/book", request -> {
            Map<String, String> form = request.form();
            synchronized (BusRoutes.class) {
                JSONObject pre = PREBOOKINGS.get(form.get("txnid"));
                if (pre == null || !"success".equalsIgnoreCase(form.get("status"))) {
                    return new StubServer.Response(200, "text/plain", "null");
                }
                if (Math.abs(Double.parseDouble(form.getOrDefault("amount", "0")) - pre.getDouble("totalFare")) > 0.01) {
                    return new StubServer.Response(200, "text/plain", "null");
                }
                if (!pre.has("bookingId")) {
                    String bookingId = "BUS" + (5000 + nextId++);
                    JSONObject trip = trip(pre.getString("tripId"));
                    String email = "";
                    JSONArray passengers = pre.getJSONArray("passengers");
                    for (int i = 0; i < passengers.length(); i++) {
                        JSONObject d = passengers.getJSONObject(i).getJSONObject("details");
                        if ("true".equals(d.optString("primary"))) email = d.optString("email");
                    }
                    String boarding = pre.has("boardingPoint") ? pre.getString("boardingPoint") : pre.optString("boardingPointId");
                    bookings().put(bookingId, new JSONObject().put("bookingId", bookingId).put("email", email)
                            .put("tripId", pre.getString("tripId")).put("doj", pre.getString("doj"))
                            .put("source", trip.getString("source")).put("destination", trip.getString("destination"))
                            .put("boardingPoint", boarding).put("status", "BOOKED").put("totalFare", pre.getString("totalFare"))
                            .put("passengers", passengers));
                    pre.put("bookingId", bookingId);
                }
                return new StubServer.Response(200, "text/plain", pre.getString("bookingId"));
            }
        });
        server.route("/api/bus/booking", request -> {
            JSONObject booking = bookings().get(String.valueOf(request.param("bookingId")));
            if (booking == null) return StubServer.Response.error(404, "no such booking");
            JSONObject trip = trip(booking.getString("tripId"));
            JSONObject boarding = trip.getJSONArray("boardingPoints").getJSONObject(0);
            JSONArray points = trip.getJSONArray("boardingPoints");
            for (int i = 0; i < points.length(); i++) {
                if (points.getJSONObject(i).getString("id").equals(booking.optString("boardingPoint"))) boarding = points.getJSONObject(i);
            }
            String[] hm = boarding.getString("time").split(":");
            long journey = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(booking.getString("doj")).getTime();
            return StubServer.Response.json(new JSONObject().put("bookingId", booking.getString("bookingId"))
                    .put("pnr", "P" + booking.getString("bookingId")).put("ticketNumber", "T" + booking.getString("bookingId"))
                    .put("status", booking.getString("status")).put("statusMessage", "Ticket " + booking.getString("status").toLowerCase(Locale.ENGLISH))
                    .put("source", booking.getString("source")).put("destination", booking.getString("destination"))
                    .put("travels", trip.getString("travelsName")).put("busType", trip.getString("busType"))
                    .put("journeyDate", String.valueOf(journey))
                    .put("boardingTime", String.valueOf(Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1])))
                    .put("boardingPoint", boarding.getString("name")).put("boardingAddress", boarding.getString("location"))
                    .put("boardingPhone", "08000000000").put("totalFare", booking.getString("totalFare"))
                    .put("supportEmail", "bus_support@bus-partner.example").put("supportPhone", "08000000000")
                    .put("passengers", booking.getJSONArray("passengers")).toString());
        });
        // Fares and cancellation charges by seat; the charge is the policy's share for the hours
        // left before departure ("from:to:percent;...", to -1 meaning no upper end).
        server.route("/api/bus/cancellation", request -> {
            JSONObject booking = bookings().get(String.valueOf(request.param("bookingId")));
            if (booking == null) return StubServer.Response.error(404, "no such booking");
            JSONObject trip = trip(booking.getString("tripId"));
            double hours = (departureMillis(trip, booking.getString("doj")) - System.currentTimeMillis()) / 3_600_000.0;
            double percent = 100;
            for (String rule : trip.getString("cancellationPolicy").split(";")) {
                String[] p = rule.split(":");
                double from = Double.parseDouble(p[0]), to = Double.parseDouble(p[1]);
                if (hours >= from && (to < 0 || hours < to)) percent = Double.parseDouble(p[2]);
            }
            JSONObject fares = new JSONObject(), charges = new JSONObject();
            JSONArray passengers = booking.getJSONArray("passengers");
            for (int i = 0; i < passengers.length(); i++) {
                JSONObject p = passengers.getJSONObject(i);
                double fare = p.getDouble("fare");
                fares.put(p.getString("seatName"), fare);
                charges.put(p.getString("seatName"), Math.round(fare * percent) / 100.0);
            }
            return StubServer.Response.json(new JSONObject().put("partiallyCancellable", "true".equals(trip.getString("partialCancellable")))
                    .put("fares", fares).put("cancellationCharges", charges).toString());
        });
        server.route("/api/bus/cancel", request -> {
            synchronized (BusRoutes.class) {
                JSONObject booking = bookings().get(String.valueOf(request.param("bookingId")));
                if (booking == null) return StubServer.Response.error(404, "no such booking");
                JSONObject trip = trip(booking.getString("tripId"));
                List<String> seats = Arrays.asList(String.valueOf(request.param("seats")).split(","));
                JSONArray passengers = booking.getJSONArray("passengers");
                JSONArray kept = new JSONArray();
                for (int i = 0; i < passengers.length(); i++) {
                    if (!seats.contains(passengers.getJSONObject(i).getString("seatName"))) kept.put(passengers.getJSONObject(i));
                }
                if (kept.length() == passengers.length()) {
                    return StubServer.Response.json(new JSONObject().put("Error", "No such seats in this booking").toString());
                }
                if (kept.length() > 0 && !"true".equals(trip.getString("partialCancellable"))) {
                    return StubServer.Response.json(new JSONObject().put("Error", "Partial cancellation not allowed").toString());
                }
                booking.put("passengers", kept.length() > 0 ? kept : passengers);
                booking.put("status", kept.length() > 0 ? "PARTIALLY CANCELLED" : "CANCELLED");
                return StubServer.Response.json(new JSONObject().put("Error", "null").toString());
            }
        });
        server.route("/api/bus/resend", request -> new StubServer.Response(200, "text/plain",
                String.valueOf(bookings().containsKey(String.valueOf(request.param("bookingId"))))));
        // The bookings of the user the token belongs to.
        server.route("/api/bus/bookings", request -> {
            String email = new JSONObject(StubServer.data("bus/bookings.json")).getJSONObject("users").optString(String.valueOf(request.param("token")), null);
            if (email == null) return StubServer.Response.error(401, "not signed in");
            JSONArray list = new JSONArray();
            for (JSONObject booking : bookings().values()) {
                if (!email.equalsIgnoreCase(booking.optString("email"))) continue;
                List<String> seats = new ArrayList<>();
                JSONArray passengers = booking.getJSONArray("passengers");
                for (int i = 0; i < passengers.length(); i++) seats.add(passengers.getJSONObject(i).getString("seatName"));
                list.put(new JSONObject().put("source", booking.getString("source")).put("destination", booking.getString("destination"))
                        .put("time", booking.getString("doj")).put("seats", String.join(",", seats))
                        .put("bookingid", booking.getString("bookingId")).put("status", booking.getString("status")));
            }
            return StubServer.Response.json(new JSONObject().put("bookings", list).toString());
        });
    }
}
