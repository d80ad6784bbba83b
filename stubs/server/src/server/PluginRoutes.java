package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of the plug-ins: the messaging SDK's servers under /ixtelin (enabled status, SDK
 * configuration, real-time rules with their hash, and the events it sends).
 */
final class PluginRoutes {

    /** Events received, by app id, in the order they came. */
    private static final Map<String, JSONArray> EVENTS = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        // /ixtelin/v2/api/<app-id>/sdk/enabled-status?sdk_version=: on for a known app whose SDK
        // is at least the app's minimum version; the hash is that of the app's configuration.
        server.route("/ixtelin/v2/api/", request -> {
            String[] parts = request.path.split("/");
            if (parts.length < 7 || !"enabled-status".equals(parts[6])) {
                return StubServer.Response.error(404, "no endpoint " + request.path);
            }
            String appId = parts[4];
            JSONObject app = new JSONObject(StubServer.data("plugins/apps.json")).optJSONObject(appId);
            double version = Double.parseDouble(request.param("sdk_version") == null ? "0" : request.param("sdk_version"));
            boolean enabled = app != null && app.optBoolean("enabled") && version >= app.optDouble("min_sdk_version", 0);
            JSONObject answer = new JSONObject().put("enabled", enabled);
            if (enabled) {
                answer.put("hash", hash(config(appId).toString()));
            }
            return StubServer.Response.json(answer.toString());
        });
        // /ixtelin/v2/api/config?appId=: the app's SDK configuration.
        server.route("/ixtelin/v2/api/config", request -> {
            JSONObject config = config(request.param("appId"));
            return config == null ? StubServer.Response.error(404, "unknown app")
                    : StubServer.Response.json(config.toString());
        });
        // /ixtelin/v1/sync/validate?appId&userId&actionType: the hash of the app's rules of that type.
        server.route("/ixtelin/v1/sync/validate", request -> {
            JSONArray rules = rules(request.param("appId"), request.param("actionType"));
            return rules == null ? StubServer.Response.error(404, "unknown app")
                    : StubServer.Response.json(new JSONObject().put("hash", hash(rules.toString())).toString());
        });
        // /ixtelin/v1/sync/rta?appId&userId&version: the app's real-time rules.
        server.route("/ixtelin/v1/sync/rta", request -> {
            JSONArray rules = rules(request.param("appId"), "rta");
            return rules == null ? StubServer.Response.error(404, "unknown app")
                    : StubServer.Response.json(new JSONObject().put("configs", rules).toString());
        });
        // POST a chunk of events (to a known app); GET lists what an app sent.
        server.route("/ixtelin/v1/sync/events", request -> {
            String appId = request.param("appId");
            if (config(appId) == null) {
                return StubServer.Response.error(404, "unknown app");
            }
            JSONArray received = EVENTS.computeIfAbsent(appId, k -> new JSONArray());
            if ("GET".equals(request.method)) {
                synchronized (received) {
                    return StubServer.Response.json(received.toString());
                }
            }
            JSONObject chunk = new JSONObject(request.body);
            JSONArray events = chunk.getJSONArray("events");
            synchronized (received) {
                for (int i = 0; i < events.length(); i++) {
                    received.put(events.getJSONObject(i).put("session_id", chunk.optString("session_id"))
                            .put("user_id", request.param("userId")));
                }
            }
            return StubServer.Response.json(new JSONObject().put("received", events.length()).toString());
        });
    }

    private static JSONObject config(String appId) throws Exception {
        return appId == null ? null : new JSONObject(StubServer.data("plugins/config.json")).optJSONObject(appId);
    }

    private static JSONArray rules(String appId, String actionType) throws Exception {
        JSONObject app = appId == null ? null : new JSONObject(StubServer.data("plugins/rules.json")).optJSONObject(appId);
        return app == null ? null : app.optJSONArray(actionType == null ? "rta" : actionType);
    }

    private static String hash(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
