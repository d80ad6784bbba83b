/*
 * Posts a small JSON body to either the send-OTP or the verify-OTP endpoint, built by the two
 * static factories, and reads "success" and "message" from the reply. The worker thread stores the
 * success flag and returns the message. onPostExecute then calls onSuccess or onFailure with that
 * message.
 */
package com.dalrinex.webservices;

import android.os.AsyncTask;

import com.dalrinex.utils.RegistrationCallback;

import org.json.JSONObject;

/**
 * Asks the server to send an OTP to a phone number, or checks the OTP the user typed. The
 * callback runs on the main thread.
 */
public class OtpTask extends AsyncTask<Void, Void, String> {
    private final String url;
    private final String body;
    private final RegistrationCallback callback;
    private boolean success;

    /**
     * Private, so every task is built through send or verify, which fix the endpoint and the body
     * shape together.
     */
    private OtpTask(String url, String body, RegistrationCallback callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    /**
     * The throws clause comes from JSONObject.put; the body is {"phoneNumber": ...}.
     */
    public static OtpTask send(String phoneNumber, RegistrationCallback callback) throws Exception {
        return new OtpTask(ApiEndpoints.SEND_OTP, new JSONObject().put("phoneNumber", phoneNumber).toString(), callback);
    }

    public static OtpTask verify(String phoneNumber, String otp, RegistrationCallback callback) throws Exception {
        return new OtpTask(ApiEndpoints.VERIFY_OTP, new JSONObject().put("phoneNumber", phoneNumber).put("otp", otp).toString(), callback);
    }

    @Override
    protected String doInBackground(Void... voids) {
        // A null or unparsable response throws inside the try, so success stays false and the user
        // sees "Please try again".
        String response = ApiClient.post(url, body);
        try {
            JSONObject json = new JSONObject(response);
            success = json.optBoolean("success");
            // On success the message is returned but not used, because onSuccess takes no
            // arguments.
            return json.optString("message");
        } catch (Exception e) {
            return "Please try again";
        }
    }

    @Override
    protected void onPostExecute(String message) {
        if (success) {
            callback.onSuccess();
        } else {
            callback.onFailure(message);
        }
    }
}
