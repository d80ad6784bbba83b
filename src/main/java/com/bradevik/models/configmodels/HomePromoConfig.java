package com.bradevik.models.configmodels;

/** The "HomePromoConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class HomePromoConfig {

    private final org.json.JSONObject json;

    public HomePromoConfig() {
        this(ConfigJson.read("HomePromoConfig"));
    }

    public HomePromoConfig(org.json.JSONObject json) {
        this.json = json;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public HomePromoConfig getInstance(Object configStore) {
            return new HomePromoConfig();
        }
    }

    public String getPlanSource() {
        return json.optString("planSource", "");
    }

    public String getPlanType() {
        return json.optString("planType", "");
    }

}
