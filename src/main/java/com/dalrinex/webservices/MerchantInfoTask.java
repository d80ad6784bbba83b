package com.dalrinex.webservices;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrinex.utils.AppConfig;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Loads the settings of the merchant the SDK was set up with (its unique key) and keeps its name
 * and whether it sends onboarding data. The callback runs on the worker thread.
 */
public class MerchantInfoTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final String uniqueKey;
    private final MerchantCallback callback;

    public MerchantInfoTask(Context context, String uniqueKey, MerchantCallback callback) {
        this.context = context.getApplicationContext();
        this.uniqueKey = uniqueKey;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", uniqueKey);
        String response = ApiClient.get(ApiEndpoints.MERCHANT_INFO, params);
        if (response == null) {
            callback.onFailure("Merchant details could not be loaded");
            return null;
        }
        try {
            JSONObject merchant = new JSONObject(response);
            AppConfig.getInstance(context).putString("niki-sdk-merchant-name", merchant.getString("name"));
            AppConfig.getInstance(context).putBoolean("onboard-data-available", merchant.optBoolean("onboardData"));
            callback.onSuccess(response);
        } catch (Exception e) {
            callback.onFailure("Merchant details could not be loaded");
        }
        return null;
    }
}
