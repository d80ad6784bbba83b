/*
 * HTTP client of the SDK. getData, postData and gzipAndPostData queue work on one daemon thread,
 * which runs the blocking request. The result goes to the callback through the controller's
 * background thread. request is also public and static for callers that block on it directly, such
 * as the configuration load. request never throws: any failure becomes a response with code -1.
 */
package com.ixtelin.androidsdk.core.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixtelin.androidsdk.core.SDKController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * HTTP for the SDK: requests run one at a time on their own thread, and each callback runs on the
 * SDK's background thread.
 */
public class NetworkManager {

    /**
     * Application context, so no screen is held. It is null until initialize, and
     * isNetworkAvailable then answers false.
     */
    private Context context;
    /**
     * One thread runs requests one at a time, in the order queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "SDKNetworkThread");
        thread.setDaemon(true);
        return thread;
    });

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isNetworkAvailable() {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network the answer is false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void getData(String url, IxtelinNetworkCallback callback) {
        enqueue("GET", url, null, false, callback);
    }

    public void postData(String url, String data, IxtelinNetworkCallback callback) {
        enqueue("POST", url, data, false, callback);
    }

    public void gzipAndPostData(String url, String data, IxtelinNetworkCallback callback) {
        enqueue("POST", url, data, true, callback);
    }

    private void enqueue(final String method, final String url, final String data, final boolean gzip,
                         final IxtelinNetworkCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Always returns a response, so the callback runs even on failure.
                final NetworkResponse response = request(method, url, data, gzip);
                // A null callback means the result is not needed.
                if (callback != null) {
                    // Handing the callback to the background thread keeps its work from delaying
                    // the next queued request.
                    SDKController.getInstance().dispatchToBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(response);
                        }
                    }, 0);
                }
            }
        });
    }

    /**
     * Runs one request on the calling thread.
     */
    public static NetworkResponse request(String method, String url, String data, boolean gzip) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Connection and reading each give up after 15 seconds, ending in the -1 response
            // below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // GET requests pass null and send no body.
            if (data != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                byte[] body = data.getBytes(StandardCharsets.UTF_8);
                // The UTF-8 bytes are compressed and labelled with Content-Encoding so the server
                // can unpack them.
                if (gzip) {
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    GZIPOutputStream out = new GZIPOutputStream(zipped);
                    out.write(body);
                    // Closing writes the gzip trailer; reading the buffer before that would give
                    // an incomplete stream.
                    out.close();
                    body = zipped.toByteArray();
                }
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            // For 4xx/5xx HttpURLConnection throws from getInputStream, so the body is read from
            // the error stream, which may be null.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = "";
            if (in != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
                in.close();
                // The text stays "" when there is no stream to read.
                text = buffer.toString("UTF-8");
            }
            long date = connection.getDate();
            // getDate is 0 when the answer has no Date header, and then the local clock is used.
            return new NetworkResponse(code, text, date > 0 ? date : System.currentTimeMillis());
        } catch (Exception e) {
            // A bad URL, a timeout or any I/O error all end here with code -1 and an empty body.
            return new NetworkResponse(-1, "", System.currentTimeMillis());
        } finally {
            if (connection != null) {
                // Runs on every path, including failures.
                connection.disconnect();
            }
        }
    }
}
