package com.dalrinex.webservices;

/** Answer of MerchantInfoTask: the merchant's settings (JSON text) or why they could not be had. */
public interface MerchantCallback {
    void onSuccess(String result);

    void onFailure(String message);
}
