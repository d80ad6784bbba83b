package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Endpoints of bus: the bus search and the coupon check. */
final class BusRoutes {
    static void register(StubServer server) {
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
            if (coupon == null) {
                return StubServer.Response.json(answer.put("IsSuccess", false).put("CouponText", "Invalid coupon code " + code)
                        .put("FareAfterDiscount", String.valueOf(amount)).toString());
            }
            if (amount < coupon.getDouble("minAmount")) {
                return StubServer.Response.json(answer.put("IsSuccess", false)
                        .put("CouponText", code + " needs a fare of at least " + coupon.getInt("minAmount"))
                        .put("FareAfterDiscount", String.valueOf(amount)).toString());
            }
            double discount = coupon.getString("type").equals("flat") ? coupon.getDouble("value")
                    : Math.min(amount * coupon.getDouble("value") / 100, coupon.getDouble("maxDiscount"));
            return StubServer.Response.json(answer.put("IsSuccess", true).put("CouponText", coupon.getString("text"))
                    .put("FareAfterDiscount", String.format(Locale.ENGLISH, "%.2f", amount - discount)).toString());
        });
    }
}
