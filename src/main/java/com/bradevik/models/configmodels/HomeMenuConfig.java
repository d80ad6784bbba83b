/*
 * Home menu settings read from the "HomeMenuConfig" key once per instance. They cover an icon URL,
 * offer color, offer text and tab title for each of the bus, flight, hotel and train tabs, plus
 * tab switches, ordering and style flags, and redirect targets. Getters answer from the object
 * held in json, giving "" for strings and false for flags when a field is absent or the key could
 * not be parsed. Companion.getInstance and PROVIDER.get both return a new instance, so each call
 * re-reads the remote config.
 */
package com.bradevik.models.configmodels;

/** The "HomeMenuConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class HomeMenuConfig {

    /**
     * Never null when built through the no-argument constructor, since ConfigJson.read falls back
     * to an empty object.
     */
    private final org.json.JSONObject json;

    public HomeMenuConfig() {
        this(ConfigJson.read("HomeMenuConfig"));
    }

    public HomeMenuConfig(org.json.JSONObject json) {
        this.json = json;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public HomeMenuConfig getInstance(Object configStore) {
            return new HomeMenuConfig();
        }
    }

    /**
     * A second factory with the same effect as Companion.getInstance; neither one caches its
     * result.
     */
    public static final Provider PROVIDER = new Provider();

    public static final class Provider {
        public HomeMenuConfig get(Object configStore) {
            return new HomeMenuConfig();
        }
    }

    public String getActionValue() {
        return json.optString("actionValue", "");
    }

    public String getBusEventName() {
        return json.optString("busEventName", "");
    }

    public String getBusIconUrl() {
        return json.optString("busIconUrl", "");
    }

    /**
     * Colors come back as the raw stored text, for example "#FF5722". Parsing is left to the
     * caller, and an absent field gives "" rather than a default color.
     */
    public String getBusOfferColor() {
        return json.optString("busOfferColor", "");
    }

    public String getBusOfferText() {
        return json.optString("busOfferText", "");
    }

    public String getBusTabTitle() {
        return json.optString("busTabTitle", "");
    }

    public String getFlightEventName() {
        return json.optString("flightEventName", "");
    }

    public String getFlightIconUrl() {
        return json.optString("flightIconUrl", "");
    }

    public String getFlightOfferColor() {
        return json.optString("flightOfferColor", "");
    }

    public String getFlightOfferText() {
        return json.optString("flightOfferText", "");
    }

    /**
     * Flight is the only service with a second event name and its own URL. Bus has one event name,
     * while hotel and train have none in this config.
     */
    public String getFlightSecondaryEventName() {
        return json.optString("flightSecondaryEventName", "");
    }

    public String getFlightTabTitle() {
        return json.optString("flightTabTitle", "");
    }

    public String getFlightUrl() {
        return json.optString("flightUrl", "");
    }

    public String getHotelIconUrl() {
        return json.optString("hotelIconUrl", "");
    }

    public String getHotelOfferColor() {
        return json.optString("hotelOfferColor", "");
    }

    public String getHotelOfferText() {
        return json.optString("hotelOfferText", "");
    }

    public String getHotelTabTitle() {
        return json.optString("hotelTabTitle", "");
    }

    public String getRedirectUrl() {
        return json.optString("redirectUrl", "");
    }

    public String getServicesDeepLink() {
        return json.optString("servicesDeepLink", "");
    }

    public String getTrainIconUrl() {
        return json.optString("trainIconUrl", "");
    }

    public String getTrainOfferColor() {
        return json.optString("trainOfferColor", "");
    }

    public String getTrainOfferText() {
        return json.optString("trainOfferText", "");
    }

    public String getTrainTabTitle() {
        return json.optString("trainTabTitle", "");
    }

    /**
     * Each tab switch defaults to false, so with an empty config isBusTabEnabled,
     * isFlightTabEnabled and isHotelTabEnabled all return false. There is no train switch here.
     */
    public boolean isBusTabEnabled() {
        return json.optBoolean("busTabEnabled", false);
    }

    public boolean isCategoryTabHidden() {
        return json.optBoolean("categoryTabHidden", false);
    }

    public boolean isCustomStyleEnabled() {
        return json.optBoolean("customStyleEnabled", false);
    }

    /**
     * optBoolean also accepts the strings "true" and "false" in any letter case, so a config
     * holding "true" as text still returns true.
     */
    public boolean isFlightBeforeBus() {
        return json.optBoolean("flightBeforeBus", false);
    }

    public boolean isFlightTabEnabled() {
        return json.optBoolean("flightTabEnabled", false);
    }

    public boolean isHiddenForIrctcApp() {
        return json.optBoolean("hiddenForIrctcApp", false);
    }

    public boolean isHotelTabEnabled() {
        return json.optBoolean("hotelTabEnabled", false);
    }

    public boolean isNewStyle() {
        return json.optBoolean("newStyle", false);
    }

}
