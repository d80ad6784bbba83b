package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints of the train screens: train search, PNR status, the bookings of a device, one booking,
 * cancelling passengers, TDR reasons and filing, IRCTC account status and its OTPs, and the
 * holidays. Answers come from stubs/server/data/trains; dates there are days from today.
 * Cancellations, filed TDRs and what a right OTP verified are kept for the life of the server.
 */
final class TrainRoutes {
    private static final DateTimeFormatter SEARCH_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /** Booking id -> indexes (0-based) of its cancelled passengers. */
    private static final Map<String, Set<Integer>> CANCELLED = new HashMap<>();
    /** Booking id -> indexes (1-based) of passengers a TDR was filed for. */
    private static final Map<String, Set<Integer>> TDR_FILED = new HashMap<>();
    /** IRCTC user id -> the fields of its status (2 mobile, 3 email) a right OTP verified. */
    static final Map<String, Set<Integer>> VERIFIED = new HashMap<>();

    static void register(StubServer server) {
        server.route("/api/trains/search", TrainRoutes::search);
        server.route("/api/trains/pnr/", TrainRoutes::pnrStatus);
        server.route("/api/trainbooking/bookings", TrainRoutes::bookings);
        server.route("/api/trainbooking/details", TrainRoutes::details);
        server.route("/api/trainbooking/cancel", TrainRoutes::cancel);
        server.route("/api/platform/trainbooking/gettdrreasons",
                request -> StubServer.Response.json(StubServer.data("trains/tdr_reasons.json")));
        server.route("/api/platform/trainbooking/filetdr", TrainRoutes::fileTdr);
        server.route("/api/irctc/accountstatus", TrainRoutes::accountStatus);
        server.route("/api/irctc/sendotp", TrainRoutes::sendOtp);
        server.route("/api/irctc/verifyotp", TrainRoutes::verifyOtp);
        server.route("/api/trains/holidays", TrainRoutes::holidays);
        server.route("/api/trains/availabilityfare", TrainRoutes::availabilityFare);
        server.route("/api/trains/ratings", TrainRoutes::ratings);
        server.route("/api/trains/trainplustrain", TrainRoutes::trainPlusTrain);
        server.route("/api/multimodal/multitrain", TrainRoutes::multiTrain);
    }

    private static String isoDate(LocalDate date, String time) {
        return date + "T" + (time == null || time.isEmpty() ? "00:00" : time) + ":00";
    }

    /** Trains that stop at from and later at to, running on the date's weekday (runsOn: Mon..Sun). */
    private static StubServer.Response search(StubServer.Request request) throws Exception {
        String from = request.param("from");
        String to = request.param("to");
        LocalDate doj;
        try {
            doj = LocalDate.parse(request.param("doj"), SEARCH_DATE);
        } catch (Exception e) {
            return StubServer.Response.error(400, "doj must be dd-MM-yyyy");
        }
        JSONArray out = new JSONArray();
        JSONArray trains = new JSONObject(StubServer.data("trains/trains.json")).getJSONArray("trains");
        JSONObject availability = new JSONObject(StubServer.data("trains/availability.json"));
        for (int i = 0; i < trains.length(); i++) {
            JSONObject train = trains.getJSONObject(i);
            if (train.getString("runsOn").charAt(doj.getDayOfWeek().getValue() - 1) != '1') {
                continue;
            }
            JSONArray route = train.getJSONArray("route");
            int fromIndex = -1;
            int toIndex = -1;
            for (int s = 0; s < route.length(); s++) {
                String code = route.getJSONObject(s).getString("code");
                if (code.equalsIgnoreCase(from)) {
                    fromIndex = s;
                } else if (code.equalsIgnoreCase(to) && fromIndex >= 0) {
                    toIndex = s;
                }
            }
            if (fromIndex < 0 || toIndex < 0) {
                continue;
            }
            JSONObject fromStop = route.getJSONObject(fromIndex);
            JSONObject toStop = route.getJSONObject(toIndex);
            String dep = fromStop.getString("dep");
            String arr = toStop.has("arr") ? toStop.getString("arr") : toStop.getString("dep");
            out.put(new JSONObject().put("trainNo", train.getString("trainNo")).put("trainName", train.getString("trainName"))
                    .put("fromStnCode", fromStop.getString("code")).put("toStnCode", toStop.getString("code"))
                    .put("departureTime", dep).put("arrivalTime", arr)
                    .put("duration", duration(dep, arr))
                    .put("classes", train.getJSONArray("classes"))
                    .put("availabilityCache", classCache(availability, train, "GN", doj))
                    .put("tatkalCache", classCache(availability, train, "TQ", doj)));
        }
        return StubServer.Response.json(new JSONObject().put("from", from).put("to", to)
                .put("doj", request.param("doj")).put("trains", out).toString());
    }

    /** The cached availability on the date of each class of a train that has the quota. */
    private static JSONObject classCache(JSONObject data, JSONObject train, String quota, LocalDate doj) throws Exception {
        JSONObject cache = new JSONObject();
        JSONArray classes = train.getJSONArray("classes");
        for (int c = 0; c < classes.length(); c++) {
            String travelClass = classes.getString(c);
            if (quota.equals("GN") || child(data.getJSONObject("tatkalSeats"), train.getString("trainNo")).has(travelClass)) {
                JSONObject status = dayStatus(data, train.getString("trainNo"), travelClass, quota, doj);
                cache.put(travelClass, new JSONObject().put("status", status.getString("status")).put("prediction", status.getString("prediction")));
            }
        }
        return cache;
    }

    /** The run time from a departure to an arrival (HH:mm), as HH:mm; an arrival at or before the departure is the next day's. */
    static String duration(String dep, String arr) {
        int minutes = toMinutes(arr) - toMinutes(dep);
        while (minutes <= 0) {
            minutes += 24 * 60;
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60, minutes % 60);
    }

    private static int toMinutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** A PNR is 10 digits; one the data lacks answers with a message and no journey. */
    private static StubServer.Response pnrStatus(StubServer.Request request) throws Exception {
        String pnr = request.path.substring("/api/trains/pnr/".length());
        if (!pnr.matches("[0-9]{10}")) {
            return StubServer.Response.error(400, "PNR must be 10 digits");
        }
        JSONObject all = new JSONObject(StubServer.data("trains/pnrs.json"));
        if (!all.has(pnr)) {
            return StubServer.Response.json(new JSONObject().put("pnr", pnr)
                    .put("message", "PNR " + pnr + " is not valid or has been flushed").toString());
        }
        JSONObject data = all.getJSONObject(pnr);
        LocalDate start = LocalDate.now().plusDays(data.getInt("daysFromToday"));
        JSONObject out = new JSONObject(data.toString());
        out.remove("daysFromToday");
        out.remove("arrivalDayOffset");
        out.put("pnr", pnr)
                .put("journeyDate", isoDate(start, data.getString("departTime")))
                .put("departDate", isoDate(start, data.getString("departTime")))
                .put("arrivalDate", isoDate(start.plusDays(data.getInt("arrivalDayOffset")), data.getString("arrivalTime")))
                .put("passengerCount", String.valueOf(data.getJSONArray("passengers").length()));
        JSONArray passengers = out.getJSONArray("passengers");
        for (int i = 0; i < passengers.length(); i++) {
            JSONObject p = passengers.getJSONObject(i);
            String status = p.getString("currentStatus");
            // The app's estimate of the chance of a confirmed berth, from the current status.
            p.put("bradeVikStatus", status.equals("CNF") ? "Confirmed" : status.equals("RAC") ? "High chance"
                    : status.equals("CAN") ? "Cancelled" : "Low chance");
        }
        return StubServer.Response.json(out.toString());
    }

    private static JSONObject bookingData() throws Exception {
        return new JSONObject(StubServer.data("trains/bookings.json"));
    }

    private static StubServer.Response bookings(StubServer.Request request) throws Exception {
        String deviceId = request.param("deviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            return StubServer.Response.error(400, "deviceId missing");
        }
        JSONObject data = bookingData();
        JSONArray ids = data.getJSONObject("devices").optJSONArray(deviceId);
        JSONArray out = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            String id = ids.getString(i);
            JSONObject b = data.getJSONObject("bookings").getJSONObject(id);
            LocalDate doj = LocalDate.now().plusDays(b.getInt("daysFromToday"));
            JSONArray passengers = b.getJSONArray("psgnDtlList");
            Set<Integer> cancelled = CANCELLED.getOrDefault(id, new HashSet<>());
            out.put(new JSONObject().put("bookingid", id).put("type", "Train").put("Pnr", b.getString("pnrNumber"))
                    .put("Doj", isoDate(doj, b.getString("departureTime")))
                    .put("Source", b.getString("boardingStn")).put("Destination", b.getString("destStn"))
                    .put("BoardingStation", b.getString("boardingStn")).put("Fare", b.getString("totalFare"))
                    .put("BookingStatus", cancelled.size() == passengers.length() ? "Cancelled" : "Booked")
                    .put("ReservationStatus", JSONObject.NULL)
                    .put("IsUpComing", !doj.isBefore(LocalDate.now())).put("vikalpTransferred", false)
                    .put("zeroCanOpted", b.getString("zeroCanOpted")));
        }
        return StubServer.Response.json(new JSONObject().put("bookings", out)
                .put("zeroCanOptedText", data.getString("zeroCanOptedText")).toString());
    }

    private static JSONObject bookingDetails(String id) throws Exception {
        JSONObject bookings = bookingData().getJSONObject("bookings");
        if (id == null || !bookings.has(id)) {
            return null;
        }
        JSONObject b = new JSONObject(bookings.getJSONObject(id).toString());
        LocalDate doj = LocalDate.now().plusDays(b.getInt("daysFromToday"));
        b.remove("daysFromToday");
        b.put("boardingDate", isoDate(doj, b.getString("departureTime")));
        JSONArray passengers = b.getJSONArray("psgnDtlList");
        Set<Integer> cancelled = CANCELLED.getOrDefault(id, new HashSet<>());
        double total = Double.parseDouble(b.getString("totalFare")) + Double.parseDouble(b.getString("wpServiceCharge"))
                + Double.parseDouble(b.getString("bradeVikServiceCharge")) + Double.parseDouble(b.getString("bradeVikGateWayCharge"));
        b.put("totalCollectibleAmount", String.format(Locale.ENGLISH, "%.2f", total));
        for (int i = 0; i < passengers.length(); i++) {
            JSONObject p = passengers.getJSONObject(i);
            p.put("passengerSerialNumber", String.valueOf(i + 1));
            if (cancelled.contains(i)) {
                p.put("currentStatus", "CAN");
            }
        }
        return b;
    }

    private static StubServer.Response details(StubServer.Request request) throws Exception {
        JSONObject b = bookingDetails(request.param("bookingId"));
        return b == null ? StubServer.Response.error(404, "no booking " + request.param("bookingId"))
                : StubServer.Response.json(b.toString());
    }

    /** passengers holds Y/N per passenger; the refund is each fare less the cancellation charge. */
    private static StubServer.Response cancel(StubServer.Request request) throws Exception {
        String id = request.param("bookingId");
        JSONObject b = bookingDetails(id);
        if (b == null) {
            return StubServer.Response.error(404, "no booking " + id);
        }
        String selection = request.param("passengers") == null ? "" : request.param("passengers");
        JSONArray passengers = b.getJSONArray("psgnDtlList");
        if (LocalDate.parse(b.getString("boardingDate").substring(0, 10)).isBefore(LocalDate.now())) {
            return StubServer.Response.json(new JSONObject().put("status", false)
                    .put("message", "The journey date has passed: file a TDR instead").toString());
        }
        int percent = bookingData().getInt("cancellationChargePercent");
        boolean dryRun = Boolean.parseBoolean(request.param("dryRun"));
        Set<Integer> cancelled = CANCELLED.computeIfAbsent(id, k -> new HashSet<>());
        int count = 0;
        double refund = 0;
        for (int i = 0; i < passengers.length() && i < selection.length(); i++) {
            if (selection.charAt(i) == 'Y' && !"CAN".equals(passengers.getJSONObject(i).getString("currentStatus"))) {
                count++;
                refund += passengers.getJSONObject(i).getDouble("fare") * (100 - percent) / 100.0;
                if (!dryRun) {
                    cancelled.add(i);
                }
            }
        }
        if (count == 0) {
            return StubServer.Response.json(new JSONObject().put("status", false)
                    .put("message", "No passenger selected to cancel").toString());
        }
        return StubServer.Response.json(new JSONObject().put("status", true).put("refundAmount", refund)
                .put("message", String.format(Locale.ENGLISH, "Cancelled %d passenger(s). Refund of Rs %.2f initiated", count, refund))
                .toString());
    }

    /** tdrString is "passenger indexes (1-based, comma separated):reason index". */
    private static StubServer.Response fileTdr(StubServer.Request request) throws Exception {
        String id = request.param("bookingId");
        String tdr = request.param("tdrString");
        JSONObject b = bookingDetails(id);
        JSONObject answer = new JSONObject().put("status", "false").put("Error", "null");
        if (b == null) {
            return StubServer.Response.json(answer.put("Error", "Booking not found").toString());
        }
        int reasons = new JSONObject(StubServer.data("trains/tdr_reasons.json")).length();
        String[] parts = tdr == null ? new String[0] : tdr.split(":");
        int reason = parts.length == 2 && parts[1].matches("[0-9]+") ? Integer.parseInt(parts[1]) : 0;
        if (reason < 1 || reason > reasons) {
            return StubServer.Response.json(answer.put("Error", "Invalid TDR reason").toString());
        }
        JSONArray passengers = b.getJSONArray("psgnDtlList");
        Set<Integer> filed = TDR_FILED.computeIfAbsent(id, k -> new HashSet<>());
        Set<Integer> chosen = new HashSet<>();
        for (String p : parts[0].split(",")) {
            int index = p.matches("[0-9]+") ? Integer.parseInt(p) : 0;
            if (index < 1 || index > passengers.length()) {
                return StubServer.Response.json(answer.put("Error", "Invalid passenger " + p).toString());
            }
            if (filed.contains(index)) {
                return StubServer.Response.json(answer.put("Error", "TDR already filed for passenger " + index).toString());
            }
            chosen.add(index);
        }
        filed.addAll(chosen);
        return StubServer.Response.json(answer.put("status", "true").put("tdrId", "TDR-" + id + "-" + reason).toString());
    }

    private static JSONObject irctcUser(String userId) throws Exception {
        JSONObject users = new JSONObject(StubServer.data("trains/irctc_users.json"));
        return userId == null ? null : users.optJSONObject(userId.toLowerCase(Locale.ENGLISH));
    }

    /** Whether the field (2 mobile, 3 email) of the user's status is verified: by the data or by a right OTP. */
    static boolean verified(String userId, int field) throws Exception {
        JSONObject user = irctcUser(userId);
        return user != null && (user.getString("status").split("#")[field].equals("1")
                || VERIFIED.getOrDefault(userId.toLowerCase(Locale.ENGLISH), Set.of()).contains(field));
    }

    /** status is "account#active#mobile verified#email verified", 1 or 0 each. */
    private static StubServer.Response accountStatus(StubServer.Request request) throws Exception {
        JSONObject user = irctcUser(request.param("userId"));
        if (user == null) {
            return StubServer.Response.json(new JSONObject().put("error", "User ID not found").put("status", "null").toString());
        }
        String[] status = user.getString("status").split("#");
        for (int field : VERIFIED.getOrDefault(request.param("userId").toLowerCase(Locale.ENGLISH), Set.of())) {
            status[field] = "1";
        }
        return StubServer.Response.json(new JSONObject().put("error", "null").put("status", String.join("#", status)).toString());
    }

    /**
     * Unlike IRCTC, which sends a one-time password by SMS or email, this stub sends nothing. For
     * type B, M or E it only answers with the mobile number, the email address or both, taken from
     * trains/irctc_users.json. Any other type, a null one included, gets an "Invalid verification
     * type" error.
     */
    private static StubServer.Response sendOtp(StubServer.Request request) throws Exception {
        JSONObject user = irctcUser(request.param("userId"));
        String type = request.param("type");
        if (user == null) {
            return StubServer.Response.json(new JSONObject().put("error", "User ID not found").put("status", "null").toString());
        }
        if (!"B".equals(type) && !"M".equals(type) && !"E".equals(type)) {
            return StubServer.Response.json(new JSONObject().put("error", "Invalid verification type").put("status", "null").toString());
        }
        String sentTo = type.equals("B") ? user.getString("mobile") + "," + user.getString("email")
                : type.equals("M") ? user.getString("mobile") : user.getString("email");
        return StubServer.Response.json(new JSONObject().put("error", "null").put("status", "OTP sent to " + sentTo).toString());
    }

    private static StubServer.Response verifyOtp(StubServer.Request request) throws Exception {
        JSONObject user = irctcUser(request.param("userId"));
        if (user == null) {
            return StubServer.Response.json(new JSONObject().put("verified", false).put("error", "User ID not found").toString());
        }
        // Unlike a real OTP, which is newly made for each send and expires, the expected OTP here
        // is the fixed emailOtp or mobileOtp kept for the user in the data. Any type other than E
        // is checked against the mobile OTP, and a right OTP may be given again and again. It
        // marks field 3 (email) or field 2 (mobile) verified until the server stops.
        String expected = "E".equals(request.param("type")) ? user.getString("emailOtp") : user.getString("mobileOtp");
        boolean ok = expected.equals(request.param("otp"));
        if (ok) {
            VERIFIED.computeIfAbsent(request.param("userId").toLowerCase(Locale.ENGLISH), k -> new HashSet<>())
                    .add("E".equals(request.param("type")) ? 3 : 2);
        }
        return StubServer.Response.json(new JSONObject().put("verified", ok)
                .put("error", ok ? "null" : "The OTP is not correct").toString());
    }


    /** The region's holidays that fall from today to six months ahead, each with its year. */
    private static StubServer.Response holidays(StubServer.Request request) throws Exception {
        JSONArray region = new JSONObject(StubServer.data("trains/holidays.json")).optJSONArray(request.param("region"));
        if (region == null) {
            return StubServer.Response.error(404, "no holidays for region " + request.param("region"));
        }
        LocalDate today = LocalDate.now();
        LocalDate end = today.plusMonths(6);
        JSONArray out = new JSONArray();
        for (int year = today.getYear(); year <= end.getYear(); year++) {
            for (int i = 0; i < region.length(); i++) {
                JSONObject h = region.getJSONObject(i);
                LocalDate date = LocalDate.of(year, h.getInt("month"), h.getInt("dayOfMonth"));
                if (!date.isBefore(today) && !date.isAfter(end)) {
                    out.put(new JSONObject().put("name", h.getString("name")).put("dayOfMonth", date.getDayOfMonth())
                            .put("month", date.getMonthValue()).put("year", year));
                }
            }
        }
        return StubServer.Response.json(new JSONObject().put("holidaysNew", out).toString());
    }

    /**
     * Availability and fare of one class of a train between two of its stops, for the date and the
     * five days after it on which the train runs. The fare of one passenger is the pre-booking's
     * (class fare with the quota's surcharge, IRCTC charge, convenience fee); a day shows the data's seats
     * (weekendSeatsPercent of them on Saturday and Sunday) or, with none left, its waitlist.
     */
    static StubServer.Response availabilityFare(StubServer.Request request) throws Exception {
        String trainNo = request.param("trainNo");
        String travelClass = request.param("class");
        String quota = request.param("quota") == null ? "GN" : request.param("quota");
        LocalDate doj;
        try {
            doj = LocalDate.parse(request.param("doj"), SEARCH_DATE);
        } catch (Exception e) {
            return StubServer.Response.error(400, "doj must be dd-MM-yyyy");
        }
        JSONObject train = null;
        JSONArray trains = new JSONObject(StubServer.data("trains/trains.json")).getJSONArray("trains");
        for (int i = 0; i < trains.length(); i++) {
            if (trains.getJSONObject(i).getString("trainNo").equals(trainNo)) {
                train = trains.getJSONObject(i);
            }
        }
        JSONObject out = new JSONObject().put("trainNo", trainNo).put("enqClass", travelClass).put("quota", quota)
                .put("from", request.param("from")).put("to", request.param("to")).put("doj", request.param("doj"))
                .put("baseFare", "0").put("totalCollectibleAmount", "0").put("errorMessage", "").put("avlDayList", JSONObject.NULL);
        int fromIndex = -1;
        int toIndex = -1;
        JSONArray route = train == null ? new JSONArray() : train.getJSONArray("route");
        for (int s = 0; s < route.length(); s++) {
            String code = route.getJSONObject(s).getString("code");
            if (code.equalsIgnoreCase(request.param("from"))) {
                fromIndex = s;
            } else if (code.equalsIgnoreCase(request.param("to")) && fromIndex >= 0) {
                toIndex = s;
            }
        }
        if (train == null || fromIndex < 0 || toIndex < 0) {
            return StubServer.Response.json(out.put("errorMessage", "Train " + trainNo + " does not run between these stations").toString());
        }
        boolean hasClass = false;
        for (int c = 0; c < train.getJSONArray("classes").length(); c++) {
            hasClass |= train.getJSONArray("classes").getString(c).equals(travelClass);
        }
        if (!hasClass) {
            return StubServer.Response.json(out.put("trainName", train.getString("trainName"))
                    .put("errorMessage", "Class " + travelClass + " is not available on this train").toString());
        }
        double[] fare = fare(travelClass, quota);
        double base = fare[0];
        double total = fare[1];
        JSONObject data = new JSONObject(StubServer.data("trains/availability.json"));
        if (quota.equals("TQ") && !child(data.getJSONObject("tatkalSeats"), trainNo).has(travelClass)) {
            return StubServer.Response.json(out.put("trainName", train.getString("trainName"))
                    .put("errorMessage", "Class " + travelClass + " has no tatkal quota on this train").toString());
        }
        JSONArray days = new JSONArray();
        for (LocalDate day = doj; day.isBefore(doj.plusDays(6)); day = day.plusDays(1)) {
            if (train.getString("runsOn").charAt(day.getDayOfWeek().getValue() - 1) != '1') {
                continue;
            }
            JSONObject status = dayStatus(data, trainNo, travelClass, quota, day);
            days.put(new JSONObject().put("availablityDate", day.format(SEARCH_DATE))
                    .put("availablityStatus", status.getString("status")).put("availablityType", status.getString("type"))
                    .put("currentBkgFlag", "N").put("prediction", status.getString("prediction"))
                    .put("bradeVikStatus", status.getString("bradeVikStatus")).put("enableBookButton", status.getBoolean("bookable")));
        }
        JSONObject fromStop = route.getJSONObject(fromIndex);
        JSONObject toStop = route.getJSONObject(toIndex);
        return StubServer.Response.json(out.put("trainName", train.getString("trainName"))
                .put("departureTime", fromStop.getString("dep"))
                .put("arrivalTime", toStop.has("arr") ? toStop.getString("arr") : toStop.getString("dep"))
                .put("baseFare", String.format(Locale.ENGLISH, "%.2f", base))
                .put("totalCollectibleAmount", String.format(Locale.ENGLISH, "%.2f", total))
                .put("avlDayList", days).toString());
    }

    /**
     * The fare for one passenger as the pre-booking computes it (payment/fares.json): the base fare
     * (the class fare with the quota's surcharge) and the total with the IRCTC charge and the convenience fee.
     */
    static double[] fare(String travelClass, String quota) throws Exception {
        JSONObject fares = new JSONObject(StubServer.data("payment/fares.json"));
        double base = fares.getJSONObject("classFare").getDouble(travelClass)
                * (1 + fares.getJSONObject("quotaSurcharge").optDouble(quota, 0));
        return new double[]{base, base + fares.getJSONObject("irctcServiceCharge").getDouble(travelClass) + fares.getDouble("convenienceFee")};
    }

    /**
     * One class's availability on a day: the data's seats (tatkalSeats for quota TQ;
     * weekendSeatsPercent of them on Saturday and Sunday), else its waitlist (none in tatkal), else REGRET.
     */
    static JSONObject dayStatus(JSONObject data, String trainNo, String travelClass, String quota, LocalDate day) throws Exception {
        boolean tatkal = quota.equals("TQ");
        int seats = child(data.getJSONObject(tatkal ? "tatkalSeats" : "seats"), trainNo).optInt(travelClass);
        int waitlist = tatkal ? 0 : child(data.getJSONObject("waitlist"), trainNo).optInt(travelClass);
        int free = day.getDayOfWeek().getValue() >= 6 ? seats * data.getInt("weekendSeatsPercent") / 100 : seats;
        boolean available = free > 0;
        return new JSONObject()
                .put("status", available ? String.format(Locale.ENGLISH, "AVAILABLE-%04d", free)
                        : waitlist > 0 ? (tatkal ? "TQWL" : "GNWL") + waitlist + "/WL" + waitlist : "REGRET")
                .put("type", available ? "1" : waitlist > 0 ? "3" : "0")
                .put("prediction", available ? "Confirm" : waitlist > 0 ? "Probable" : "No chance")
                .put("bradeVikStatus", available ? "Confirm" : waitlist > 0 ? "Low chance" : "No chance")
                .put("bookable", available || waitlist > 0);
    }

    private static JSONObject child(JSONObject parent, String key) {
        JSONObject child = parent.optJSONObject(key);
        return child == null ? new JSONObject() : child;
    }

    /** The ratings of the trains POSTed as a JSON array of numbers, in the same order (nulls for a train without). */
    private static StubServer.Response ratings(StubServer.Request request) throws Exception {
        JSONArray numbers;
        try {
            numbers = new JSONArray(request.body);
        } catch (Exception e) {
            return StubServer.Response.error(400, "body must be a JSON array of train numbers");
        }
        JSONObject all = new JSONObject(StubServer.data("trains/ratings.json"));
        JSONArray out = new JSONArray();
        for (int i = 0; i < numbers.length(); i++) {
            JSONObject rating = all.optJSONObject(numbers.optString(i));
            if (rating == null) {
                rating = new JSONObject();
                for (String key : new String[]{"Rating", "CleanlinessRating", "PunctualityRating", "FoodRating", "RatingCount"}) {
                    rating.put(key, JSONObject.NULL);
                }
            }
            out.put(rating);
        }
        return StubServer.Response.json(out.toString());
    }

    /** Train + train alternates for the results' count: from, to, doj (dd-MM-yyyy), class. */
    private static StubServer.Response trainPlusTrain(StubServer.Request request) throws Exception {
        return connectionsAnswer(request.param("from"), request.param("to"), request.param("doj"), request.param("class"));
    }

    /** Train + train alternates for the listing: sourceCityCode, destinationCityCode, travelCLass, doj (dd-MM-yyyy). */
    static StubServer.Response multiTrain(StubServer.Request request) throws Exception {
        return connectionsAnswer(request.param("sourceCityCode"), request.param("destinationCityCode"),
                request.param("doj"), request.param("travelCLass"));
    }

    /**
     * The connections from one station to another leaving on the date, in the shape of the SDK's
     * multi-train answer (sdk/multitrain.json's legTemplate): a first train from the origin to one
     * of its stops, then another train from that stop to the destination that leaves at least 30
     * minutes after the first arrives and runs on the day it leaves the stop. A train that runs
     * straight through is no connection. Each train carries its availability per class; the
     * selected one is the asked class's, else its first class's.
     */
    private static StubServer.Response connectionsAnswer(String from, String to, String date, String travelClass) throws Exception {
        LocalDate doj;
        try {
            doj = LocalDate.parse(date, SEARCH_DATE);
        } catch (Exception e) {
            return StubServer.Response.error(400, "doj must be dd-MM-yyyy");
        }
        JSONArray trains = new JSONObject(StubServer.data("trains/trains.json")).getJSONArray("trains");
        JSONObject availability = new JSONObject(StubServer.data("trains/availability.json"));
        JSONObject template = new JSONObject(StubServer.data("sdk/multitrain.json")).getJSONObject("legTemplate");
        JSONArray indirect = new JSONArray();
        for (int a = 0; a < trains.length(); a++) {
            JSONObject first = trains.getJSONObject(a);
            int fromIndex = stopIndex(first, from, 0);
            if (fromIndex < 0 || !runsOn(first, doj) || stopIndex(first, to, fromIndex + 1) >= 0) {
                continue;
            }
            int[] firstTimes = absoluteTimes(first.getJSONArray("route"), fromIndex);
            for (int s = fromIndex + 1; s < firstTimes.length; s++) {
                String change = first.getJSONArray("route").getJSONObject(s).getString("code");
                for (int b = 0; b < trains.length(); b++) {
                    JSONObject second = trains.getJSONObject(b);
                    int changeIndex = b == a ? -1 : stopIndex(second, change, 0);
                    int toIndex = changeIndex < 0 ? -1 : stopIndex(second, to, changeIndex + 1);
                    if (toIndex < 0) {
                        continue;
                    }
                    int[] secondTimes = absoluteTimes(second.getJSONArray("route"), changeIndex);
                    int earliest = firstTimes[s] + 30;
                    int leave = secondTimes[changeIndex] + 1440 * Math.floorDiv(earliest - secondTimes[changeIndex] + 1439, 1440);
                    LocalDate secondDay = doj.plusDays(Math.floorDiv(leave, 1440));
                    if (!runsOn(second, secondDay)) {
                        continue;
                    }
                    int shift = leave - secondTimes[changeIndex];
                    JSONObject connection = new JSONObject(template.toString());
                    fillLeg(connection.getJSONObject("mode1"), first, fromIndex, s, firstTimes[fromIndex], firstTimes[s],
                            doj, travelClass, availability, true);
                    fillLeg(connection.getJSONObject("mode2"), second, changeIndex, toIndex, leave, secondTimes[toIndex] + shift,
                            doj, travelClass, availability, false);
                    connection.getJSONObject("hop").put("cityName", change)
                            .put("timeGap", hoursMinutes(leave - firstTimes[s]))
                            .put("totalDuration", hoursMinutes(secondTimes[toIndex] + shift - firstTimes[fromIndex]))
                            .put("isNightJourney", Math.floorDiv(leave, 1440) != Math.floorDiv(firstTimes[s], 1440));
                    indirect.put(connection);
                }
            }
        }
        return StubServer.Response.json(new JSONObject().put("mode", "train").put("indirect", indirect).toString());
    }

    static int stopIndex(JSONObject train, String code, int fromIndex) throws Exception {
        JSONArray route = train.getJSONArray("route");
        for (int i = fromIndex; i < route.length(); i++) {
            if (route.getJSONObject(i).getString("code").equalsIgnoreCase(code)) {
                return i;
            }
        }
        return -1;
    }

    static boolean runsOn(JSONObject train, LocalDate day) throws Exception {
        return train.getString("runsOn").charAt(day.getDayOfWeek().getValue() - 1) == '1';
    }

    /** Minutes from the start of the first day of each stop from the start index on (the clock wraps at midnight). */
    static int[] absoluteTimes(JSONArray route, int start) throws Exception {
        int[] times = new int[route.length()];
        int day = 0;
        int previous = -1;
        for (int i = start; i < route.length(); i++) {
            JSONObject stop = route.getJSONObject(i);
            int clock = toMinutes(stop.has("dep") ? stop.getString("dep") : stop.getString("arr"));
            if (clock + day < previous) {
                day += 1440;
            }
            times[i] = clock + day;
            previous = times[i];
        }
        return times;
    }

    static String hoursMinutes(int minutes) {
        return String.format(Locale.ENGLISH, "%dh %02dm", minutes / 60, minutes % 60);
    }

    static String clock(int minutes) {
        int inDay = Math.floorMod(minutes, 1440);
        return String.format(Locale.ENGLISH, "%02d:%02d", inDay / 60, inDay % 60);
    }

    /**
     * One train of a connection, from stop fromIndex (leaving at leave) to stop toIndex (arriving at arrive),
     * with the train's ratings (trains/ratings.json, 0 without) and the fare of the selected class.
     */
    private static void fillLeg(JSONObject leg, JSONObject train, int fromIndex, int toIndex, int leave, int arrive, LocalDate doj,
                                String travelClass, JSONObject data, boolean primary) throws Exception {
        JSONArray route = train.getJSONArray("route");
        String source = route.getJSONObject(fromIndex).getString("code");
        String destination = route.getJSONObject(toIndex).getString("code");
        LocalDate departs = doj.plusDays(Math.floorDiv(leave, 1440));
        JSONArray classes = train.getJSONArray("classes");
        JSONObject byClass = new JSONObject();
        for (int c = 0; c < classes.length(); c++) {
            String name = classes.getString(c);
            JSONObject status = dayStatus(data, train.getString("trainNo"), name, "GN", departs);
            byClass.put(name, new JSONObject().put("TrainNo", train.getString("trainNo")).put("Date", departs.format(SEARCH_DATE))
                    .put("Source", source).put("Destination", destination).put("TravelClass", name).put("Quota", "GN")
                    .put("Availability", status.getString("status")).put("Prediction", status.getString("prediction"))
                    .put("CacheTime", "0").put("BradeVikStatus", status.getString("prediction"))
                    .put("AvailabilityDisplayName", status.getString("status"))
                    .put("PredictionDisplayName", status.getString("prediction")));
        }
        String selected = byClass.has(String.valueOf(travelClass)) ? travelClass : classes.getString(0);
        JSONObject rating = new JSONObject(StubServer.data("trains/ratings.json")).optJSONObject(train.getString("trainNo"));
        rating = rating == null ? new JSONObject() : rating;
        leg.put("trainName", train.getString("trainName")).put("trainNumber", Integer.parseInt(train.getString("trainNo")))
                .put("Rating", rating.optDouble("Rating", 0)).put("FoodRating", rating.optDouble("FoodRating", 0))
                .put("PunctualityRating", rating.optDouble("PunctualityRating", 0))
                .put("CleanlinessRating", rating.optDouble("CleanlinessRating", 0)).put("RatingCount", rating.optInt("RatingCount"))
                .put("sourceStationCode", source).put("destinationStationCode", destination)
                .put("sourceStationName", source).put("destinationStationName", destination)
                .put("sourceCityName", source).put("destinationCityName", destination)
                .put("sourceOriginal", source).put("destinationOriginal", destination)
                .put("Classes", classes).put("travelClass", selected)
                .put("departureTime", clock(leave)).put("arrivalTime", clock(arrive))
                .put("departureDate", departs.format(SEARCH_DATE))
                .put("arrivalDate", doj.plusDays(Math.floorDiv(arrive, 1440)).format(SEARCH_DATE))
                .put("day", (int) Math.floorDiv(arrive, 1440) - (int) Math.floorDiv(leave, 1440))
                .put("availability", byClass).put("selectedAvailability", byClass.getJSONObject(selected))
                .put("availabilityCacheAvailable", true).put("isPrimaryMode", primary).put("mode", "train")
                .put("duration", (arrive - leave) / 60.0).put("durationString", hoursMinutes(arrive - leave))
                .put("price", new JSONObject()).put("selectedPrice", fare(selected, "GN")[1]);
    }
}
