package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of food delivered to a train: a PNR's booking, a train's schedule, the stations
 * after the boarding station, the vendor menu at a station, cash-on-delivery orders, the orders
 * of a device, an order's details and its cancellation, reviews and the rating after a booking.
 * Trains, vendors and PNRs come from data/food; orders are kept while the server runs.
 */
final class FoodRoutes {
    private static final DateTimeFormatter DAY_FIRST = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ISO_LOCAL_DATE;
    /** Orders placed, the oldest first. */
    private static final List<JSONObject> ORDERS = new ArrayList<>();

    static void register(StubServer server) {
        server.route("/api/food/pnr", request -> {
            String pnr = request.param("pnr");
            JSONObject known = new JSONObject(StubServer.data("food/pnrs.json")).optJSONObject(pnr == null ? "" : pnr);
            if (known == null) {
                return StubServer.Response.json(new JSONObject().put("pnr", pnr)
                        .put("errorMessage", "PNR " + pnr + " is not valid. Please check the number.").toString());
            }
            JSONObject train = trains().getJSONObject(known.getString("trainNumber"));
            LocalDate doj = LocalDate.now().plusDays(known.getInt("daysFromToday"));
            JSONObject booking = new JSONObject(known.toString());
            booking.remove("daysFromToday");
            booking.put("pnr", pnr).put("trainName", train.getString("trainName"))
                    .put("dateOfJourney", doj.format(DAY_FIRST)).put("errorMessage", JSONObject.NULL);
            return StubServer.Response.json(booking.toString());
        });

        server.route("/api/food/schedule", request -> {
            JSONObject train = trains().optJSONObject(String.valueOf(request.param("trainNo")));
            if (train == null) {
                return StubServer.Response.error(404, "Train information not found");
            }
            return StubServer.Response.json(new JSONObject().put("TrainName", train.getString("trainName"))
                    .put("DaysOfRun", train.getJSONObject("daysOfRun")).put("Classes", train.getJSONArray("classes"))
                    .put("Schedule", train.getJSONArray("stops")).toString());
        });

        // The stops after the boarding station, each with the date the train is there.
        server.route("/api/food/stations", request -> {
            String trainNo = request.param("trainNo");
            JSONObject train = trains().optJSONObject(String.valueOf(trainNo));
            if (train == null) {
                return StubServer.Response.json(new JSONObject().put("Error", "Train information not found")
                        .put("data", JSONObject.NULL).toString());
            }
            JSONArray stops = train.getJSONArray("stops");
            int boarding = indexOf(stops, request.param("stationCode"));
            LocalDate doj = parseDate(request.param("doj"));
            if (boarding < 0 || doj == null) {
                return StubServer.Response.json(new JSONObject()
                        .put("Error", boarding < 0 ? "Boarding station is not on this train" : "Journey date is not valid")
                        .put("data", JSONObject.NULL).toString());
            }
            int boardingDay = stops.getJSONObject(boarding).getInt("dayCount");
            JSONArray stations = new JSONArray();
            for (int i = boarding + 1; i < stops.length(); i++) {
                JSONObject stop = stops.getJSONObject(i);
                int increment = stop.getInt("dayCount") - boardingDay;
                stations.put(new JSONObject().put("stationCode", stop.getString("stationCode"))
                        .put("stationName", stop.getString("stationName")).put("arrivalTime", stop.getString("arrivalTime"))
                        .put("dateAtStation", doj.plusDays(increment).format(ISO))
                        .put("arrivalDayIncrement", String.valueOf(increment)));
            }
            return StubServer.Response.json(new JSONObject().put("Error", "").put("data", new JSONObject()
                    .put("train", trainNo).put("trainName", train.getString("trainName")).put("stations", stations)).toString());
        });

        server.route("/api/food/menu", request -> {
            String trainNo = request.param("trainNo");
            String stationCode = request.param("stationCode");
            JSONObject train = trains().optJSONObject(String.valueOf(trainNo));
            JSONObject vendor = vendors().optJSONObject(String.valueOf(stationCode));
            LocalDate date = parseDate(request.param("doj"));
            int stop = train == null ? -1 : indexOf(train.getJSONArray("stops"), stationCode);
            if (stop < 0 || date == null) {
                return noMenu("station not found on train " + trainNo);
            }
            if (vendor == null) {
                return noMenu("No Menu found for this station");
            }
            JSONObject stationStop = train.getJSONArray("stops").getJSONObject(stop);
            JSONObject outlet = new JSONObject(vendor.toString()).put("showMenu", true).put("menuEnabled", true)
                    .put("foodAvailability", true).put("fromStation", stationCode)
                    .put("stationName", stationStop.getString("stationName"))
                    .put("arrivalTime", stationStop.getString("arrivalTime")).put("dateOfJourney", date.format(ISO));
            return StubServer.Response.json(new JSONObject().put("Error", "").put("TaxString", "Taxes are charged as per the menu price")
                    .put("ShowCouponMenu", true).put("data", new JSONObject().put("vendor", new JSONArray().put(outlet))).toString());
        });

        // RailRestro: every stop of the train with the date it is there (relative to the boarding
        // station's date) and the outlets that deliver there.
        server.route("/api/food/outlets", request -> {
            JSONObject train = trains().optJSONObject(String.valueOf(request.param("trainNo")));
            LocalDate doj = parseDate(request.param("doj"));
            if (doj == null) {
                return StubServer.Response.error(400, "doj is not a date");
            }
            JSONArray stations = new JSONArray();
            JSONArray stops = train == null ? new JSONArray() : train.getJSONArray("stops");
            int boarding = indexOf(stops, request.param("stationCode"));
            int boardingDay = boarding < 0 ? 0 : stops.getJSONObject(boarding).getInt("dayCount");
            for (int i = 0; boarding >= 0 && i < stops.length(); i++) {
                JSONObject stop = stops.getJSONObject(i);
                JSONArray outlets = new JSONArray();
                JSONObject vendor = vendors().optJSONObject(stop.getString("stationCode"));
                if (vendor != null) {
                    outlets.put(new JSONObject().put("outletId", vendor.getString("outletId"))
                            .put("outletName", vendor.getString("outletName")).put("provider", "RailRestro")
                            .put("cuisines", vendor.optString("cuisines")).put("minValue", vendor.getInt("minOrderAmount"))
                            .put("deliveryCost", vendor.getDouble("deliveryCost")));
                }
                stations.put(new JSONObject().put("stationCode", stop.getString("stationCode"))
                        .put("stationName", stop.getString("stationName"))
                        .put("date", doj.plusDays(stop.getInt("dayCount") - boardingDay).format(ISO) + "T00:00:00")
                        .put("time", stop.getString("arrivalTime")).put("outlets", outlets));
            }
            return StubServer.Response.json(new JSONObject().put("stations", stations).toString());
        });

        server.route("/api/food/outletmenu", request -> {
            JSONObject vendor = vendors().optJSONObject(String.valueOf(request.param("stationCode")));
            if (vendor == null || !vendor.getString("outletId").equals(request.param("outletId"))) {
                return StubServer.Response.error(404, "No Menu found for this outlet");
            }
            JSONArray menu = new JSONArray();
            JSONArray dishes = vendor.getJSONArray("menu");
            for (int i = 0; i < dishes.length(); i++) {
                JSONObject dish = dishes.getJSONObject(i);
                menu.put(new JSONObject().put("itemId", String.valueOf(dish.getInt("itemId"))).put("itemName", dish.getString("itemName"))
                        .put("description", dish.optString("description")).put("category", dish.getString("category"))
                        .put("foodType", dish.getString("foodType")).put("isVegetarian", dish.getString("foodType").equals("Veg"))
                        .put("cuisine", vendor.optString("cuisines")).put("customerPayable", dish.getDouble("price"))
                        .put("basePrice", dish.getDouble("price") - dish.getDouble("tax")).put("serviceTax", dish.getDouble("serviceTax")));
            }
            return StubServer.Response.json(new JSONObject().put("menu", menu).toString());
        });

        server.route("/api/food/order", request -> placeOrder(request.param("deviceId"), new JSONObject(request.body)));

        server.route("/api/food/orders", request -> {
            JSONArray bookings = new JSONArray();
            synchronized (ORDERS) {
                for (int i = ORDERS.size() - 1; i >= 0; i--) {
                    JSONObject order = ORDERS.get(i);
                    if (order.getString("deviceId").equals(request.param("deviceId"))) {
                        bookings.put(new JSONObject().put("bookingId", order.getString("orderId"))
                                .put("trainNo", order.getString("trainNo")).put("stationName", order.getString("stationName"))
                                .put("date", order.getString("date")).put("status", order.getString("status"))
                                .put("totalAmount", order.getString("totalAmount")));
                    }
                }
            }
            return StubServer.Response.json(new JSONObject().put("Status", true).put("bookings", bookings).toString());
        });

        server.route("/api/food/orderdetails", request -> {
            JSONObject order = findOrder(request.param("bookingId"), request.param("deviceId"));
            if (order == null) {
                return StubServer.Response.error(404, "Booking not found");
            }
            JSONObject details = new JSONObject(order.toString());
            details.remove("deviceId");
            return StubServer.Response.json(details.toString());
        });

        server.route("/api/food/cancel", request -> {
            JSONObject order = findOrder(request.param("bookingId"), request.param("deviceId"));
            JSONObject answer = new JSONObject();
            if (order == null) {
                answer.put("Status", false).put("Error", "Booking not found");
            } else if (order.getString("status").equalsIgnoreCase("cancelled")) {
                answer.put("Status", false).put("Error", "This order is already cancelled");
            } else {
                order.put("status", "cancelled");
                answer.put("Status", true).put("Error", "");
            }
            return StubServer.Response.json(answer.toString());
        });

        server.route("/api/food/reviews", request -> StubServer.Response.json(StubServer.data("food/reviews.json")));

        server.route("/api/food/bookingscount", request -> {
            int count = new JSONObject(StubServer.data("food/counts.json")).getInt("ordersBefore");
            synchronized (ORDERS) {
                count += ORDERS.size();
            }
            return new StubServer.Response(200, "text/plain; charset=utf-8", String.valueOf(count));
        });

        server.route("/api/food/rating", request -> {
            String score = request.form().get("score");
            int value = score == null || !score.matches("\\d+") ? -1 : Integer.parseInt(score);
            if (value < 0 || value > 10) {
                return StubServer.Response.error(400, "score must be 0 to 10");
            }
            return StubServer.Response.json(new JSONObject().put("Status", true)
                    .put("bookingId", request.form().get("bookingId")).put("score", value).toString());
        });
    }

    private static JSONObject trains() throws Exception {
        return new JSONObject(StubServer.data("food/trains.json"));
    }

    private static JSONObject vendors() throws Exception {
        return new JSONObject(StubServer.data("food/vendors.json"));
    }

    private static StubServer.Response noMenu(String error) throws Exception {
        return StubServer.Response.json(new JSONObject().put("Error", error).put("TaxString", "")
                .put("ShowCouponMenu", false).put("data", JSONObject.NULL).toString());
    }

    private static int indexOf(JSONArray stops, String stationCode) throws Exception {
        for (int i = 0; i < stops.length(); i++) {
            if (stops.getJSONObject(i).getString("stationCode").equalsIgnoreCase(String.valueOf(stationCode))) {
                return i;
            }
        }
        return -1;
    }

    /** dd-MM-yyyy or yyyy-MM-dd; null when neither. */
    private static LocalDate parseDate(String text) {
        if (text == null) {
            return null;
        }
        for (DateTimeFormatter format : new DateTimeFormatter[]{DAY_FIRST, ISO}) {
            try {
                return LocalDate.parse(text.trim(), format);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static JSONObject findOrder(String bookingId, String deviceId) throws Exception {
        synchronized (ORDERS) {
            for (JSONObject order : ORDERS) {
                if (order.getString("orderId").equals(bookingId) && order.getString("deviceId").equals(deviceId)) {
                    return order;
                }
            }
        }
        return null;
    }

    private static StubServer.Response failed(String error) throws Exception {
        return StubServer.Response.json(new JSONObject().put("Status", "false").put("Error", error)
                .put("BookingId", "").toString());
    }

    /** Checks the order against the outlet's menu and prices it: items, then delivery below the minimum. */
    private static StubServer.Response placeOrder(String deviceId, JSONObject order) throws Exception {
        JSONObject info = order.getJSONObject("userOrderInfo");
        String stationCode = info.getString("station_code");
        JSONObject vendor = vendors().optJSONObject(stationCode);
        if (deviceId == null || deviceId.isEmpty()) {
            return StubServer.Response.error(400, "deviceId missing");
        }
        if (vendor == null || !vendor.getString("outletId").equals(info.optString("order_outlet_id"))) {
            return failed("Order cannot be placed at this location.");
        }
        JSONObject train = trains().optJSONObject(info.getString("train_no"));
        int stop = train == null ? -1 : indexOf(train.getJSONArray("stops"), stationCode);
        LocalDate date = parseDate(info.optString("date"));
        if (stop < 0 || date == null) {
            return failed("Order cannot be placed at this location.");
        }
        if (date.isBefore(LocalDate.now())) {
            return failed("Delivery time has exceeded.Please select another station.");
        }
        if (!"1".equals(info.optString("cod"))) {
            return failed("Only cash on delivery is taken.");
        }
        JSONArray menu = vendor.getJSONArray("menu");
        JSONArray lines = order.getJSONArray("userOrderMenu");
        if (lines.length() == 0) {
            return failed("There are no items in the order.");
        }
        JSONArray items = new JSONArray();
        double itemsTotal = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject dish = null;
            for (int j = 0; j < menu.length(); j++) {
                if (String.valueOf(menu.getJSONObject(j).getInt("itemId")).equals(line.getString("itemId"))) {
                    dish = menu.getJSONObject(j);
                }
            }
            int quantity = line.getInt("quantity");
            if (dish == null || quantity <= 0) {
                return failed("Item " + line.getString("itemId") + " is not on the menu.");
            }
            double amount = dish.getDouble("price") * quantity;
            itemsTotal += amount;
            items.put(new JSONObject().put("name", dish.getString("itemName") + " x " + quantity).put("price", String.valueOf(amount))
                    .put("quantity", String.valueOf(quantity)));
        }
        if (itemsTotal < vendor.getDouble("minBookingAmount")) {
            return failed("The minimum order amount is " + vendor.get("minBookingAmount") + ".");
        }
        double delivery = itemsTotal < vendor.getDouble("minOrderAmount") ? vendor.getDouble("deliveryCost") : 0;
        String arrival = train.getJSONArray("stops").getJSONObject(stop).getString("arrivalTime");
        JSONObject customer = order.getJSONObject("userBasicInfo");
        JSONObject saved = new JSONObject().put("deviceId", deviceId).put("date", date.format(ISO))
                .put("pnr", info.optString("pnr")).put("coach", info.optString("coach")).put("seat", info.optString("seat"))
                .put("sta", arrival).put("eta", arrival).put("status", "confirmed")
                .put("orderAmount", String.valueOf(itemsTotal)).put("deliveryCharges", String.valueOf(delivery))
                .put("couponDiscount", "0.0").put("totalAmount", String.valueOf(itemsTotal + delivery))
                .put("trainNo", info.getString("train_no")).put("trainName", train.getString("trainName"))
                .put("stationName", train.getJSONArray("stops").getJSONObject(stop).getString("stationName"))
                .put("contactNumber", vendor.getString("contactNumber")).put("customerPhone", customer.optString("contact_no"))
                .put("items", items);
        synchronized (ORDERS) {
            saved.put("orderId", "FD" + (1001 + ORDERS.size()));
            ORDERS.add(saved);
        }
        return StubServer.Response.json(new JSONObject().put("Status", "true").put("Error", "")
                .put("BookingId", saved.getString("orderId")).toString());
    }
}
