package com.bradevik.lite.trainbooking.travelGuarantee;

import com.bradevik.lite.app.AppRemoteConfig;

import org.json.JSONObject;

/** The travel guarantee switches of the remote config ("TravelGuaranteeConfig" JSON). */
public class TravelGuaranteeConfig {
    public static final Companion Companion = new Companion();

    private final JSONObject json;

    private TravelGuaranteeConfig(JSONObject json) {
        this.json = json;
    }

    public static TravelGuaranteeConfig getInstance() {
        try {
            return new TravelGuaranteeConfig(new JSONObject(AppRemoteConfig.getInstance().getString("TravelGuaranteeConfig")));
        } catch (Exception e) {
            return new TravelGuaranteeConfig(new JSONObject());
        }
    }

    public boolean getEnableTg() {
        return json.optBoolean("enableTg", false);
    }

    public static final class Companion {
        public boolean isEnabled() {
            return getInstance().getEnableTg();
        }

        public boolean isHomeBannerEnabled() {
            return getInstance().json.optBoolean("homeBannerEnabled", false);
        }

        public String getHomeBannerUrl() {
            return getInstance().json.optString("homeBannerUrl", "");
        }
    }
}
