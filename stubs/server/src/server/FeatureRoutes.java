package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Endpoints of the SDK features: the IRCTC Aadhaar-link page the link screen opens (its form calls
 * the screen's "jalronoEvents" bridge: link requested for a 12-digit Aadhaar number, failed
 * otherwise), the script loader the screen adds to each page, and the food widget's order
 * confirmation (the trains SDK's food-order service).
 */
final class FeatureRoutes {
    static void register(StubServer server) {
        server.route("/nget/train-search", request ->
                new StubServer.Response(200, "text/html; charset=utf-8", StubServer.data("feature/aadhaar-link.html")));

        // The loader names the page it was added to, so a page can tell it was loaded for it.
        server.route("/ixi-api/scriptLoadTrains.js", request -> {
            String referer = request.headers.getOrDefault("referer", "");
            return new StubServer.Response(200, "application/javascript; charset=utf-8",
                    "window.jalronoScriptLoadedFor = '" + referer.replace("'", "") + "';");
        });

        // Confirms a food order: the resume link of the partner's order page for the station,
        // restaurant and items chosen, with the item count and the amount; no items, no order.
        server.route("/api/v1/food-order/confirm", request -> {
            JSONObject body = new JSONObject(request.body);
            JSONArray items = body.getJSONArray("selectedMenuItems");
            int count = 0;
            double amount = 0;
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                count += item.getInt("quantity");
                amount += item.getDouble("price") * item.getInt("quantity");
            }
            if (count == 0) {
                return StubServer.Response.error(400, "No food items selected");
            }
            String url = System.getProperty(StubServer.BASE_PROPERTY) + "/food/order/resume"
                    + "?pnr=" + encode(body.getString("pnrNumber"))
                    + "&station=" + encode(body.getString("stationCode"))
                    + "&restaurant=" + encode(body.getString("restaurantId"))
                    + "&items=" + count
                    + "&amount=" + Math.round(amount);
            JSONObject resume = new JSONObject().put("url", url).put("active", true);
            return StubServer.Response.json(new JSONObject().put("data",
                    new JSONObject().put("actionButtons", new JSONObject().put("resume", resume))).toString());
        });
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
