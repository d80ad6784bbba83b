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
    private static int nextReminder = 100;

    static void register(StubServer server) {
        // Mixpanel's event upload of the Niki SDK: answers 1 (accepted) for each batch.
        server.route("/niki/mixpanel", request -> new StubServer.Response(200, "text/plain", "1"));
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

    private static StubServer.Response result(boolean success, String message) throws Exception {
        return StubServer.Response.json(new JSONObject().put("success", success).put("message", message).toString());
    }

    private static synchronized JSONObject user(String userId) throws Exception {
        if (users == null) {
            users = new JSONObject(StubServer.data("niki/users.json"));
        }
        return userId == null ? null : users.optJSONObject(userId);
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
