/*
 * Reads the travel guarantee switches from the remote config string as JSON and falls back to an
 * empty object when that fails, so every getter then returns its default. Each getInstance call
 * fetches and parses the config again, so the Companion helpers and getConfigModel read the value
 * current at that call. ConfigModel and TgRequestParams are views over the top-level object and
 * its nested "tgRequestParams" object.
 */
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

    /**
     * The travel guarantee content the trains SDK is asked for: its content variant, insurance type
     * and plan name ("contentVariant", "insuranceType", "tgRequestParams"."tgPlanName"), with the
     * SDK's defaults.
     */
    public static ConfigModel getConfigModel() {
        return new ConfigModel(getInstance().json);
    }

    public static final class ConfigModel {
        private final JSONObject json;

        private ConfigModel(JSONObject json) {
            this.json = json;
        }

        public String getContentVariant() {
            return json.optString("contentVariant", "1");
        }

        public String getInsuranceType() {
            return json.optString("insuranceType", "TRAVEL_GUARANTEE");
        }

        public TgRequestParams getTgRequestParams() {
            // A missing or non-object "tgRequestParams" becomes an empty object, so getTgPlanName
            // falls back to "TG-P1".
            JSONObject params = json.optJSONObject("tgRequestParams");
            return new TgRequestParams(params == null ? new JSONObject() : params);
        }
    }

    public static final class TgRequestParams {
        private final JSONObject json;

        private TgRequestParams(JSONObject json) {
            this.json = json;
        }

        public String getTgPlanName() {
            return json.optString("tgPlanName", "TG-P1");
        }
    }
}
