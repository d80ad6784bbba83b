/*
 * Base for tasks that post one JSON body to a fixed URL and turn the reply into onSuccess or
 * onFailure. Both calls run on the worker thread, so callers that touch views must switch to the
 * main thread themselves.
 */
package com.dalrinex.webservices;

import android.os.AsyncTask;

import com.dalrinex.utils.RegistrationCallback;

import org.json.JSONObject;

/**
 * Posts a JSON body and reports the server's {"success", "message"} answer to the callback (on the
 * worker thread, as the callers expect).
 */
abstract class ResultTask extends AsyncTask<Void, Void, Void> {
    private final String url;
    private final String body;
    private final RegistrationCallback callback;

    ResultTask(String url, String body, RegistrationCallback callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String response = ApiClient.post(url, body);
        // Without a callback the request is still sent, but its reply is ignored.
        if (callback == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optBoolean("success")) {
                callback.onSuccess();
            } else {
                // Uses the server's message, or "Request failed" when the reply has none.
                callback.onFailure(json.optString("message", "Request failed"));
            }
        } catch (Exception e) {
            // A null or unparsable reply ends up here.
            callback.onFailure("Error in processing, Please try after some time!");
        }
        return null;
    }
}
