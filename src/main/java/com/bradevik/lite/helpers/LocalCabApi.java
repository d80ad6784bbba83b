/*
 * Wraps HttpURLConnection for the cab service: get and post share one call method, which sends an
 * optional UTF-8 JSON body, rejects any status other than 200, and returns the response body as a
 * string. It blocks the calling thread.
 */
package com.bradevik.lite.helpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Blocking calls of the local cab service, for background tasks. */
class LocalCabApi {

    static String get(String url) throws Exception {
        // A null body makes call send a plain GET.
        return call(url, null);
    }

    static String post(String url, org.json.JSONObject body) throws Exception {
        return call(url, body.toString());
    }

    /** The answer's body; an error status throws. */
    private static String call(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Reading the response code sends the request; any status other than 200, including
            // 201 or 204, throws.
            if (connection.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return CommonUtils.readStream(in);
            }
        } finally {
            // Runs after both a return and a throw, so the connection is released either way.
            connection.disconnect();
        }
    }
}
