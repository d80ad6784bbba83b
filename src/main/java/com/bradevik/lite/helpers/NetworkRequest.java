package com.bradevik.lite.helpers;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A blocking GET for background tasks. */
public class NetworkRequest {
    private static final String TAG = "NetworkRequest";
    private static final int TIMEOUT_MS = 30_000;

    /**
     * The body the server answered (also for an error status, whose body tells the error), or
     * null when no answer came after the given number of retries.
     */
    public String fetch(String url, int retries) {
        for (int attempt = 0; attempt <= retries; attempt++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                try {
                    int status = connection.getResponseCode();
                    try (InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
                        return in == null ? null : CommonUtils.readStream(in);
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.w(TAG, "attempt " + attempt + " failed for " + url, e);
            }
        }
        return null;
    }
}
