// Stand-in for the legacy Places GeoDataApi (play-services-places, removed): place details and
// autocomplete from the replacement server's /api/places endpoints.
package com.google.android.gms.location.places;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GeoDataApi {

    /**
     * The client argument is ignored and no connection is checked here, whereas the legacy API
     * required a GoogleApiClient connected with GEO_DATA_API.
     */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        return new Call<>(() -> {
            List<Place> places = new ArrayList<>();
            for (String placeId : placeIds) {
                JSONObject place = new JSONObject(get("/api/places/details?placeId=" + URLEncoder.encode(placeId, "UTF-8")));
                places.add(place(placeId, place.getString("name"),
                        new LatLng(place.getDouble("lat"), place.getDouble("lng"))));
            }
            return new PlaceBuffer(Status.RESULT_SUCCESS, places);
        }, status -> new PlaceBuffer(status, new ArrayList<>()));
    }

    /**
     * Bounds and filter are ignored in this stub, whereas the legacy API used the bounds to bias
     * results and the filter to restrict them.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                  LatLngBounds bounds, AutocompleteFilter filter) {
        return new Call<>(() -> {
            JSONArray found = new JSONArray(get("/api/places/autocomplete?input=" + URLEncoder.encode(query, "UTF-8")));
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (int i = 0; i < found.length(); i++) {
                JSONObject p = found.getJSONObject(i);
                predictions.add(new AutocompletePrediction(p.getString("placeId"), p.getString("primary"), p.getString("secondary")));
            }
            return new AutocompletePredictionBuffer(Status.RESULT_SUCCESS, predictions);
        }, status -> new AutocompletePredictionBuffer(status, new ArrayList<>()));
    }

    private static String get(String path) throws Exception {
        String base = System.getProperty("bradevik.api.base", "http://127.0.0.1:8089");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    interface Lookup<R> {
        R run() throws Exception;
    }

    interface Failure<R> {
        R of(Status status);
    }

    /** A lookup that runs on its own thread; the callback comes on the main thread. */
    static final class Call<R extends Result> extends PendingResult<R> {
        private final Lookup<R> lookup;
        private final Failure<R> failure;
        private volatile boolean canceled;

        Call(Lookup<R> lookup, Failure<R> failure) {
            this.lookup = lookup;
            this.failure = failure;
        }

        /**
         * Runs the network lookup on the calling thread with no main-thread check, unlike the
         * library, which throws when await is called on the UI thread.
         */
        @Override
        public R await() {
            try {
                return lookup.run();
            } catch (Exception e) {
                return failure.of(new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage()));
            }
        }

        /**
         * The timeout is ignored: this waits for the lookup however long it takes, unlike the
         * library, which gives up once the time has passed.
         */
        @Override
        public R await(long time, TimeUnit unit) {
            return await();
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                R result = await();
                main.post(() -> {
                    if (!canceled) {
                        callback.onResult(result);
                    }
                });
            }, "places-lookup").start();
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }
    }

    private static Place place(String id, String name, LatLng latLng) {
        return new Place() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }
}
