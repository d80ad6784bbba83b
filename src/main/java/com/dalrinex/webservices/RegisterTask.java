/*
 * Posts the registration JSON on a worker thread. When the reply has "success", it stores the
 * returned user id in AppConfig before marking the task registered. onPostExecute reports
 * onSuccess, or onFailure with the server's message or a fixed retry text.
 */
package com.dalrinex.webservices;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrinex.utils.AppConfig;
import com.dalrinex.utils.RegistrationCallback;

import org.json.JSONObject;

/**
 * Registers the user (the JSON the register screen built) and keeps the user id the server gives.
 * The callback runs on the main thread.
 */
public class RegisterTask extends AsyncTask<Void, Void, String> {
    private final Context context;
    private final RegistrationCallback callback;
    private final String body;
    private boolean registered;

    public RegisterTask(Context context, RegistrationCallback callback, String body) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.body = body;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String response = ApiClient.post(ApiEndpoints.REGISTER, body);
        if (response == null) {
            // A null response skips parsing, so registered stays false and this text reaches
            // onFailure.
            return "Registration failed, please try again";
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optBoolean("success")) {
                // If "userId" is missing, getString throws before registered is set. A success
                // reply without an id is therefore reported as a failure with the retry text.
                AppConfig.getInstance(context).putString("niki-sdk-user-id", json.getString("userId"));
                registered = true;
            }
            return json.optString("message");
        } catch (Exception e) {
            return "Registration failed, please try again";
        }
    }

    @Override
    protected void onPostExecute(String message) {
        if (registered) {
            callback.onSuccess();
        } else {
            callback.onFailure(message);
        }
    }
}
