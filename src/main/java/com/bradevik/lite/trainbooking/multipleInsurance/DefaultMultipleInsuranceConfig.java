package com.bradevik.lite.trainbooking.multipleInsurance;

import com.bradevik.lite.app.AppRemoteConfig;

import org.json.JSONObject;

/*
 * Home-branch copy of DefaultMultipleInsuranceConfig.kt (still out of the build: its model needs
 * the SDK's insurance config types). It reads the same key; drop this file once the .kt is built.
 */
public class DefaultMultipleInsuranceConfig implements MultipleInsuranceConfig {

    @Override
    public boolean isFeatureEnabled() {
        try {
            return new JSONObject(AppRemoteConfig.getInstance().getString("trainSdkMultipleInsuranceConfigV1"))
                    .optBoolean("isFeatureEnabled", false);
        } catch (Exception e) {
            return false;
        }
    }
}
