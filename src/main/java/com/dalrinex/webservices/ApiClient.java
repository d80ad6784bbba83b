/*
 * Blocking HTTP helpers built on HttpURLConnection. The post and get variants and their aliases
 * all reach execute, which sends an optional JSON body and returns the response body as UTF-8
 * text. Error statuses and every exception become null after a log line. Each call opens its own
 * connection and disconnects it.
 */
package com.dalrinex.webservices;

import com.dalrinex.utils.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking HTTP calls of the Niki SDK (callers run them off the main thread). Each returns the
 * answer body, or null when the request fails or the server answers with an error status.
 */
public class ApiClient {
    private static final String TAG = "NikiApiClient";

    /** POST of a JSON body. */
    public static String post(String url, String body) {
        return execute("POST", url, body);
    }

    /**
     * postRequest and sendRequest are plain aliases of post.
     */
    public static String postRequest(String url, String body) {
        return post(url, body);
    }

    public static String sendRequest(String url, String body) {
        return post(url, body);
    }

    /** GET with the parameters in the query. */
    public static String get(String url, Map<String, String> params) {
        // The body is null, so no output stream is opened and the request goes out as a plain GET.
        return execute("GET", withQuery(url, params), null);
    }

    public static String request(String url, Map<String, String> params) {
        return get(url, params);
    }

    private static String withQuery(String url, Map<String, String> params) {
        // Null or empty parameters leave the URL as it is.
        if (params == null || params.isEmpty()) {
            return url;
        }
        // Uses '&' when the URL already has a query. For example, "/addresses" with userId "a b"
        // becomes "/addresses?userId=a+b". Parameter order follows the map's iteration order.
        StringBuilder builder = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                builder.append('&');
            }
            first = false;
            builder.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), StandardCharsets.UTF_8));
        }
        return builder.toString();
    }

    private static String execute(String method, String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Each limit is 15 s, and the read limit applies to each read, so a whole call can
            // take longer.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                // Output must be enabled before getOutputStream, and the body has to be written
                // before getResponseCode sends the request.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // For 400 and above the error body is not read; every lower status reads the body, so
            // a 204 returns an empty string rather than null.
            if (status >= 400) {
                Logger2.log(TAG, method + " " + url + " -> " + status);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Copies up to 4096 bytes at a time until read reports the end of the stream.
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                return bytes.toString("UTF-8");
            }
        } catch (Exception e) {
            // Timeouts, bad URLs and I/O errors all end here and give null.
            Logger2.log(TAG, method + " " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, so the connection is released even after a failure.
                connection.disconnect();
            }
        }
    }
}
