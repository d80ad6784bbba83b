package server;

import org.json.JSONArray;
import org.json.JSONObject;

/** Endpoints of the start: the station/city list and the wallet balance. */
final class StartRoutes {
    static void register(StubServer server) {
        // stations.json holds each entry once; the list answered is the one of the asked language,
        // English names where a language has none.
        server.route("/api/stations/list", request -> {
            JSONObject all = new JSONObject(StubServer.data("start/stations.json"));
            String lang = request.param("lang");
            JSONArray list = all.optJSONArray(lang == null ? "en" : lang);
            return StubServer.Response.json((list == null ? all.getJSONArray("en") : list).toString());
        });
        // Balances by device id; a device the server has not seen has 0.
        server.route("/api/wallet/balance", request -> {
            JSONObject balances = new JSONObject(StubServer.data("start/wallets.json"));
            String deviceId = request.param("deviceId");
            if (deviceId == null || deviceId.isEmpty()) {
                return StubServer.Response.error(400, "deviceId missing");
            }
            String balance = balances.optString(deviceId, "0");
            // The payment screens read the same balance as "Points" (paise) and "Error".
            return StubServer.Response.json(new JSONObject()
                    .put("deviceId", deviceId)
                    .put("balance", balance)
                    .put("Points", String.valueOf(Math.round(Double.parseDouble(balance) * 100)))
                    .put("Error", "null").toString());
        });
    }
}
