/*
 * Builds the full address of each Niki server call by appending a fixed path to ApiUrls.BASE_URL
 * plus "/niki", once when the class loads.
 */
package com.dalrinex.webservices;

import com.bradevik.lite.app.ApiUrls;

/** Addresses of the Niki server, all under the app's base address. */
public class ApiEndpoints {
    /**
     * Every endpoint below is built from this, so changing it moves all of them.
     */
    public static final String BASE_URL = ApiUrls.BASE_URL + "/niki";

    public static final String DOMAIN_UPDATE_URL = BASE_URL + "/domains";
    public static final String WALLET_UPDATE = BASE_URL + "/wallet/update";
    /**
     * The same string as WALLET_UPDATE under a second name.
     */
    public static final String UPDATE_WALLET_URL = WALLET_UPDATE;
    public static final String IYE_DETAILS = BASE_URL + "/iye/details";
    public static final String ADDRESSES = BASE_URL + "/addresses";
    public static final String SAVE_ADDRESS = BASE_URL + "/addresses/save";
    public static final String SAVE_REMINDER = BASE_URL + "/reminders/save";
    public static final String TOGGLE_REMINDER = BASE_URL + "/reminders/toggle";
    public static final String DELETE_REMINDERS = BASE_URL + "/reminders/delete";
    public static final String PAST_ORDERS = BASE_URL + "/orders";
    public static final String ORDER_DETAIL = BASE_URL + "/orders/detail";
    /**
     * The only address ending in '/'; a caller that appends a segment gets "/orders/invoice/"
     * followed by that segment.
     */
    public static final String SEND_INVOICE = BASE_URL + "/orders/invoice/";
    public static final String UPDATE_DESTINATION = BASE_URL + "/orders/destination";
    public static final String CANCEL_ORDER = BASE_URL + "/orders/cancel";
    public static final String GET_PROMO_CODES = BASE_URL + "/promocodes";
    public static final String APPLY_PROMO_CODE = BASE_URL + "/promocodes/apply";
    public static final String MERCHANT_INFO = BASE_URL + "/merchant";
    public static final String REGISTER = BASE_URL + "/register";
    public static final String SEND_OTP = BASE_URL + "/otp/send";
    public static final String VERIFY_OTP = BASE_URL + "/otp/verify";
    public static final String MIXPANEL = BASE_URL + "/mixpanel";
}
