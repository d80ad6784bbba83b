package com.bradevik.models;

import org.json.JSONObject;

/**
 * One payment option of the pre-booking answer's "paymentMethods" list, the same keys the classic
 * summary reads: MappingName (the option's type and code), PaymentName, PaymentText, DiscountText,
 * Logo.
 */
public class PaymentMethod {
    public String type;
    public String code;
    public String name;
    public String subText;
    public String discountMessage;
    public String logoUrl;

    public PaymentMethod(JSONObject json) {
        type = json.optString("MappingName");
        code = type;
        name = json.optString("PaymentName");
        subText = json.isNull("PaymentText") ? null : json.optString("PaymentText");
        discountMessage = json.isNull("DiscountText") ? "" : json.optString("DiscountText");
        logoUrl = json.isNull("Logo") ? null : json.optString("Logo");
    }
}
