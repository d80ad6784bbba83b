package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of account and other app screens: register/OTP, the one-tap, social and Huawei
 * logins, user details, contacts upload, train schedule and train location.
 * Users are those of account/users.json plus the ones registered while the server runs. The OTP
 * the register call "sends" is the number's last four digits reversed (9876543210 gets 0123).
 * A user's auth token is "AK" followed by the phone number, the temp token "TT" and the number.
 */
final class AccountRoutes {
    /** Numbers an OTP was sent to, with that OTP. */
    private static final Map<String, String> sentOtps = new ConcurrentHashMap<>();
    /** Users registered through the app while the server runs, by phone. */
    private static final Map<String, JSONObject> registered = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        registerCabs(server);
        registerLocalCabs(server);
        // Sends an OTP to the number and answers whether it belongs to a known user.
        server.route("/api/platform/register", request -> {
            String phone = request.param("mobileNumber");
            if (phone == null || !phone.matches("\\d{10}")) {
                return StubServer.Response.error(400, "mobileNumber must have 10 digits");
            }
            sentOtps.put(phone, otpFor(phone));
            return new StubServer.Response(200, "text/plain; charset=utf-8", String.valueOf(findUser(phone) != null));
        });
        server.route("/api/platform/verifyotp", request -> {
            JSONObject body = new JSONObject(request.body);
            String phone = body.optString("PhoneNumber");
            String sent = sentOtps.get(phone);
            if (sent == null) {
                return StubServer.Response.json(new JSONObject().put("Error", "No OTP was sent to " + phone).toString());
            }
            if (!sent.equals(body.optString("Otp"))) {
                return StubServer.Response.json(new JSONObject().put("Error", "Invalid OTP. Please try again.").toString());
            }
            sentOtps.remove(phone);
            JSONObject user = findUser(phone);
            boolean existing = user != null;
            if (body.optBoolean("IsRegistration") || !existing) {
                // The form's details are saved (a known user's are updated).
                user = new JSONObject()
                        .put("PhoneNumber", phone)
                        .put("Name", body.optString("Name"))
                        .put("Email", body.optString("Email"))
                        .put("Age", body.optString("Age"))
                        .put("Gender", body.optString("Gender"))
                        .put("CountryCode", body.optString("CountryCode", "91"))
                        .put("ProfileImage", "")
                        .put("userTrackingId", existing ? findUser(phone).optString("userTrackingId") : "2" + phone.substring(6));
                registered.put(phone, user);
            }
            return StubServer.Response.json(loginAnswer(user, existing).toString());
        });
        // One-tap login: the profile's number is the account.
        server.route("/api/platform/truecallerlogin", request -> {
            JSONObject body = new JSONObject(request.body);
            String phone = body.optString("phoneNumber").replace("+91", "");
            if (!phone.matches("\\d{10}")) {
                return StubServer.Response.json(new JSONObject().put("Error", "Phone number missing").toString());
            }
            JSONObject user = findUser(phone);
            return StubServer.Response.json(loginAnswer(user == null ? new JSONObject().put("PhoneNumber", phone) : user, user != null)
                    .put("phoneNumber", "+91" + phone).toString());
        });
        // Google/Facebook: the account is found by the email of the profile.
        server.route("/api/platform/postloginuserdetails", request -> {
            JSONObject body = new JSONObject(request.body);
            if (body.optString("ThirdPartyToken").isEmpty()) {
                return StubServer.Response.error(401, "ThirdPartyToken missing");
            }
            String email = body.optString("Email");
            JSONObject user = findUserByEmail(email);
            String key = user != null ? user.getString("PhoneNumber") : "E" + Integer.toHexString(email.hashCode());
            JSONObject answer = new JSONObject()
                    .put("bradevik-token", "AK" + key)
                    .put("tempToken", "TT" + key)
                    .put("isExistingUser", user != null);
            if (user != null) {
                answer.put("phone-number", user.getString("PhoneNumber")).put("userTrackingId", user.optString("userTrackingId"));
            }
            return StubServer.Response.json(answer.toString());
        });
        server.route("/api/platform/userdetails", request -> {
            JSONObject user = userOfToken(request.param("authToken"));
            if (user == null) {
                return StubServer.Response.error(401, "unknown authToken");
            }
            return StubServer.Response.json(user.toString());
        });
        // Completes a social login: a new user needs a name and email.
        server.route("/api/platform/sociallogin", request -> {
            JSONObject body = new JSONObject(request.body);
            String authKey = body.optString("AuthKey");
            if (authKey.length() < 5 || body.optString("Email").isEmpty()) {
                return StubServer.Response.json(new JSONObject().put("status", "failed").toString());
            }
            return StubServer.Response.json(new JSONObject().put("status", "success").toString());
        });
        server.route("/api/platform/authenticateHuawei", request ->
                StubServer.Response.json(new JSONObject().put("Error", "HUAWEI ID login is not available").toString()));
        // The invite screen's contacts: needs a known user; answers how many were taken.
        server.route("/api/platform/uploadcontacts", request -> {
            if (userOfToken(request.param("authtoken")) == null) {
                return StubServer.Response.error(401, "login required");
            }
            JSONObject body = new JSONObject(request.body);
            JSONArray contacts = new JSONArray(body.getString("Contacts"));
            return StubServer.Response.json(new JSONObject().put("status", "success")
                    .put("invited", contacts.length()).put("initiator", request.param("initiator")).toString());
        });
        // A train's stops and running days from the train data the SDK's schedule uses (SdkRoutes).
        server.route("/api/trains/schedule", request -> {
            JSONObject train = SdkRoutes.train(request.param("trainNo"));
            if (train == null) {
                return new StubServer.Response(500, "application/json; charset=utf-8", "{\"Message\":\"An error has occurred.\"}");
            }
            JSONArray schedule = new JSONArray();
            for (JSONObject stop : SdkRoutes.stops(train)) {
                schedule.put(new JSONObject()
                        .put("StationCode", stop.getString("code"))
                        .put("StationName", stop.getString("name"))
                        .put("Arrival", stop.getString("arrival"))
                        .put("Departure", stop.getString("departure"))
                        .put("Day", String.valueOf(stop.getInt("day")))
                        .put("Distance", String.valueOf(stop.getInt("km")))
                        .put("StopNo", String.valueOf(schedule.length() + 1)));
            }
            JSONObject daysOfRun = new JSONObject();
            String[] weekdays = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
            for (int d = 0; d < weekdays.length; d++) {
                daysOfRun.put(weekdays[d], train.getString("runsOn").charAt(d) == '1');
            }
            return StubServer.Response.json(new JSONObject()
                    .put("TrainNo", train.getString("trainNo"))
                    .put("TrainName", train.getString("trainName"))
                    .put("DaysOfRun", daysOfRun)
                    .put("Schedule", schedule).toString());
        });
        // A position report of a traveller on a train.
        server.route("/api/trains/addtrainlocation", request -> {
            Map<String, String> form = request.form();
            if (!form.containsKey("Latitude") || !form.containsKey("Longitude") || form.getOrDefault("TrainNo", "").isEmpty()) {
                return StubServer.Response.error(400, "TrainNo, Latitude and Longitude are required");
            }
            return StubServer.Response.json(new JSONObject().put("status", "success").put("TrainNo", form.get("TrainNo")).toString());
        });
    }

    /** Outstation cabs: the cities, and the offers of a route computed from its road distance. */
    private static void registerCabs(StubServer server) {
        server.route("/api/cabs/cities", request ->
                StubServer.Response.json(new JSONObject(StubServer.data("account/cabs.json")).getJSONArray("cities").toString()));
        server.route("/api/cabs/list", request -> {
            JSONObject cabs = new JSONObject(StubServer.data("account/cabs.json"));
            String source = request.param("source");
            String destination = request.param("destination");
            JSONObject roadKm = cabs.getJSONObject("roadKm");
            int km = roadKm.optInt(source + "-" + destination, roadKm.optInt(destination + "-" + source, -1));
            if (km < 0) {
                return StubServer.Response.json(new JSONObject().put("Error", "No cabs run between " + source + " and " + destination).toString());
            }
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.ENGLISH);
            String doj = request.param("doj");
            String endDate = request.param("endDate");
            long days = 1;
            if (endDate != null && !endDate.isEmpty()) {
                days = (format.parse(endDate).getTime() - format.parse(doj).getTime()) / (24L * 3600 * 1000) + 1;
                if (days < 1) {
                    return StubServer.Response.json(new JSONObject().put("Error", "End date is before the journey date").toString());
                }
            }
            int allowance = cabs.getInt("driverAllowancePerDay");
            String bookBase = "http://" + request.headers.get("host") + "/cabs/book?from=" + source + "&to=" + destination + "&doj=" + doj;
            JSONArray offers = new JSONArray();
            JSONArray cars = cabs.getJSONArray("cars");
            for (int i = 0; i < cars.length(); i++) {
                JSONObject car = cars.getJSONObject(i);
                int rate = car.getInt("ratePerKm");
                offers.put(new JSONObject()
                        .put("CarType", car.getString("CarType"))
                        .put("BrandNames", car.getString("BrandNames"))
                        .put("Provider", car.getString("Provider"))
                        .put("OneWayFare", String.valueOf(km * rate + allowance))
                        .put("RoundTripFare", String.valueOf(2 * km * rate + days * allowance))
                        .put("OneWayBookingUrl", bookBase + "&car=" + car.getString("CarType") + "&trip=oneway")
                        .put("RoundTripBookingUrl", bookBase + "&car=" + car.getString("CarType") + "&trip=round&endDate=" + endDate)
                        .put("CarImageUrl", "")
                        .put("LogoUrl", "")
                        .put("Terms", car.getJSONArray("Terms").toString()));
            }
            return StubServer.Response.json(new JSONObject().put("Error", "").put("Cabs", offers).toString());
        });
    }

    /** Rides booked while the server runs, by booking id. */
    private static final Map<String, JSONObject> rides = new ConcurrentHashMap<>();

    /** Places lookups and local rides: a ride gets the nearest free driver of its kind near the pickup. */
    private static void registerLocalCabs(StubServer server) {
        server.route("/api/places/autocomplete", request -> {
            String input = String.valueOf(request.param("input")).toLowerCase(java.util.Locale.ENGLISH);
            JSONArray places = new JSONObject(StubServer.data("account/localcabs.json")).getJSONArray("places");
            JSONArray found = new JSONArray();
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                if ((place.getString("primary") + " " + place.getString("secondary")).toLowerCase(java.util.Locale.ENGLISH).contains(input)) {
                    found.put(place);
                }
            }
            return StubServer.Response.json(found.toString());
        });
        server.route("/api/places/details", request -> {
            JSONArray places = new JSONObject(StubServer.data("account/localcabs.json")).getJSONArray("places");
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                if (place.getString("placeId").equals(request.param("placeId"))) {
                    return StubServer.Response.json(new JSONObject().put("name", place.getString("primary"))
                            .put("lat", place.getDouble("lat")).put("lng", place.getDouble("lng")).toString());
                }
            }
            return StubServer.Response.error(404, "no place " + request.param("placeId"));
        });
        // The kinds of ride with a driver within reach of the pickup, with the nearest one's minutes.
        server.route("/api/localcabs/options", request -> {
            JSONObject data = new JSONObject(StubServer.data("account/localcabs.json"));
            double lat = Double.parseDouble(request.param("lat"));
            double lng = Double.parseDouble(request.param("lng"));
            JSONArray options = new JSONArray();
            JSONArray kinds = data.getJSONArray("rides");
            for (int i = 0; i < kinds.length(); i++) {
                JSONObject kind = kinds.getJSONObject(i);
                JSONObject driver = nearestDriver(data, kind.getString("provider"), kind.getString("displayName"), lat, lng);
                if (driver != null) {
                    options.put(new JSONObject().put("provider", kind.getString("provider"))
                            .put("displayName", kind.getString("displayName"))
                            .put("eta", String.valueOf(etaMinutes(km(lat, lng, driver.getDouble("lat"), driver.getDouble("lng")))))
                            .put("fareEstimate", String.valueOf(kind.getInt("baseFare") + kind.getInt("perKm") * 3)));
                }
            }
            return StubServer.Response.json(options.toString());
        });
        server.route("/api/localcabs/book", request -> {
            JSONObject body = new JSONObject(request.body);
            JSONObject data = new JSONObject(StubServer.data("account/localcabs.json"));
            double lat = body.getDouble("pickupLat");
            double lng = body.getDouble("pickupLng");
            String bookingId = "LC" + (1000 + rides.size() + 1);
            JSONObject driver = nearestDriver(data, body.optString("provider"), body.optString("category"), lat, lng);
            JSONObject ride = new JSONObject().put("bookingId", bookingId);
            JSONObject info = new JSONObject().put("id", bookingId)
                    .put("pickupLat", String.valueOf(lat)).put("pickupLng", String.valueOf(lng));
            if (driver == null) {
                ride.put("status", "CANCELLED");
            } else {
                double km = km(lat, lng, driver.getDouble("lat"), driver.getDouble("lng"));
                info.put("driverName", driver.getString("name")).put("driverPhone", driver.getString("phone"))
                        .put("carModel", driver.getString("carModel")).put("carNumber", driver.getString("carNumber"))
                        .put("vehicleType", driver.getString("vehicleType"))
                        .put("driverLat", String.valueOf(driver.getDouble("lat"))).put("driverLng", String.valueOf(driver.getDouble("lng")))
                        .put("eta", String.valueOf(etaMinutes(km)));
                ride.put("status", "CALL_DRIVER");
                JSONObject kind = rideKind(data, body.optString("provider"), body.optString("category"));
                long fare = Math.round(kind.getInt("baseFare") + kind.getInt("perKm")
                        * km(lat, lng, body.getDouble("dropLat"), body.getDouble("dropLng")));
                ride.put("fareInfo", new JSONObject().put("totalFare", String.valueOf(fare)).put("payableAmount", String.valueOf(fare))
                        .put("fareBreakup", new JSONArray()
                                .put(new JSONObject().put("name", "Base fare").put("amount", String.valueOf(kind.getInt("baseFare"))))
                                .put(new JSONObject().put("name", "Distance").put("amount", String.valueOf(fare - kind.getInt("baseFare"))))));
            }
            ride.put("rideInfo", info);
            rides.put(bookingId, ride);
            return StubServer.Response.json(ride.toString());
        });
        server.route("/api/localcabs/status", request -> {
            JSONObject ride = rides.get(String.valueOf(request.param("bookingId")));
            return ride == null ? StubServer.Response.error(404, "no booking " + request.param("bookingId"))
                    : StubServer.Response.json(ride.toString());
        });
        // A ride can be cancelled until it has started.
        server.route("/api/localcabs/cancel", request -> {
            JSONObject ride = rides.get(String.valueOf(request.param("bookingId")));
            if (ride == null) {
                return StubServer.Response.error(404, "no booking " + request.param("bookingId"));
            }
            String status = ride.getString("status");
            if (status.equals("IN_PROGRESS") || status.equals("COMPLETED")) {
                return StubServer.Response.json(new JSONObject().put("status", status).put("Error", "Ride already started").toString());
            }
            ride.put("status", "CANCELLED");
            return StubServer.Response.json(new JSONObject().put("status", "CANCELLED").toString());
        });
    }

    private static JSONObject rideKind(JSONObject data, String provider, String displayName) throws Exception {
        JSONArray kinds = data.getJSONArray("rides");
        for (int i = 0; i < kinds.length(); i++) {
            JSONObject kind = kinds.getJSONObject(i);
            if (kind.getString("provider").equals(provider) && kind.getString("displayName").equalsIgnoreCase(displayName)) {
                return kind;
            }
        }
        throw new IllegalArgumentException("no ride " + provider + " " + displayName);
    }

    /** The nearest driver of the ride within maxPickupKm, else null. */
    private static JSONObject nearestDriver(JSONObject data, String provider, String displayName, double lat, double lng) throws Exception {
        JSONArray drivers = data.getJSONArray("drivers");
        JSONObject nearest = null;
        double best = data.getDouble("maxPickupKm");
        for (int i = 0; i < drivers.length(); i++) {
            JSONObject driver = drivers.getJSONObject(i);
            double km = km(lat, lng, driver.getDouble("lat"), driver.getDouble("lng"));
            if (driver.getString("provider").equals(provider) && driver.getString("displayName").equalsIgnoreCase(displayName) && km <= best) {
                nearest = driver;
                best = km;
            }
        }
        return nearest;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** City traffic: 3 minutes a km, at least one. */
    private static long etaMinutes(double km) {
        return Math.max(1, Math.round(km * 3));
    }

    static String otpFor(String phone) {
        return new StringBuilder(phone.substring(phone.length() - 4)).reverse().toString();
    }

    private static JSONObject loginAnswer(JSONObject user, boolean existing) throws Exception {
        String phone = user.getString("PhoneNumber");
        return new JSONObject()
                .put("authToken", "AK" + phone)
                .put("tempToken", "TT" + phone)
                .put("isExistingUser", existing)
                .put("userTrackingId", user.optString("userTrackingId"))
                .put("Name", user.optString("Name"))
                .put("Email", user.optString("Email"))
                .put("Age", user.optString("Age"))
                .put("Gender", user.optString("Gender"));
    }

    /** The registered users first, then those of the data file. */
    private static java.util.List<JSONObject> allUsers() throws Exception {
        java.util.List<JSONObject> all = new java.util.ArrayList<>(registered.values());
        JSONArray users = new JSONObject(StubServer.data("account/users.json")).getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            all.add(users.getJSONObject(i));
        }
        return all;
    }

    private static JSONObject findUser(String phone) throws Exception {
        for (JSONObject user : allUsers()) {
            if (user.getString("PhoneNumber").equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject findUserByEmail(String email) throws Exception {
        for (JSONObject user : allUsers()) {
            if (user.optString("Email").equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject userOfToken(String token) throws Exception {
        if (token == null || !token.startsWith("AK")) {
            return null;
        }
        return findUser(token.substring(2));
    }
}
