package server;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * Endpoints of the Niki assistant (paths under /niki). Users, their addresses, wallets and
 * reminders come from data/niki/users.json; what the app saves, switches or deletes changes that
 * user's copy for the rest of the run.
 */
final class NikiRoutes {
    private static JSONObject users;
    private static JSONObject orders;
    private static JSONObject promoCodes;
    private static JSONObject merchants;
    private static final int ORDERS_PAGE = 10;
    private static int nextReminder = 100;

    static void register(StubServer server) {
        // Mixpanel's event upload of the Niki SDK: answers 1 (accepted) for each batch.
        server.route("/niki/mixpanel", request -> new StubServer.Response(200, "text/plain", "1"));
        registerOrders(server);
        registerPromoCodes(server);
        registerOnboarding(server);
        registerPages(server);
        // Pages the SDK's web screen opens (terms, FAQ, home).
        server.route("/niki/web/", request -> {
            String page = request.path.substring("/niki/web/".length());
            if (!page.matches("[a-z]+")) {
                return StubServer.Response.error(404, "no page " + page);
            }
            try {
                return new StubServer.Response(200, "text/html; charset=utf-8", StubServer.data("niki/web/" + page + ".html"));
            } catch (IllegalArgumentException e) {
                return StubServer.Response.error(404, "no page " + page);
            }
        });
        server.route("/niki/iye/details", request -> {
            JSONObject user = user(request.param("userId"));
            if (user == null) {
                return StubServer.Response.error(404, "unknown user");
            }
            return StubServer.Response.json(user.toString());
        });
        server.route("/niki/addresses", request -> {
            JSONObject user = user(request.param("userId"));
            if (user == null) {
                return StubServer.Response.error(404, "unknown user");
            }
            return StubServer.Response.json(new JSONObject().put("addresses", user.getJSONArray("addresses")).toString());
        });
        server.route("/niki/addresses/save", request -> {
            JSONObject address = new JSONObject(request.body);
            JSONObject user = user(address.optString("userId", null));
            if (user == null) {
                return result(false, "Unknown user");
            }
            if (address.optString("addressLine1").trim().isEmpty() || address.optString("tag").trim().isEmpty()) {
                return result(false, "Address needs a house number and a label");
            }
            user.getJSONArray("addresses").put(address);
            return result(true, "Address saved as " + address.getString("tag"));
        });
        server.route("/niki/wallet/update", request -> {
            JSONObject body = new JSONObject(request.body);
            JSONObject user = user(body.optString("userId", null));
            String phone = body.optString("phoneNumber");
            if (user == null || !phone.matches("\\d{10}")) {
                return StubServer.Response.error(400, "wallet not updated");
            }
            JSONArray wallets = user.getJSONArray("wallets");
            for (int i = 0; i < wallets.length(); i++) {
                JSONObject wallet = wallets.getJSONObject(i);
                if (wallet.getString("merchant").equalsIgnoreCase(body.getString("walletType"))) {
                    wallet.put("phoneNumber", phone);
                }
            }
            return new StubServer.Response(200, "text/plain; charset=utf-8",
                    body.getString("walletType") + " wallet linked to " + phone);
        });
        server.route("/niki/reminders/save", request -> {
            JSONObject body = new JSONObject(request.body);
            JSONObject user = user(body.optString("userId", null));
            if (user == null) {
                return result(false, "Unknown user");
            }
            if (body.optString("title").trim().isEmpty()) {
                return result(false, "Reminder needs a title");
            }
            JSONObject reminder = body.has("reminderId") ? find(user, body.getString("reminderId")) : null;
            if (reminder == null) {
                reminder = new JSONObject().put("reminderId", "r-" + (nextReminder++));
                user.getJSONArray("reminders").put(reminder);
            }
            for (String key : new String[]{"title", "domain", "subdomain", "daysOfReminder", "repeatFrequency"}) {
                if (body.has(key)) {
                    reminder.put(key, body.get(key));
                }
            }
            reminder.put("scheduleTime", Long.parseLong(body.getString("scheduleTime")));
            reminder.put("isActive", true);
            return result(true, "Reminder saved");
        });
        server.route("/niki/reminders/toggle", request -> {
            JSONObject body = new JSONObject(request.body);
            JSONObject user = user(body.optString("userId", null));
            JSONObject reminder = user == null ? null : find(user, body.optString("reminderId"));
            if (reminder == null) {
                return result(false, "No such reminder");
            }
            reminder.put("isActive", body.getBoolean("isEnable"));
            return result(true, body.getBoolean("isEnable") ? "Reminder enabled" : "Reminder disabled");
        });
        server.route("/niki/reminders/delete", request -> {
            JSONObject body = new JSONObject(request.body);
            JSONObject user = user(body.optString("userId", null));
            JSONArray ids = body.optJSONArray("reminderIds");
            if (user == null || ids == null || ids.length() == 0) {
                return result(false, "Nothing to delete");
            }
            JSONArray kept = new JSONArray();
            JSONArray reminders = user.getJSONArray("reminders");
            int deleted = 0;
            for (int i = 0; i < reminders.length(); i++) {
                JSONObject reminder = reminders.getJSONObject(i);
                boolean delete = false;
                for (int j = 0; j < ids.length(); j++) {
                    delete |= ids.getString(j).equals(reminder.getString("reminderId"));
                }
                if (delete) {
                    deleted++;
                } else {
                    kept.put(reminder);
                }
            }
            user.put("reminders", kept);
            return result(true, deleted + (deleted == 1 ? " reminder deleted" : " reminders deleted"));
        });
    }

    private static void registerOrders(StubServer server) {
        server.route("/niki/orders", request -> {
            JSONArray all = orders().optJSONArray(String.valueOf(request.param("userId")));
            if (all == null) {
                return StubServer.Response.error(404, "unknown user");
            }
            int page = Integer.parseInt(request.param("page") == null ? "1" : request.param("page"));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * ORDERS_PAGE; i < Math.min(all.length(), page * ORDERS_PAGE); i++) {
                JSONObject order = all.getJSONObject(i);
                JSONObject summary = new JSONObject();
                for (String key : new String[]{"orderId", "domain", "title", "orderStatus", "completedTime", "repeatMessage"}) {
                    if (order.has(key)) {
                        summary.put(key, order.get(key));
                    }
                }
                summary.put("amount", order.getJSONObject("billingInfo").getString("amount"));
                list.put(summary);
            }
            return StubServer.Response.json(new JSONObject().put("orders", list)
                    .put("hasMore", all.length() > page * ORDERS_PAGE).toString());
        });
        server.route("/niki/orders/detail", request -> {
            JSONObject order = order(request.param("sessionId"));
            if (order == null) {
                return StubServer.Response.error(404, "no such order");
            }
            // action URLs point back at this server
            return StubServer.Response.json(order.toString().replace("{base}", "http://" + request.headers.get("host")));
        });
        server.route("/niki/orders/invoice/", request -> {
            JSONObject order = order(request.path.substring("/niki/orders/invoice/".length()));
            return order == null ? result(false, "No such order") : result(true, "Invoice of " + order.getString("orderId") + " sent");
        });
        server.route("/niki/orders/destination", request -> {
            JSONObject order = order(request.param("orderId"));
            if (order == null || !"Cab".equals(order.optString("domain"))) {
                return result(false, "Destination can't be changed for this order");
            }
            order.put("latitude", request.param("latitude")).put("longitude", request.param("longitude"));
            return result(true, "Destination updated");
        });
        server.route("/niki/orders/cancel", request -> {
            JSONObject order = order(request.param("orderId"));
            if (order == null) {
                return result(false, "No such order");
            }
            if ("Cancelled".equals(order.getString("orderStatus"))) {
                return result(false, "This order is already cancelled");
            }
            order.put("orderStatus", "Cancelled");
            return result(true, "Your " + order.getString("domain") + " order has been cancelled");
        });
    }

    private static void registerPromoCodes(StubServer server) {
        server.route("/niki/promocodes", request -> {
            JSONArray merchants = promoCodes().optJSONArray(String.valueOf(request.param("userId")));
            return merchants == null ? StubServer.Response.error(404, "unknown user") : StubServer.Response.json(merchants.toString());
        });
        // Applies a code the merchant offers the user: an unknown or expired code is refused, and
        // Uber codes need the user's Uber login first.
        server.route("/niki/promocodes/apply", request -> {
            JSONObject body = new JSONObject(request.body);
            JSONArray merchants = promoCodes().optJSONArray(body.optString("userId"));
            String code = body.optString("promocode").trim();
            JSONObject merchant = null;
            for (int i = 0; merchants != null && i < merchants.length(); i++) {
                if (merchants.getJSONObject(i).getString("merchant").equalsIgnoreCase(body.optString("merchant"))) {
                    merchant = merchants.getJSONObject(i);
                }
            }
            if (merchant == null) {
                return promoResult(false, "No offers from " + body.optString("merchant") + " for you");
            }
            if ("Uber".equals(merchant.getString("merchant"))) {
                return StubServer.Response.json(new JSONObject().put("status", false)
                        .put("message", "Uber login needed").put("isAuthorized", false).toString());
            }
            JSONArray available = merchant.getJSONArray("availablePromoCode");
            for (int i = 0; i < available.length(); i++) {
                JSONObject offer = available.getJSONObject(i);
                if (offer.getString("promoCode").equalsIgnoreCase(code)) {
                    if (java.time.LocalDate.parse(offer.getString("validity")).isBefore(java.time.LocalDate.now())) {
                        return promoResult(false, offer.getString("promoCode") + " has expired");
                    }
                    merchant.getJSONArray("appliedPromoCode").put(offer);
                    return promoResult(true, offer.getString("promoCode") + " applied: " + offer.getString("offer"));
                }
            }
            return promoResult(false, code + " is not a valid promocode for " + merchant.getString("merchant"));
        });
    }

    private static void registerOnboarding(StubServer server) {
        server.route("/niki/merchant", request -> {
            JSONObject merchant = merchants().getJSONObject("merchants").optJSONObject(String.valueOf(request.param("key")));
            return merchant == null ? StubServer.Response.error(404, "unknown merchant") : StubServer.Response.json(merchant.toString());
        });
        // OTPs go only to the numbers listed in the data (the stand-in for SMS delivery).
        server.route("/niki/otp/send", request -> {
            String phone = new JSONObject(request.body).optString("phoneNumber");
            return merchants().getJSONObject("otp").has(phone) ? result(true, "OTP sent to " + phone)
                    : result(false, "OTP could not be sent to " + phone);
        });
        server.route("/niki/otp/verify", request -> {
            JSONObject body = new JSONObject(request.body);
            String expected = merchants().getJSONObject("otp").optString(body.optString("phoneNumber"), null);
            return expected != null && expected.equals(body.optString("otp")) ? result(true, "Phone number verified")
                    : result(false, "Wrong OTP");
        });
        // The merchant's chat settings and service categories, for the merchant the SDK runs for.
        server.route("/niki/domains", request -> {
            JSONObject merchant = merchants().getJSONObject("merchants").optJSONObject(new JSONObject(request.body).optString("merchantId"));
            return merchant == null || !merchant.has("config") ? StubServer.Response.error(404, "unknown merchant")
                    : StubServer.Response.json(merchant.getJSONObject("config").toString().replace("{base}", "http://" + request.headers.get("host")));
        });
        server.route("/niki/register", request -> {
            JSONObject body = new JSONObject(request.body);
            if (!merchants().getJSONObject("merchants").has(body.optString("merchantId"))) {
                return result(false, "Unknown merchant");
            }
            String phone = body.optString("phoneNumber");
            if (body.optString("name").isEmpty() || !body.optString("email").contains("@") || !phone.matches("\\d{10}")) {
                return result(false, "Name, email and a 10 digit phone number are needed");
            }
            String userId = "u-" + phone;
            JSONObject all = users();
            if (!all.has(userId)) {
                all.put(userId, new JSONObject().put("name", body.getString("name")).put("score", 10).put("addressEnabled", true)
                        .put("addresses", new JSONArray()).put("wallets", new JSONArray()).put("merchants", new JSONArray())
                        .put("reminders", new JSONArray()));
            }
            return StubServer.Response.json(new JSONObject().put("success", true).put("message", "Welcome " + body.getString("name"))
                    .put("userId", userId).toString());
        });
    }

    /** Pages and images the SDK's screens open in its web screen or image views. */
    private static void registerPages(StubServer server) {
        // Track ride: where the cab order stands now.
        server.route("/niki/track/", request -> {
            JSONObject order = order(request.path.substring("/niki/track/".length()));
            if (order == null || !"Cab".equals(order.optString("domain"))) {
                return StubServer.Response.error(404, "no ride to track");
            }
            String ride = "Cancelled".equals(order.getString("orderStatus")) ? "This ride was cancelled"
                    : order.getString("cabType") + " from " + order.getString("pickupLocation") + " at " + order.getString("pickupTime")
                    + " to " + order.getString("drop") + ", by " + order.getJSONObject("poweredBy").getString("merchant");
            return page(order.getString("title"), "<p>" + ride + "</p>");
        });
        // The offers page: every merchant's promocodes that are still valid.
        server.route("/niki/offers/", request -> {
            StringBuilder items = new StringBuilder();
            java.util.Set<String> listed = new java.util.HashSet<>();
            for (java.util.Iterator<?> users = promoCodes().keys(); users.hasNext(); ) {
                JSONArray merchants = promoCodes().getJSONArray((String) users.next());
                for (int i = 0; i < merchants.length(); i++) {
                    JSONArray codes = merchants.getJSONObject(i).getJSONArray("availablePromoCode");
                    for (int j = 0; j < codes.length(); j++) {
                        JSONObject code = codes.getJSONObject(j);
                        String item = merchants.getJSONObject(i).getString("merchant") + ": " + code.getString("promoCode") + ", " + code.getString("offer");
                        if (!java.time.LocalDate.parse(code.getString("validity")).isBefore(java.time.LocalDate.now()) && listed.add(item)) {
                            items.append("<li>").append(item).append("</li>");
                        }
                    }
                }
            }
            return page("Available offers", "<ul>" + items + "</ul>");
        });
        // The score image of "improve my experience": a square filled from the bottom up to the score.
        server.route("/niki/assets/sdk-extra-icons/", request -> {
            JSONObject icons = new JSONObject(StubServer.data("niki/icons.json"));
            String name = request.path.substring("/niki/assets/sdk-extra-icons/".length()).replaceFirst("\\.png$", "");
            if (!icons.getJSONObject("scores").has(name)) {
                return StubServer.Response.error(404, "no icon " + name);
            }
            int size = icons.getInt("size");
            int filledFrom = size - size * icons.getJSONObject("scores").getInt(name) / 100;
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < size; y++) {
                int rgb = Integer.parseInt(icons.getString(y >= filledFrom ? "filled" : "empty").substring(1), 16);
                for (int x = 0; x < size; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return StubServer.Response.image("image/png", png.toByteArray());
        });
        // Stand-in for Uber's sign-in page (promocodes of Uber need it): the sign-in is always
        // cancelled, answered as OAuth's access_denied for the state the app sent.
        server.route("/niki/uber/oauth/authorize", request -> {
            // client_id and redirect_uri are never checked and nothing redirects: the error comes
            // back as a page, where an OAuth 2.0 authorization server returns access_denied and
            // the state by redirecting to the client's redirect URI.
            if (!"code".equals(request.param("response_type")) || request.param("state") == null) {
                return StubServer.Response.error(400, "invalid_request");
            }
            return page("Uber sign-in", "<p>Sign-in cancelled</p><p>error=access_denied&amp;state="
                    + request.param("state").replace("&", "&amp;").replace("<", "&lt;") + "</p>");
        });
    }

    private static StubServer.Response page(String title, String body) {
        return new StubServer.Response(200, "text/html; charset=utf-8",
                "<!DOCTYPE html>\n<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    private static synchronized JSONObject merchants() throws Exception {
        if (merchants == null) {
            merchants = new JSONObject(StubServer.data("niki/merchants.json"));
        }
        return merchants;
    }

    private static StubServer.Response promoResult(boolean status, String message) throws Exception {
        return StubServer.Response.json(new JSONObject().put("status", status).put("message", message).toString());
    }

    private static synchronized JSONObject promoCodes() throws Exception {
        if (promoCodes == null) {
            promoCodes = new JSONObject(StubServer.data("niki/promocodes.json"));
        }
        return promoCodes;
    }

    private static synchronized JSONObject orders() throws Exception {
        if (orders == null) {
            orders = new JSONObject(StubServer.data("niki/orders.json"));
        }
        return orders;
    }

    private static JSONObject order(String orderId) throws Exception {
        JSONObject all = orders();
        for (java.util.Iterator<?> users = all.keys(); users.hasNext(); ) {
            JSONArray list = all.getJSONArray((String) users.next());
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("orderId").equals(orderId)) {
                    return list.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private static StubServer.Response result(boolean success, String message) throws Exception {
        return StubServer.Response.json(new JSONObject().put("success", success).put("message", message).toString());
    }

    private static synchronized JSONObject users() throws Exception {
        if (users == null) {
            users = new JSONObject(StubServer.data("niki/users.json"));
        }
        return users;
    }

    private static JSONObject user(String userId) throws Exception {
        return userId == null ? null : users().optJSONObject(userId);
    }

    private static JSONObject find(JSONObject user, String reminderId) throws Exception {
        JSONArray reminders = user.getJSONArray("reminders");
        for (int i = 0; i < reminders.length(); i++) {
            if (reminders.getJSONObject(i).getString("reminderId").equals(reminderId)) {
                return reminders.getJSONObject(i);
            }
        }
        return null;
    }
}
