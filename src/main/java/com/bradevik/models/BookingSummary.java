package com.bradevik.models;

import org.json.JSONObject;

/**
 * The payment screen's offer banner settings (remote config "HuaweiPayScreenBannerConfig"): whether
 * the offer line shows, and which payment method's discount text it takes, else the fallback's.
 */
public class BookingSummary {
    private final boolean offerEnabled;
    private final String preferredPaymentMethod;
    private final String fallbackPaymentMethod;

    public BookingSummary(JSONObject json) {
        offerEnabled = json.optBoolean("isOfferEnabled", false);
        preferredPaymentMethod = json.optString("preferredPaymentMethod", "");
        fallbackPaymentMethod = json.optString("fallbackPaymentMethod", "");
    }

    public boolean isOfferEnabled() {
        return offerEnabled;
    }

    public String getPreferredPaymentMethod() {
        return preferredPaymentMethod;
    }

    public String getFallbackPaymentMethod() {
        return fallbackPaymentMethod;
    }
}
