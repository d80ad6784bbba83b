package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints of the hotels SDK: the map-view search (the hotels of data/hotels/hotels.json that lie
 * inside the requested map bounds, for the requested location unless nearby hotels are asked for,
 * sorted and paged as requested) and the wishlist (add with POST, remove with DELETE ?hotelId=),
 * kept per signed-in user (the Authorization header); without one the wishlist answers 401.
 */
final class HotelRoutes {
    private static final String BASE = "/accommodation-search/api/v1/accommodations/";
    /** Wishlisted hotel ids by the user's Authorization header. */
    private static final Map<String, Set<Long>> WISHLISTS = new HashMap<>();

    static void register(StubServer server) {
        server.route(BASE + "map-view", request -> {
            if (!"POST".equals(request.method)) {
                return StubServer.Response.error(405, "map-view takes POST");
            }
            JSONObject search = new JSONObject(request.body);
            JSONObject bounds = search.getJSONObject("mapViewLocationDetails");
            JSONObject ne = bounds.getJSONObject("northEast");
            JSONObject sw = bounds.getJSONObject("southWest");
            String locationId = search.getString("locationId");
            boolean nearby = search.optBoolean("isNearByHotelsEnabled");
            Set<Long> wishlist = wishlist(request.headers.get("authorization"));
            List<JSONObject> found = new ArrayList<>();
            JSONArray hotels = hotels();
            for (int i = 0; i < hotels.length(); i++) {
                JSONObject hotel = hotels.getJSONObject(i);
                double lat = hotel.getDouble("lat");
                double lon = hotel.getDouble("lon");
                boolean inside = lat <= ne.getDouble("lat") && lat >= sw.getDouble("lat")
                        && lon <= ne.getDouble("lon") && lon >= sw.getDouble("lon");
                boolean ofLocation = nearby || contains(hotel.getJSONArray("locationIds"), locationId);
                if (inside && ofLocation) {
                    found.add(hotel);
                }
            }
            // Price sorts put sold-out hotels (no fare) last; any other order is by user rating.
            if (search.optString("sortCriteria").toUpperCase().contains("PRICE")) {
                found.sort(Comparator.comparingInt(h -> h.isNull("fare") ? Integer.MAX_VALUE : h.optInt("fare")));
            } else {
                found.sort(Comparator.comparingDouble((JSONObject h) -> Double.parseDouble(h.optString("userRating", "0"))).reversed());
            }
            int pageSize = Math.max(1, search.optInt("pageSize", 20));
            int from = Math.max(0, search.optInt("pageNumber", 0)) * pageSize;
            String host = "http://" + request.headers.getOrDefault("host", "127.0.0.1");
            JSONArray list = new JSONArray();
            for (int i = from; i < found.size() && i < from + pageSize; i++) {
                list.put(inventoryInfo(found.get(i), wishlist, host));
            }
            return StubServer.Response.json(new JSONObject().put("data", new JSONObject()
                    .put("result", new JSONObject().put("inventoryInfoList", list))
                    .put("metaData", "found " + found.size())).toString());
        });

        server.route(BASE + "wishlist", request -> {
            String user = request.headers.get("authorization");
            if (user == null || user.isEmpty()) {
                return StubServer.Response.error(401, "Sign in to use the wishlist");
            }
            Set<Long> wishlist = wishlist(user);
            if ("POST".equals(request.method)) {
                JSONObject add = new JSONObject(request.body);
                long hotelId = add.getLong("hotelId");
                if (hotel(hotelId) == null) {
                    return error(404, "No hotel " + hotelId);
                }
                synchronized (WISHLISTS) {
                    wishlist.add(hotelId);
                }
                return wishlistAnswer(hotel(hotelId).getString("name") + " added to your wishlist");
            }
            if ("DELETE".equals(request.method)) {
                String id = request.param("hotelId");
                long hotelId = id == null ? -1 : Long.parseLong(id);
                synchronized (WISHLISTS) {
                    if (!wishlist.remove(hotelId)) {
                        return error(404, "Hotel " + hotelId + " is not on your wishlist");
                    }
                }
                return wishlistAnswer(hotel(hotelId).getString("name") + " removed from your wishlist");
            }
            return StubServer.Response.error(405, "wishlist takes POST or DELETE");
        });
    }

    private static JSONArray hotels() throws JSONException {
        return new JSONObject(StubServer.data("hotels/hotels.json")).getJSONArray("hotels");
    }

    private static JSONObject hotel(long hotelId) throws JSONException {
        JSONArray hotels = hotels();
        for (int i = 0; i < hotels.length(); i++) {
            if (hotels.getJSONObject(i).getLong("hotelId") == hotelId) {
                return hotels.getJSONObject(i);
            }
        }
        return null;
    }

    private static Set<Long> wishlist(String user) {
        synchronized (WISHLISTS) {
            return WISHLISTS.computeIfAbsent(user == null ? "" : user, k -> new LinkedHashSet<>());
        }
    }

    private static boolean contains(JSONArray values, String value) throws JSONException {
        for (int i = 0; i < values.length(); i++) {
            if (values.getString(i).equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** One hotel in the InventoryInfoDTO shape, its wishlist flag from the user's wishlist. */
    private static JSONObject inventoryInfo(JSONObject hotel, Set<Long> wishlist, String host) throws JSONException {
        long hotelId = hotel.getLong("hotelId");
        JSONArray images = new JSONArray();
        JSONArray paths = hotel.getJSONArray("images");
        for (int i = 0; i < paths.length(); i++) {
            images.put(new JSONObject().put("pictureId", hotelId + "-" + (i + 1)).put("url", host + paths.getString(i)).put("rank", i + 1));
        }
        JSONArray amenities = new JSONArray();
        if (!hotel.isNull("amenities")) {
            JSONArray names = hotel.getJSONArray("amenities");
            for (int i = 0; i < names.length(); i++) {
                amenities.put(new JSONObject().put("name", names.getString(i)));
            }
        }
        JSONObject fare = null;
        if (!hotel.isNull("fare")) {
            int price = hotel.getInt("fare");
            fare = new JSONObject().put("displayedBaseFare", price).put("baseFare", (double) price)
                    .put("markUpFare", JSONObject.NULL).put("markupDiscountPercent", hotel.isNull("discount") ? JSONObject.NULL : hotel.get("discount"))
                    .put("totalDiscount", 0.0).put("totalBaseFare", (double) price);
        }
        synchronized (WISHLISTS) {
            return new JSONObject()
                    .put("locationId", hotel.getLong("locationId"))
                    .put("hotelId", hotelId)
                    .put("name", hotel.getString("name"))
                    .put("locality", hotel.getString("locality"))
                    .put("city", hotel.getString("city"))
                    .put("userRating", hotel.getString("userRating"))
                    .put("userRatingCategory", hotel.isNull("userRatingCategory") ? JSONObject.NULL : hotel.get("userRatingCategory"))
                    .put("starRating", hotel.isNull("starRating") ? JSONObject.NULL : hotel.get("starRating"))
                    .put("userRatingCount", hotel.isNull("userRatingCount") ? JSONObject.NULL : hotel.get("userRatingCount"))
                    .put("imageInfoList", images)
                    .put("topOfferings", new JSONArray())
                    .put("wishlistInfo", new JSONObject().put("isWishlisted", wishlist.contains(hotelId)))
                    .put("amenities", amenities)
                    .put("geoLocationInfo", new JSONObject().put("lat", hotel.getDouble("lat")).put("lon", hotel.getDouble("lon")))
                    .put("fareDetail", fare == null ? JSONObject.NULL : fare)
                    .put("hotelInfoToken", "hit-" + hotelId + "-" + hotel.getLong("locationId"))
                    .put("distanceFromSearchedEntity", JSONObject.NULL);
        }
    }

    private static StubServer.Response wishlistAnswer(String message) throws JSONException {
        return StubServer.Response.json(new JSONObject().put("data", new JSONObject()
                .put("success", true).put("message", message)).toString());
    }

    private static StubServer.Response error(int code, String message) throws JSONException {
        return StubServer.Response.json(new JSONObject().put("error", new JSONObject()
                .put("code", code).put("message", message)).toString());
    }
}
