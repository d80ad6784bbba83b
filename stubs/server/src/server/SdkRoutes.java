package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;

/**
 * Endpoints of the trains SDK core and trains API. The data files in data/sdk hold the trains,
 * routes, schedules, offers, food and insurance content, plus one template per answer shape; each
 * answer is the template filled in from the request and the matching data.
 */
final class SdkRoutes {
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static void register(StubServer server) {
        // Insurance content: the comma-separated types and variants pair up by position; each
        // pair found in the data gives one entry, unknown pairs give none.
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
                JSONObject byVariant = all.optJSONObject(typeList[i].trim());
                JSONObject entry = byVariant == null ? null : byVariant.optJSONObject(variantList[i].trim());
                if (entry != null) {
                    list.put(new JSONObject()
                            .put("insuranceType", typeList[i].trim())
                            .put("insurancePlanName", entry.getString("insurancePlanName"))
                            .put("content", entry.getJSONObject("content")));
                }
            }
            return StubServer.Response.json(new JSONObject().put("data", list).toString());
        });

        // Train search (ConfirmTktV2 shape): the trains of the data that run between the two
        // stations; none gives the backend's error message with its code.
        server.route("/api/v1/trains/search", request -> {
            String from = request.param("sourceStationCode");
            String to = request.param("destinationStationCode");
            JSONObject all = data("trains.json");
            JSONArray trainList = new JSONArray();
            JSONArray trains = all.getJSONArray("trains");
            for (int i = 0; i < trains.length(); i++) {
                JSONObject train = trains.getJSONObject(i);
                if (train.getString("from").equals(from) && train.getString("to").equals(to)) {
                    trainList.put(trainResponse(all, train));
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

        // Availability of one train and class for the journey date and the two days after it.
        server.route("/api/v1/availability/fetchAvailability", request -> {
            JSONObject all = data("trains.json");
            JSONObject train = train(all, request.param("trainNo"));
            String travelClass = request.param("travelClass");
            JSONObject classData = train == null ? null : train.getJSONObject("classes").optJSONObject(travelClass);
            if (classData == null) {
                return StubServer.Response.json(new JSONObject().put("data", new JSONObject()
                        .put("errorMessage", "Class " + travelClass + " is not available on train " + request.param("trainNo"))
                        .put("errorCode", 4)).toString());
            }
            LocalDate doj = LocalDate.parse(request.param("dateOfJourney"), DMY);
            JSONObject answer = new JSONObject(all.getJSONObject("availabilityTemplate").toString());
            JSONArray days = new JSONArray();
            for (int i = 0; i < 3; i++) {
                JSONObject day = new JSONObject(all.getJSONObject("dayTemplate").toString());
                day.put("availablityDate", doj.plusDays(i).format(DMY))
                        .put("availablityStatus", classData.getString("availability"))
                        .put("availabilityDisplayName", classData.getString("availability"))
                        .put("bradeVikStatus", classData.getString("status"))
                        .put("predictionPercentage", classData.getString("prediction"))
                        .put("enableBookButton", true);
                days.put(day);
            }
            double fare = Double.parseDouble(classData.getString("fare"));
            answer.getJSONObject("fareInfo").put("totalFare", fare).put("baseFare", fare);
            answer.put("avlDayList", days)
                    .put("trainNo", train.getString("trainNumber"))
                    .put("trainName", train.getString("trainName"))
                    .put("from", train.getString("from"))
                    .put("fromStationName", train.getString("fromName"))
                    .put("to", train.getString("to"))
                    .put("toStationName", train.getString("toName"))
                    .put("enqClass", travelClass)
                    .put("quota", request.param("quota"))
                    .put("distance", String.valueOf(train.getInt("distance")));
            return StubServer.Response.json(new JSONObject().put("data", answer).toString());
        });

        // Train + train alternates between two stations: one entry per route of the data.
        server.route("/trains/api/4/mtt", request -> {
            JSONObject all = data("multitrain.json");
            String key = request.param("sourceCityCode") + "-" + request.param("destinationCityCode");
            JSONArray routes = all.getJSONObject("routes").optJSONArray(key);
            if (routes == null) {
                return StubServer.Response.error(404, "No train + train alternate found for " + key);
            }
            JSONArray indirect = new JSONArray();
            for (int i = 0; i < routes.length(); i++) {
                JSONObject route = routes.getJSONObject(i);
                JSONObject leg = new JSONObject(all.getJSONObject("legTemplate").toString());
                fillMode(leg.getJSONObject("mode1"), route.getJSONObject("first"), request.param("sourceCityCode"), route.getString("via"), request);
                fillMode(leg.getJSONObject("mode2"), route.getJSONObject("second"), route.getString("via"), request.param("destinationCityCode"), request);
                leg.getJSONObject("hop").put("cityName", route.getString("via"));
                indirect.put(leg);
            }
            return StubServer.Response.json(new JSONObject().put("data",
                    new JSONObject().put("mode", "train").put("indirect", indirect)).toString());
        });

        // Same-train alternates (v1): the best and cheapest boarding/deboarding options of the train.
        server.route("/awt", request -> {
            JSONObject all = data("alternates.json");
            JSONObject train = all.getJSONObject("trains").optJSONObject(request.param("trainNo"));
            if (train == null) {
                return StubServer.Response.error(404, "No alternates for train " + request.param("trainNo"));
            }
            JSONObject answer = new JSONObject()
                    .put("bestAlternate", alternate(all, train.getJSONObject("best"), request))
                    .put("cheapestAlternate", alternate(all, train.getJSONObject("cheapest"), request));
            return StubServer.Response.json(new JSONObject().put("data", answer).toString());
        });

        // Schedule (legacy shape: the bare schedule, or an error object).
        server.route("/api/trains/schedulewithintermediatestn", request -> {
            JSONObject all = data("schedules.json");
            String trainNo = request.param("trainNo");
            JSONObject train = trainNo == null ? null : all.getJSONObject("trains").optJSONObject(trainNo);
            if (train == null) {
                return StubServer.Response.json(new JSONObject().put("error",
                        new JSONObject().put("code", 404).put("message", "No schedule for train " + trainNo)).toString());
            }
            JSONObject answer = new JSONObject(all.getJSONObject("scheduleTemplate").toString());
            JSONArray stations = train.getJSONArray("stations");
            JSONArray schedule = new JSONArray();
            for (int i = 0; i < stations.length(); i++) {
                JSONArray s = stations.getJSONArray(i);
                schedule.put(new JSONObject(all.getJSONObject("stationTemplate").toString())
                        .put("trainNo", Integer.parseInt(trainNo))
                        .put("stationCode", s.getString(0))
                        .put("stationName", s.getString(1))
                        .put("arrivalTime", s.getString(2))
                        .put("departureTime", s.getString(3))
                        .put("day", s.getInt(4))
                        .put("distance", s.getString(5))
                        .put("stopNumber", i + 1));
            }
            JSONArray first = stations.getJSONArray(0);
            JSONArray last = stations.getJSONArray(stations.length() - 1);
            answer.put("trainName", train.getString("trainName"))
                    .put("trainNo", Integer.parseInt(trainNo))
                    .put("trainNumberString", trainNo)
                    .put("schedule", schedule)
                    .put("source", first.getString(1)).put("sourceCode", first.getString(0))
                    .put("destination", last.getString(1)).put("destinationCode", last.getString(0));
            return StubServer.Response.json(answer.toString());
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

        // Dynamic offers of a page: the offers of that page whose type is among availableOffers.
        server.route("/api/v1/offers/dynamic", request -> {
            JSONObject body = new JSONObject(request.body);
            String page = body.getString("type");
            JSONArray wanted = body.getJSONArray("availableOffers");
            JSONObject all = data("offers.json");
            JSONArray offers = all.getJSONArray("offers");
            JSONArray answer = new JSONArray();
            for (int i = 0; i < offers.length(); i++) {
                JSONObject offer = offers.getJSONObject(i);
                if (!offer.getString("page").equals(page) || !wanted.toString().contains("\"" + offer.getString("type") + "\"")) {
                    continue;
                }
                JSONObject out = new JSONObject(all.getJSONObject("offerTemplate").toString())
                        .put("type", offer.getString("type"))
                        .put("title", offer.getString("title"))
                        .put("description", offer.getString("description"));
                out.getJSONObject("timer").put("timeLeft", offer.getInt("timeLeft"));
                answer.put(out);
            }
            return StubServer.Response.json(new JSONObject().put("data", new JSONObject().put("offers", answer)).toString());
        });

        // Food order eligibility of a train: the stations of the train where food can be delivered.
        server.route("/api/v1/food-order/eligibility", request -> {
            JSONObject body = new JSONObject(request.body);
            JSONObject all = data("food.json");
            JSONArray stations = all.getJSONObject("trains").optJSONArray(body.getString("trainNumber"));
            if (stations == null) {
                return StubServer.Response.error(404, "No food delivery on train " + body.getString("trainNumber"));
            }
            JSONObject answer = new JSONObject(all.getJSONObject("responseTemplate").toString());
            JSONObject card = answer.getJSONObject("foodEligibilityCard");
            JSONObject stationTemplate = card.getJSONArray("availableStations").getJSONObject(0);
            JSONObject itemTemplate = stationTemplate.getJSONArray("menuItems").getJSONObject(0);
            JSONArray available = new JSONArray();
            for (int i = 0; i < stations.length(); i++) {
                JSONObject s = stations.getJSONObject(i);
                JSONArray menu = new JSONArray();
                JSONArray items = s.getJSONArray("menu");
                for (int j = 0; j < items.length(); j++) {
                    JSONArray item = items.getJSONArray(j);
                    menu.put(new JSONObject(itemTemplate.toString())
                            .put("menuItemId", item.getString(0))
                            .put("menuItemName", item.getString(1))
                            .put("price", item.getDouble(2)));
                }
                available.put(new JSONObject(stationTemplate.toString())
                        .put("stationCode", s.getString("stationCode"))
                        .put("stationName", s.getString("stationName"))
                        .put("arrivalDateTimeText", body.getString("dateOfJourney") + " " + s.getString("arrival"))
                        .put("restaurantId", s.getString("restaurantId"))
                        .put("restaurantName", s.getString("restaurantName"))
                        .put("menuItems", menu));
            }
            card.put("availableStations", available);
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

    private static JSONObject train(JSONObject all, String trainNo) throws org.json.JSONException {
        JSONArray trains = all.getJSONArray("trains");
        for (int i = 0; i < trains.length(); i++) {
            if (trains.getJSONObject(i).getString("trainNumber").equals(trainNo)) {
                return trains.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject trainResponse(JSONObject all, JSONObject train) throws org.json.JSONException {
        JSONObject out = new JSONObject(all.getJSONObject("trainTemplate").toString());
        JSONObject classes = train.getJSONObject("classes");
        JSONObject cache = new JSONObject();
        JSONArray avlClasses = new JSONArray();
        for (Iterator<String> it = classes.keys(); it.hasNext(); ) {
            String code = it.next();
            JSONObject c = classes.getJSONObject(code);
            avlClasses.put(code);
            cache.put(code, new JSONObject(all.getJSONObject("classTemplate").toString())
                    .put("travelClass", code)
                    .put("fare", c.getString("fare"))
                    .put("availability", c.getString("availability"))
                    .put("availabilityDisplayName", c.getString("availability"))
                    .put("bradeVikStatus", c.getString("status"))
                    .put("prediction", c.getString("prediction"))
                    .put("predictionPercentage", c.getString("prediction"))
                    .put("source", train.getString("from"))
                    .put("destination", train.getString("to"))
                    .put("quota", "GN"));
        }
        return out.put("trainNumber", train.getString("trainNumber"))
                .put("trainName", train.getString("trainName"))
                .put("fromStnCode", train.getString("from"))
                .put("fromStnName", train.getString("fromName"))
                .put("toStnCode", train.getString("to"))
                .put("toStnName", train.getString("toName"))
                .put("departureTime", train.getString("departureTime"))
                .put("arrivalTime", train.getString("arrivalTime"))
                .put("duration", train.getInt("duration"))
                .put("distance", train.getInt("distance"))
                .put("runningDays", train.getString("runningDays"))
                .put("trainType", train.getString("trainType"))
                .put("avlClasses", avlClasses)
                .put("avlClassesSorted", avlClasses)
                .put("availabilityCache", cache);
    }

    private static void fillMode(JSONObject mode, JSONObject train, String from, String to, StubServer.Request request) throws org.json.JSONException {
        mode.put("trainNumber", Integer.parseInt(train.getString("trainNumber")))
                .put("trainName", train.getString("trainName"))
                .put("sourceStationCode", from)
                .put("destinationStationCode", to)
                .put("travelClass", request.param("travelCLass"))
                .put("departureDate", request.param("doj"));
    }

    private static JSONObject alternate(JSONObject all, JSONObject option, StubServer.Request request) throws org.json.JSONException {
        JSONObject out = new JSONObject(all.getJSONObject("alternateTemplate").toString());
        out.put("fare", option.getString("fare"));
        JSONObject alt = out.getJSONObject("alternates");
        alt.put("trainNo", request.param("trainNo"))
                .put("travelClass", request.param("travelClass"))
                .put("journeyDate", request.param("doj"))
                .put("boardingDate", request.param("doj"))
                .put("source", option.getString("source"))
                .put("destination", option.getString("destination"))
                .put("actualSource", request.param("source"))
                .put("actualDestination", request.param("destination"))
                .put("fare", option.getString("fare"))
                .put("totalFare", Double.parseDouble(option.getString("fare")));
        return out;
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
