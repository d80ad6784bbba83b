package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Endpoints of the trains SDK core and trains API. The trains, their routes and times, their seats
 * and fares are the app's (data/trains and data/payment/fares.json, read through TrainRoutes);
 * data/sdk holds the stations' names, halts and section lengths, the insurance content, offers,
 * restaurants at stations, banners and the fixed parts of some answers. Each answer is computed
 * from the request and that data.
 */
final class SdkRoutes {
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /** When an answer was made, as its cacheTime and timeStamp say it. */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    static void register(StubServer server) {
        // Insurance content: the comma-separated types and variants pair up by position; each
        // pair found in the data gives one entry (a type's variants share its content, each with
        // its plan), unknown pairs give none.
        server.route("/insurance/api/v1/content", request -> {
            String types = request.param("insuranceType");
            String variants = request.param("contentVariant");
            if (types == null || variants == null) {
                return StubServer.Response.error(400, "insuranceType and contentVariant are needed");
            }
            JSONObject all = data("insurance-content.json");
            String[] typeList = types.split(",");
            String[] variantList = variants.split(",");
            JSONArray list = new JSONArray();
            for (int i = 0; i < typeList.length && i < variantList.length; i++) {
                JSONObject byType = all.optJSONObject(typeList[i].trim());
                String plan = byType == null ? "" : byType.getJSONObject("plans").optString(variantList[i].trim());
                if (!plan.isEmpty()) {
                    list.put(new JSONObject()
                            .put("insuranceType", typeList[i].trim())
                            .put("insurancePlanName", plan)
                            .put("content", byType.getJSONObject("content")));
                }
            }
            return StubServer.Response.json(new JSONObject().put("data", list).toString());
        });

        // Train search (ConfirmTktV2 shape): the trains that stop at the source and later at the
        // destination (and run on the journey date when one is given); none gives the backend's
        // error message with its code.
        server.route("/api/v1/trains/search", request -> {
            String from = request.param("sourceStationCode");
            String to = request.param("destinationStationCode");
            String date = request.param("dateOfJourney");
            LocalDate doj = date == null || date.isEmpty() ? null : LocalDate.parse(date, DMY);
            JSONArray trains = new JSONObject(StubServer.data("trains/trains.json")).getJSONArray("trains");
            JSONArray trainList = new JSONArray();
            for (int i = 0; i < trains.length(); i++) {
                JSONObject train = trains.getJSONObject(i);
                int[] leg = leg(train, from, to);
                if (leg != null && (doj == null || TrainRoutes.runsOn(train, doj))) {
                    trainList.put(trainResponse(train, leg, doj == null ? LocalDate.now() : doj));
                }
            }
            if (trainList.length() == 0) {
                return StubServer.Response.json(new JSONObject().put("data", new JSONObject()
                        .put("errorMessage", "No trains found between " + from + " and " + to)
                        .put("errorCode", 3)).toString());
            }
            return StubServer.Response.json(new JSONObject().put("data", new JSONObject()
                    .put("errorMessage", JSONObject.NULL)
                    .put("errorCode", 0)
                    .put("fromCache", 0)
                    .put("nearbyDates", new JSONArray())
                    .put("nearbyTrains", new JSONArray())
                    .put("quotaList", new JSONArray().put("GN").put("TQ"))
                    .put("trainList", trainList)).toString());
        });

        // Availability and fare of one class of a train between two of its stops, for the journey
        // date and the two days after it on which the train runs.
        server.route("/api/v1/availability/fetchAvailability", request -> {
            String trainNo = request.param("trainNo");
            String travelClass = request.param("travelClass");
            String quota = request.param("quota") == null ? "GN" : request.param("quota");
            JSONObject train = train(trainNo);
            int[] leg = leg(train, request.param("sourceStationCode"), request.param("destinationStationCode"));
            String refusal = leg == null ? "Train " + trainNo + " does not run from " + request.param("sourceStationCode")
                    + " to " + request.param("destinationStationCode")
                    : !train.getJSONArray("classes").toString().contains("\"" + travelClass + "\"") ? "Class " + travelClass + " is not available on train " + trainNo
                    : null;
            if (refusal != null) {
                return StubServer.Response.json(new JSONObject().put("data", new JSONObject()
                        .put("errorMessage", refusal).put("errorCode", 4)).toString());
            }
            JSONObject all = data("trains.json");
            JSONObject seats = new JSONObject(StubServer.data("trains/availability.json"));
            LocalDate doj = LocalDate.parse(request.param("dateOfJourney"), DMY);
            JSONArray days = new JSONArray();
            for (LocalDate day = doj; day.isBefore(doj.plusDays(3)); day = day.plusDays(1)) {
                if (!TrainRoutes.runsOn(train, day)) {
                    continue;
                }
                JSONObject status = TrainRoutes.dayStatus(seats, trainNo, travelClass, quota, day);
                days.put(new JSONObject(all.getJSONObject("dayTemplate").toString())
                        .put("availablityDate", day.format(DMY))
                        .put("availablityStatus", status.getString("status"))
                        .put("availablityType", status.getString("type"))
                        .put("availabilityDisplayName", status.getString("status"))
                        .put("bradeVikStatus", status.getString("prediction"))
                        .put("predictionDisplayName", status.getString("prediction"))
                        .put("enableBookButton", status.getBoolean("bookable")));
            }
            List<JSONObject> stops = stops(train);
            JSONObject from = stops.get(leg[0]);
            JSONObject to = stops.get(leg[1]);
            double[] fare = TrainRoutes.fare(travelClass, quota);
            JSONObject answer = new JSONObject(all.getJSONObject("availabilityTemplate").toString());
            answer.getJSONObject("fareInfo").put("baseFare", fare[0]).put("totalFare", fare[0]).put("totalCollectibleAmount", fare[1]);
            answer.put("avlDayList", days)
                    .put("trainNo", trainNo)
                    .put("trainName", train.getString("trainName"))
                    .put("from", from.getString("code"))
                    .put("fromStationName", from.getString("name"))
                    .put("to", to.getString("code"))
                    .put("toStationName", to.getString("name"))
                    .put("enqClass", travelClass)
                    .put("quota", quota)
                    .put("distance", String.valueOf(to.getInt("km") - from.getInt("km")))
                    .put("insuredPsgnCount", "0")
                    .put("previousDate", doj.minusDays(1).format(DMY))
                    .put("nextEnqDate", doj.plusDays(1).format(DMY))
                    .put("timeStamp", LocalDateTime.now().format(STAMP));
            return StubServer.Response.json(new JSONObject().put("data", answer).toString());
        });

        // Train + train alternates between two stations: the connections TrainRoutes finds in the
        // app's train data, under "data".
        server.route("/trains/api/4/mtt", request -> {
            StubServer.Response connections = TrainRoutes.multiTrain(request);
            return connections.status != 200 ? connections
                    : StubServer.Response.json(new JSONObject().put("data", new JSONObject(connections.body)).toString());
        });

        // Same-train alternates (v1) of a class of a train between two of its stops on a date: the
        // train's other classes with seats left in the quota on that date, between the same stops.
        // The best is the one with the most seats, the cheapest the one with the lowest fare (given
        // only when it is another class); stops the train does not run between in that order, or
        // no other class with seats, give 404.
        server.route("/awt", request -> {
            String trainNo = request.param("trainNo");
            JSONObject train = train(trainNo);
            int[] leg = leg(train, request.param("source"), request.param("destination"));
            if (leg == null) {
                return StubServer.Response.error(404, "Train " + trainNo + " does not run from "
                        + request.param("source") + " to " + request.param("destination"));
            }
            String quota = request.param("quota") == null ? "GN" : request.param("quota");
            LocalDate doj = LocalDate.parse(request.param("doj"), DMY);
            JSONObject seats = new JSONObject(StubServer.data("trains/availability.json"));
            JSONArray classes = train.getJSONArray("classes");
            JSONObject best = null;
            JSONObject cheapest = null;
            int mostSeats = 0;
            for (int c = 0; c < classes.length(); c++) {
                String travelClass = classes.getString(c);
                JSONObject status = TrainRoutes.dayStatus(seats, trainNo, travelClass, quota, doj);
                if (travelClass.equals(request.param("travelClass")) || !status.getString("status").startsWith("AVAILABLE-")) {
                    continue;
                }
                JSONObject option = alternate(train, leg, travelClass, quota, doj, status);
                int free = Integer.parseInt(status.getString("status").substring("AVAILABLE-".length()));
                if (free > mostSeats) {
                    best = option;
                    mostSeats = free;
                }
                if (cheapest == null || option.getDouble("totalFare") < cheapest.getDouble("totalFare")) {
                    cheapest = option;
                }
            }
            if (best == null) {
                return StubServer.Response.error(404, "No other class of train " + trainNo + " has seats on " + request.param("doj"));
            }
            JSONObject answer = new JSONObject().put("bestAlternate", new JSONObject()
                    .put("alternates", best).put("fare", best.getString("fare")).put("isOverLappingAlternate", false));
            if (cheapest != best) {
                answer.put("cheapestAlternate", new JSONObject()
                        .put("alternates", cheapest).put("fare", cheapest.getString("fare")).put("isOverLappingAlternate", false));
            }
            return StubServer.Response.json(new JSONObject().put("data", answer).toString());
        });

        // Schedule (legacy shape: the bare schedule, or an error object): the train's stops with
        // their times, halts, days and distances, its days of run, classes and ratings.
        server.route("/api/trains/schedulewithintermediatestn", request -> {
            String trainNo = request.param("trainNo");
            JSONObject train = train(trainNo);
            if (train == null) {
                return StubServer.Response.json(new JSONObject().put("error",
                        new JSONObject().put("code", 404).put("message", "No schedule for train " + trainNo)).toString());
            }
            List<JSONObject> stops = stops(train);
            JSONArray schedule = new JSONArray();
            for (int i = 0; i < stops.size(); i++) {
                JSONObject stop = stops.get(i);
                schedule.put(new JSONObject()
                        .put("intermediateStations", new JSONArray())
                        .put("trainNo", Integer.parseInt(trainNo))
                        .put("stationCode", stop.getString("code"))
                        .put("routeNo", "1")
                        .put("stopNumber", i + 1)
                        .put("stopNumberDisplay", i + 1)
                        .put("stationName", stop.getString("name"))
                        .put("arrivalTime", stop.getString("arrival"))
                        .put("departureTime", stop.getString("departure"))
                        .put("haltMinutes", String.valueOf(stop.getInt("leaveAt") - stop.getInt("arriveAt")))
                        .put("distance", String.valueOf(stop.getInt("km")))
                        .put("day", stop.getInt("day"))
                        .put("hasWifi", false)
                        .put("dataChanged", false));
            }
            JSONObject daysOfRun = new JSONObject();
            String[] weekdays = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
            for (int d = 0; d < weekdays.length; d++) {
                daysOfRun.put(weekdays[d], train.getString("runsOn").charAt(d) == '1');
            }
            JSONObject rating = new JSONObject(StubServer.data("trains/ratings.json")).optJSONObject(trainNo);
            rating = rating == null ? new JSONObject() : rating;
            JSONObject first = stops.get(0);
            JSONObject last = stops.get(stops.size() - 1);
            return StubServer.Response.json(new JSONObject()
                    .put("trainName", train.getString("trainName"))
                    .put("trainNo", Integer.parseInt(trainNo))
                    .put("trainNumberString", trainNo)
                    .put("classes", train.getJSONArray("classes"))
                    .put("schedule", schedule)
                    .put("source", first.getString("name")).put("sourceCode", first.getString("code"))
                    .put("destination", last.getString("name")).put("destinationCode", last.getString("code"))
                    .put("fromCity", first.getString("city")).put("toCity", last.getString("city"))
                    .put("daysOfRun", daysOfRun)
                    .put("totalDuration", TrainRoutes.hoursMinutes(last.getInt("arriveAt") - first.getInt("leaveAt")))
                    .put("isUnreserved", false)
                    .put("hasPantry", false)
                    .put("rating", rating.optDouble("Rating", 0))
                    .put("foodRating", rating.optDouble("FoodRating", 0))
                    .put("punctualityRating", rating.optDouble("PunctualityRating", 0))
                    .put("cleanlinessRating", rating.optDouble("CleanlinessRating", 0))
                    .put("ratingCount", rating.optInt("RatingCount", 0))
                    .put("cacheTime", LocalDateTime.now().format(STAMP)).toString());
        });

        // Banner content of a banner type and content variant: banner-content/api/{type}/products/{variant}.
        server.route("/banner-content/api/", request -> {
            String[] parts = request.path.split("/");
            // ["", "banner-content", "api", type, "products", variant]
            if (parts.length != 6 || !"products".equals(parts[4])) {
                return StubServer.Response.error(404, "no endpoint " + request.path);
            }
            JSONObject byVariant = data("banners.json").optJSONObject(parts[3]);
            JSONObject content = byVariant == null ? null : byVariant.optJSONObject(parts[5]);
            JSONArray list = new JSONArray();
            if (content != null) {
                list.put(new JSONObject().put("type", "BANNER").put("bannerType", parts[3])
                        .put("contentVariant", parts[5]).put("content", content));
            }
            return StubServer.Response.json(new JSONObject().put("data", list).toString());
        });

        // Dynamic offers of a page: the offers of that page whose type is among availableOffers,
        // each opening its own page, with a countdown when it has time left.
        server.route("/api/v1/offers/dynamic", request -> {
            JSONObject body = new JSONObject(request.body);
            String page = body.getString("type");
            JSONArray wanted = body.getJSONArray("availableOffers");
            JSONArray offers = data("offers.json").getJSONArray("offers");
            JSONArray answer = new JSONArray();
            for (int i = 0; i < offers.length(); i++) {
                JSONObject offer = offers.getJSONObject(i);
                if (!offer.getString("page").equals(page) || !wanted.toString().contains("\"" + offer.getString("type") + "\"")) {
                    continue;
                }
                JSONObject out = new JSONObject()
                        .put("type", offer.getString("type"))
                        .put("title", offer.getString("title"))
                        .put("description", offer.getString("description"))
                        .put("redirection", new JSONObject().put("url", offer.getString("url")));
                if (offer.getInt("timeLeft") > 0) {
                    out.put("timer", new JSONObject().put("timeLeft", offer.getInt("timeLeft")));
                }
                answer.put(out);
            }
            return StubServer.Response.json(new JSONObject().put("data", new JSONObject().put("offers", answer)).toString());
        });

        // Food order eligibility of a trip: the stops of the train after the boarding station and
        // before the destination that have a restaurant, each with the date and time the train is
        // there, the restaurant and its menu; the texts name the train, those stops and the trip.
        server.route("/api/v1/food-order/eligibility", request -> {
            JSONObject body = new JSONObject(request.body);
            JSONObject all = data("food.json");
            String trainNo = body.getString("trainNumber");
            JSONObject train = train(trainNo);
            int[] leg = leg(train, body.getString("sourceStation"), body.getString("destinationStation"));
            List<JSONObject> trip = leg == null ? new ArrayList<>() : stops(train).subList(leg[0], leg[1] + 1);
            String provider = body.getString("preferredProvider");
            String partner = System.getProperty(StubServer.BASE_PROPERTY) + "/food/order/resume?pnr="
                    + body.getString("pnrNumber") + "&partner=" + provider;
            LocalDate doj = LocalDate.parse(body.getString("dateOfJourney"), DMY);
            JSONArray available = new JSONArray();
            List<String> names = new ArrayList<>();
            for (int i = 1; i < trip.size() - 1; i++) {
                JSONObject stop = trip.get(i);
                JSONObject restaurant = all.getJSONObject("restaurants").optJSONObject(stop.getString("code"));
                if (restaurant == null) {
                    continue;
                }
                JSONArray menu = new JSONArray();
                JSONArray items = restaurant.getJSONArray("menu");
                for (int j = 0; j < items.length(); j++) {
                    JSONArray item = items.getJSONArray(j);
                    menu.put(new JSONObject()
                            .put("menuItemId", item.getString(0))
                            .put("menuItemName", item.getString(1))
                            .put("price", item.getDouble(2))
                            .put("description", item.getString(3)));
                }
                LocalDate there = doj.plusDays(stop.getInt("arriveAt") / 1440 - trip.get(0).getInt("leaveAt") / 1440);
                names.add(stop.getString("name"));
                available.put(new JSONObject()
                        .put("stationCode", stop.getString("code"))
                        .put("stationName", stop.getString("name"))
                        .put("arrivalDateTimeText", there.format(DMY) + " " + stop.getString("arrival"))
                        .put("restaurantId", restaurant.getString("restaurantId"))
                        .put("restaurantName", restaurant.getString("restaurantName"))
                        .put("exploreMoreUrl", partner + "&station=" + stop.getString("code") + "&restaurant=" + restaurant.getString("restaurantId"))
                        .put("menuItems", menu));
            }
            if (available.length() == 0) {
                return StubServer.Response.error(404, "No food delivery on train " + trainNo + " from "
                        + body.getString("sourceStation") + " to " + body.getString("destinationStation"));
            }
            String title = String.format(all.getString("title"), trainNo, train.getString("trainName"));
            String message = String.format(all.getString("message"), String.join(", ", names),
                    trip.get(0).getString("name"), trip.get(trip.size() - 1).getString("name"));
            JSONObject answer = new JSONObject()
                    .put("ctaText", all.getString("ctaText"))
                    .put("title", title)
                    .put("provider", provider)
                    .put("providerIconUrl", all.getJSONObject("providerIcons").optString(provider))
                    .put("providerDeepLinkUrl", partner)
                    .put("foodEligibilityCard", new JSONObject()
                            .put("availableStations", available)
                            .put("metadata", new JSONObject().put("maxQuantityPerItem", all.getInt("maxQuantityPerItem")))
                            .put("foodEligibilityContent", new JSONObject().put("title", title).put("message", message)));
            return StubServer.Response.json(new JSONObject().put("data", answer).toString());
        });

        // Travel guarantee coupon claim: the trip's coupon from data/tg/vouchers.json when it is
        // still claimable for the product asked for; an unknown trip, another product, or a coupon
        // expired or given up for a refund gives the error with its reason.
        server.route("/api/v1/travel-guarantee/claim", request -> {
            JSONObject body = new JSONObject(request.body);
            String tripId = body.optString("tripId");
            JSONObject trip = new JSONObject(StubServer.data("tg/vouchers.json")).getJSONObject("trips").optJSONObject(tripId);
            String refusal = null;
            if (trip == null) {
                refusal = "No Travel Guarantee on trip " + tripId;
            } else if (!trip.getString("productType").equals(body.optString("productType"))) {
                refusal = "The Travel Guarantee of trip " + tripId + " is for " + trip.getString("productType");
            } else if (trip.getString("status").equals("EXPIRED")) {
                refusal = "The Travel Guarantee coupon of trip " + tripId + " expired on " + trip.getString("validTill");
            } else if (trip.getString("status").equals("REFUNDED")) {
                refusal = "The Travel Guarantee charges of trip " + tripId + " were refunded";
            }
            if (refusal != null) {
                return StubServer.Response.json(new JSONObject().put("error",
                        new JSONObject().put("code", 422).put("message", refusal)).toString());
            }
            JSONObject voucher = new JSONObject()
                    .put("benefitAndPolicyUrl", trip.getString("benefitAndPolicyUrl"))
                    .put("heading", trip.getString("heading"))
                    .put("headingIcon", trip.getString("headingIcon"))
                    .put("highlightedText", "TG" + tripId)
                    .put("subText", trip.getString("subText"))
                    .put("text", trip.getString("text"))
                    .put("timeLeft", "Valid till " + trip.getString("validTill"))
                    .put("value", "\u20b9" + trip.getString("couponValue") + " Off")
                    .put("couponValue", trip.getString("couponValue"));
            return StubServer.Response.json(new JSONObject().put("data", new JSONObject()
                    .put("productType", trip.getString("productType"))
                    .put("success", true)
                    .put("voucherData", voucher)).toString());
        });
        registerCore(server);
    }

    private static JSONObject data(String name) throws org.json.JSONException {
        return new JSONObject(StubServer.data("sdk/" + name));
    }

    /** A train of the app's train data (trains/trains.json), or null. */
    static JSONObject train(String trainNo) throws org.json.JSONException {
        JSONArray trains = new JSONObject(StubServer.data("trains/trains.json")).getJSONArray("trains");
        for (int i = 0; i < trains.length(); i++) {
            if (trains.getJSONObject(i).getString("trainNo").equals(trainNo)) {
                return trains.getJSONObject(i);
            }
        }
        return null;
    }

    /** The indexes of the two stops in the train's route, from before to; null when it does not stop at both in that order. */
    private static int[] leg(JSONObject train, String from, String to) throws Exception {
        int fromIndex = train == null || from == null ? -1 : TrainRoutes.stopIndex(train, from, 0);
        int toIndex = fromIndex < 0 || to == null ? -1 : TrainRoutes.stopIndex(train, to, fromIndex + 1);
        return toIndex < 0 ? null : new int[]{fromIndex, toIndex};
    }

    /**
     * The stops of a train as the SDK's answers (and the app's schedule, AccountRoutes) show them: code, name and city (sdk/stations.json),
     * arrival and departure times ("--" where the train starts and ends; a stop's arrival is its
     * departure less the station's halt), the minutes from the start of the first day at arrival
     * (arriveAt) and at departure (leaveAt), the day of the journey (1 on the first) and the km from
     * the first stop (the sum of sdk/stations.json's section lengths).
     */
    static List<JSONObject> stops(JSONObject train) throws Exception {
        JSONObject places = data("stations.json");
        JSONArray route = train.getJSONArray("route");
        int[] times = TrainRoutes.absoluteTimes(route, 0);
        List<JSONObject> stops = new ArrayList<>();
        int km = 0;
        for (int i = 0; i < route.length(); i++) {
            String code = route.getJSONObject(i).getString("code");
            JSONObject station = places.getJSONObject("stations").getJSONObject(code);
            if (i > 0) {
                String previous = route.getJSONObject(i - 1).getString("code");
                km += places.getJSONObject("sectionKm").getInt(previous.compareTo(code) < 0 ? previous + "-" + code : code + "-" + previous);
            }
            boolean last = i == route.length() - 1;
            int arriveAt = i == 0 || last ? times[i] : times[i] - station.optInt("haltMinutes");
            stops.add(new JSONObject()
                    .put("code", code)
                    .put("name", station.getString("name"))
                    .put("city", station.getString("city"))
                    .put("arrival", i == 0 ? "--" : TrainRoutes.clock(arriveAt))
                    .put("departure", last ? "--" : TrainRoutes.clock(times[i]))
                    .put("arriveAt", arriveAt)
                    .put("leaveAt", times[i])
                    .put("day", arriveAt / 1440 + 1)
                    .put("km", km));
        }
        return stops;
    }

    /** A train of the search between two of its stops, with each class's fare and availability on the date. */
    private static JSONObject trainResponse(JSONObject train, int[] leg, LocalDate doj) throws Exception {
        JSONObject all = data("trains.json");
        JSONObject seats = new JSONObject(StubServer.data("trains/availability.json"));
        List<JSONObject> stops = stops(train);
        JSONObject from = stops.get(leg[0]);
        JSONObject to = stops.get(leg[1]);
        String trainNo = train.getString("trainNo");
        JSONArray classes = train.getJSONArray("classes");
        JSONObject cache = new JSONObject();
        for (int c = 0; c < classes.length(); c++) {
            String travelClass = classes.getString(c);
            JSONObject status = TrainRoutes.dayStatus(seats, trainNo, travelClass, "GN", doj);
            cache.put(travelClass, new JSONObject(all.getJSONObject("classTemplate").toString())
                    .put("trainNo", trainNo)
                    .put("travelClass", travelClass)
                    .put("date", doj.format(DMY))
                    .put("fare", String.format(Locale.ENGLISH, "%.2f", TrainRoutes.fare(travelClass, "GN")[1]))
                    .put("availability", status.getString("status"))
                    .put("availabilityDisplayName", status.getString("status"))
                    .put("bradeVikStatus", status.getString("prediction"))
                    .put("prediction", status.getString("prediction"))
                    .put("predictionDisplayName", status.getString("prediction"))
                    .put("predictionPercentage", status.getString("status").startsWith("AVAILABLE-") ? 100 : 0)
                    .put("cacheTime", LocalDateTime.now().format(STAMP))
                    .put("source", from.getString("code"))
                    .put("destination", to.getString("code"))
                    .put("quota", "GN"));
        }
        JSONObject rating = new JSONObject(StubServer.data("trains/ratings.json")).optJSONObject(trainNo);
        return new JSONObject(all.getJSONObject("trainTemplate").toString())
                .put("trainNumber", trainNo)
                .put("trainName", train.getString("trainName"))
                .put("fromStnCode", from.getString("code"))
                .put("fromStnName", from.getString("name"))
                .put("toStnCode", to.getString("code"))
                .put("toStnName", to.getString("name"))
                .put("departureDate", doj.format(DMY))
                .put("departureTime", from.getString("departure"))
                .put("arrivalTime", to.getString("arrival"))
                .put("duration", to.getInt("arriveAt") - from.getInt("leaveAt"))
                .put("distance", to.getInt("km") - from.getInt("km"))
                .put("runningDays", train.getString("runsOn"))
                .put("trainRating", rating == null ? JSONObject.NULL : rating.optDouble("Rating"))
                .put("avlClasses", classes)
                .put("avlClassesSorted", classes)
                .put("availabilityCache", cache);
    }

    /** A ticket in another class of the train between the leg's stops, as the same-train alternates show it. */
    private static JSONObject alternate(JSONObject train, int[] leg, String travelClass, String quota, LocalDate doj,
                                        JSONObject status) throws Exception {
        List<JSONObject> stops = stops(train);
        JSONObject from = stops.get(leg[0]);
        JSONObject to = stops.get(leg[1]);
        double fare = TrainRoutes.fare(travelClass, quota)[1];
        return new JSONObject()
                .put("trainNo", train.getString("trainNo"))
                .put("trainName", train.getString("trainName"))
                .put("travelClass", travelClass)
                .put("source", from.getString("code"))
                .put("sourceName", from.getString("name"))
                .put("destination", to.getString("code"))
                .put("destinationName", to.getString("name"))
                .put("departureTime", from.getString("departure"))
                .put("arrivalTime", to.getString("arrival"))
                .put("duration", TrainRoutes.hoursMinutes(to.getInt("arriveAt") - from.getInt("leaveAt")))
                .put("journeyDate", doj.format(DMY))
                .put("boardingDate", doj.format(DMY))
                .put("destinationDate", doj.plusDays(to.getInt("arriveAt") / 1440 - from.getInt("leaveAt") / 1440).format(DMY))
                .put("alternateType", "MultiClass")
                .put("alternateBoost", 0)
                .put("availabilityDisplayName", status.getString("status"))
                .put("currentStatus", status.getString("status"))
                .put("prediction", status.getString("prediction"))
                .put("predictionDisplayName", status.getString("prediction"))
                .put("bradeVikStatus", status.getString("prediction"))
                .put("predictionPercentage", "100")
                .put("fare", String.format(Locale.ENGLISH, "%.2f", fare))
                .put("totalFare", fare)
                .put("cacheTime", LocalDateTime.now().format(STAMP));
    }

    // ---- SDK core ("super SDK"): log sink and the payment gateway metadata ----

    /** The log records received, in order (a log backend keeps what it is sent). */
    private static final java.util.List<JSONObject> LOG_RECORDS = new java.util.ArrayList<>();

    static void registerCore(StubServer server) {
        // Loki logs: POST {"records":[{"value":{...}}]} keeps each record with the sender's client and
        // device headers and answers one Kafka offset per record; GET lists the kept records of a
        // client (query clientId), optionally of one log type (query logType).
        server.route("/logs/ui", request -> {
            synchronized (LOG_RECORDS) {
                if ("POST".equals(request.method)) {
                    JSONArray records = new JSONObject(request.body).optJSONArray("records");
                    if (records == null || records.length() == 0) {
                        return StubServer.Response.error(400, "records are needed");
                    }
                    JSONArray offsets = new JSONArray();
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject value = records.getJSONObject(i).getJSONObject("value");
                        LOG_RECORDS.add(new JSONObject()
                                .put("value", value)
                                .put("clientIdHeader", request.headers.getOrDefault("clientid", ""))
                                .put("deviceIdHeader", request.headers.getOrDefault("deviceid", ""))
                                .put("signedIn", request.headers.containsKey("authorization")));
                        offsets.put(new JSONObject().put("partition", 0).put("offset", LOG_RECORDS.size() - 1)
                                .put("error_code", JSONObject.NULL).put("error", JSONObject.NULL));
                    }
                    return StubServer.Response.json(new JSONObject().put("offsets", offsets).toString());
                }
                String clientId = request.param("clientId");
                String logType = request.param("logType");
                JSONArray out = new JSONArray();
                for (JSONObject record : LOG_RECORDS) {
                    JSONObject value = record.getJSONObject("value");
                    if (value.optString("clientId").equals(clientId)
                            && (logType == null || logType.equals(value.optString("logType")))) {
                        out.put(record);
                    }
                }
                return StubServer.Response.json(new JSONObject().put("records", out).toString());
            }
        });

        // Common logging API events: each event of the body is kept like a log record.
        server.route("/logs/events", request -> {
            JSONObject body = new JSONObject(request.body);
            JSONArray events = body.getJSONArray("events");
            synchronized (LOG_RECORDS) {
                for (int i = 0; i < events.length(); i++) {
                    JSONObject event = events.getJSONObject(i);
                    LOG_RECORDS.add(new JSONObject()
                            .put("value", new JSONObject(event.toString())
                                    .put("message", event.getString("eventName"))
                                    .put("logType", "EVENT")
                                    .put("environment", body.optString("environment")))
                            .put("clientIdHeader", request.headers.getOrDefault("clientid", ""))
                            .put("deviceIdHeader", request.headers.getOrDefault("deviceid", ""))
                            .put("signedIn", request.headers.containsKey("authorization")));
                }
            }
            return StubServer.Response.json(new JSONObject().put("received", events.length()).toString());
        });

        // Payment gateway metadata of a product for a signed-in user (bearer token): one section per
        // requested provider that the product has, each with a session token made from the
        // provider's prefix and the user's token; no token gives 401, an unknown product 400.
        server.route("/payments/v4/provider/metadata", request -> {
            String authorization = request.headers.getOrDefault("authorization", "");
            if (!authorization.startsWith("Bearer ") || authorization.length() <= "Bearer ".length()) {
                return paymentError(401, "User is not signed in");
            }
            JSONObject all = data("payment-gateways.json");
            String productType = request.param("productType");
            JSONObject product = productType == null ? null : all.getJSONObject("products").optJSONObject(productType);
            if (product == null) {
                return paymentError(400, "Unknown product " + productType);
            }
            String userToken = authorization.substring("Bearer ".length());
            String expireAt = java.time.Instant.now().plusSeconds(60L * all.getInt("sessionMinutes")).toString();
            String providers = request.param("providers") == null ? "" : request.param("providers");
            JSONObject data = new JSONObject();
            for (String provider : providers.split(",")) {
                JSONObject gateway = product.optJSONObject(provider.trim());
                if (gateway == null) {
                    continue;
                }
                String token = gateway.getString("tokenPrefix") + "_" + Integer.toHexString((productType + userToken).hashCode());
                if ("RAZORPAYD".equals(provider.trim())) {
                    data.put("RAZORPAYD", new JSONObject()
                            .put("provider", gateway.getString("provider"))
                            .put("upiTurboSessionToken", new JSONObject().put("token", token).put("expire_at", expireAt)));
                } else {
                    data.put(provider.trim(), new JSONObject()
                            .put("provider", gateway.getString("provider"))
                            .put("clientAuthToken", token));
                }
            }
            return StubServer.Response.json(new JSONObject().put("data", data).toString());
        });

        // The payment gateway's page (a stand-in: no money moves): for a known product and a
        // transaction it answers the gateway's result from the data (cancelled), as a page that sends
        // the browser back to the caller's callback URL with the transaction and that status.
        server.route("/payments/v4/gateway", request -> {
            JSONObject all = data("payment-gateways.json");
            String productType = request.param("productType");
            String transactionId = request.param("transactionId");
            String callbackUrl = request.param("callbackUrl");
            if (productType == null || all.getJSONObject("products").optJSONObject(productType) == null
                    || transactionId == null || transactionId.isEmpty() || callbackUrl == null) {
                return new StubServer.Response(400, "text/html; charset=utf-8",
                        "<html><body><p id=\"error\">Payment request is not valid</p></body></html>");
            }
            String back = callbackUrl + (callbackUrl.contains("?") ? "&" : "?")
                    + "transactionId=" + java.net.URLEncoder.encode(transactionId, java.nio.charset.StandardCharsets.UTF_8)
                    + "&status=" + all.getString("gatewayResult");
            return new StubServer.Response(200, "text/html; charset=utf-8",
                    "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + back + "\"></head>"
                            + "<body><p>Payment " + all.getString("gatewayResult") + "</p>"
                            + "<a id=\"result\" href=\"" + back + "\">Continue</a></body></html>");
        });

        // The SDK's default callback page: shows the status the gateway returned.
        server.route("/payments/v4/callback", request -> new StubServer.Response(200, "text/html; charset=utf-8",
                "<html><body><p>Payment " + request.param("status") + "</p></body></html>"));
    }

    private static StubServer.Response paymentError(int status, String message) throws org.json.JSONException {
        return new StubServer.Response(status, "application/json; charset=utf-8", new JSONObject()
                .put("errors", new JSONObject().put("code", status).put("message", message)).toString());
    }
}
