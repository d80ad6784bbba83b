package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Endpoints of home: the home's cards of a signed-in user (bookings, trips, pending booking,
 * account verification, refunds, quick book, free-cancellation opt-in, pro subscription), the
 * home-page ads and nearby stations. Users are found by their auth token in
 * data/home/users.json; a token the server does not know has no cards.
 */
final class HomeRoutes {
    private static final java.time.format.DateTimeFormatter TIME = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static void register(StubServer server) {
        server.route("/api/home/recentupdates", request -> {
            JSONObject user = user(request.param("userToken"));
            if (user == null) {
                return StubServer.Response.json(new JSONObject().put("data", new JSONObject()
                        .put("journeys", new JSONArray()).put("currentTrips", new JSONArray())
                        .put("futureTrips", new JSONArray())).toString());
            }
            JSONObject data = new JSONObject()
                    .put("userId", user.getString("userId"))
                    .put("isMobileVerified", user.getBoolean("isMobileVerified") || TrainRoutes.verified(user.getString("userId"), 2))
                    .put("isEmailVerified", user.getBoolean("isEmailVerified") || TrainRoutes.verified(user.getString("userId"), 3))
                    .put("Email", user.getString("Email"))
                    .put("Mobile", user.getString("Mobile"))
                    .put("journeys", datedTrips(user.getJSONArray("journeys")))
                    .put("currentTrips", datedTrips(user.getJSONArray("currentTrips")))
                    .put("futureTrips", datedTrips(user.getJSONArray("futureTrips")));
            if (!user.isNull("pendingBooking")) {
                data.put("pendingBooking", user.getJSONObject("pendingBooking"));
            }
            return StubServer.Response.json(new JSONObject().put("data", data).toString());
        });
        server.route("/api/home/walletrefunds", request -> {
            JSONObject user = user(request.param("authToken"));
            if (request.param("deviceId") == null || request.param("deviceId").isEmpty()) {
                return StubServer.Response.error(400, "deviceId missing");
            }
            return StubServer.Response.json(new JSONObject()
                    .put("transactions", user == null ? new JSONArray() : user.getJSONArray("transactions")).toString());
        });
        // Trains a device booked before, to book again in one tap.
        server.route("/api/home/instantbook", request -> {
            JSONObject devices = all().getJSONObject("instantBookByDevice");
            String deviceId = request.param("deviceId");
            JSONArray trains = deviceId != null && devices.has(deviceId) ? devices.getJSONArray(deviceId) : new JSONArray();
            return StubServer.Response.json(new JSONObject().put("success", true).put("trains", trains).toString());
        });
        server.route("/api/home/fcfoptin", request -> {
            String userId = request.param("userId");
            boolean opted = false;
            JSONObject users = all().getJSONObject("users");
            for (java.util.Iterator<String> it = users.keys(); it.hasNext(); ) {
                String token = it.next();
                JSONObject user = users.getJSONObject(token);
                if (user.getString("userId").equals(userId)) {
                    opted = user.getBoolean("fcfOptIn");
                }
            }
            return StubServer.Response.json(new JSONObject().put("Success", true).put("FcfOpted", opted).toString());
        });
        server.route("/api/home/prosubscription", request -> {
            String userId = request.param("userId");
            String state = "NONE";
            JSONObject users = all().getJSONObject("users");
            for (java.util.Iterator<String> it = users.keys(); it.hasNext(); ) {
                String token = it.next();
                JSONObject user = users.getJSONObject(token);
                if (user.getString("userId").equals(userId)) {
                    state = user.getString("proState");
                }
            }
            return StubServer.Response.json(new JSONObject().put("state", state).toString());
        });
        server.route("/api/home/ads", request -> {
            String deviceId = request.param("deviceId");
            JSONObject user = user(deviceId);
            JSONObject answer = new JSONObject().put("offers", new JSONArray()).put("buttonAds", new JSONArray());
            if (user != null) {
                answer.put("userTrackingId", user.getString("userId"));
            }
            return StubServer.Response.json(answer.toString());
        });
        // The stations of the data file nearest the place first (at most three).
        server.route("/api/stations/nearby", request -> {
            double lat = Double.parseDouble(request.param("lat"));
            double lng = Double.parseDouble(request.param("lng"));
            JSONArray stations = all().getJSONArray("stations");
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < stations.length(); i++) {
                list.add(stations.getJSONObject(i));
            }
            list.sort(Comparator.comparingDouble(s -> Math.hypot(s.optDouble("lat") - lat, s.optDouble("lng") - lng)));
            JSONArray answer = new JSONArray();
            for (JSONObject s : list.subList(0, Math.min(3, list.size()))) {
                answer.put(new JSONObject().put("type", s.getString("type")).put("value", s.getString("value")).put("key", s.getString("key")));
            }
            return StubServer.Response.json(answer.toString());
        });
    }

    private static JSONObject all() throws org.json.JSONException {
        return new JSONObject(StubServer.data("home/users.json"));
    }

    private static JSONObject user(String token) throws org.json.JSONException {
        JSONObject users = all().getJSONObject("users");
        return token != null && users.has(token) ? users.getJSONObject(token) : null;
    }

    /**
     * Trips dated from now: the trip leaves "departsInMinutes" from now and arrives a day later;
     * the dates are written as the home reads them (yyyy-MM-dd'T'HH:mm:ss).
     */
    private static JSONArray datedTrips(JSONArray trips) throws org.json.JSONException {
        JSONArray answer = new JSONArray();
        for (int i = 0; i < trips.length(); i++) {
            JSONObject trip = new JSONObject(trips.getJSONObject(i).toString());
            LocalDateTime departure = LocalDateTime.now().plusMinutes(trip.optLong("departsInMinutes", 0));
            trip.remove("departsInMinutes");
            trip.put("journeyDate", departure.format(TIME));
            trip.put("departureTime", departure.format(TIME));
            trip.put("arrivalTime", departure.plusDays(1).format(TIME));
            answer.put(trip);
        }
        return answer;
    }
}
