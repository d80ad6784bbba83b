/*
 * Holds two LiveData streams that Volley GET requests on the AppController queue fill, and passes
 * on the insurance LiveData of a TrainSdkDataSource it owns. Each fetch method builds its URL from
 * an ApiUrls format with every parameter URI-encoded. Its callbacks post a success or error
 * ApiResponse2 to the matching stream. Calls may repeat: each one queues a new request, and the
 * last reply to arrive becomes the stream's value.
 */
package com.bradevik.lite.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.ctpro.model.ProSubscriptionDetailsReq;
import com.bradevik.lite.ctpro.model.ProSubscriptionResponse;
import com.bradevik.lite.ctpro.model.SubscriptionDetails;
import com.bradevik.lite.ctpro.model.SubscriptionState;
import com.bradevik.lite.data.api.ApiResponse2;
import com.bradevik.lite.trainbooking.model.GetHomeScreenRecentUpdatesRequestParams;
import com.bradevik.lite.trainsdk.TrainSdkDataSource;
import com.jalrono.sdk.trains.api.core.internal.service.insurance.Content;

/**
 * The home's server data: recent updates (bookings and trips), pro subscription, and the insurance
 * content (travel guarantee and free cancellation) of the trains SDK through TrainSdkDataSource.
 */
public class HomeViewModel extends ViewModel {
    private final MutableLiveData<ApiResponse2> bookingResult = new MutableLiveData<>();
    private final MutableLiveData<ApiResponse2> proSubscription = new MutableLiveData<>();
    private final TrainSdkDataSource trainSdkDataSource = new TrainSdkDataSource();

    public LiveData<ApiResponse2> getBookingResult() {
        return bookingResult;
    }

    public LiveData<ApiResponse2> getProSubscription() {
        return proSubscription;
    }

    /**
     * Hands back the data source's own LiveData; nothing in this class starts loading it.
     */
    public LiveData<Content> getInsuranceContent() {
        return trainSdkDataSource.getContentData();
    }

    /** Loads the user's bookings and trips; the reply ({"data": ...}) goes to getBookingResult. */
    public void fetchRecentUpdates(GetHomeScreenRecentUpdatesRequestParams params) {
        // Loading is posted before the request is queued, so observers see loading and then
        // success or error. Because this uses setValue, the caller must be on the main thread.
        bookingResult.setValue(ApiResponse2.loading());
        String url = String.format(ApiUrls.HOME_RECENT_UPDATES_URL, android.net.Uri.encode(params.userToken),
                android.net.Uri.encode(params.userId), android.net.Uri.encode(params.deviceId));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> bookingResult.setValue(ApiResponse2.success(response)),
                error -> bookingResult.setValue(ApiResponse2.error(error)));
        AppController.getInstance().addToRequestQueue(request, "HomeRecentUpdates");
    }

    /**
     * Unlike fetchRecentUpdates, this posts no loading state first, so proSubscription keeps its
     * last value until the reply arrives. Only the parsed state from the reply is kept.
     */
    public void fetchProSubscriptionDetails(ProSubscriptionDetailsReq req) {
        String url = String.format(ApiUrls.PRO_SUBSCRIPTION_URL, android.net.Uri.encode(req.userId),
                android.net.Uri.encode(req.accessToken), android.net.Uri.encode(req.planType), android.net.Uri.encode(req.planSource));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    SubscriptionState state;
                    try {
                        // A missing "state" reads as "NONE". valueOf needs the exact,
                        // case-sensitive constant name, so any other text that names no
                        // SubscriptionState throws and falls to NONE below.
                        state = SubscriptionState.valueOf(response.optString("state", "NONE"));
                    } catch (IllegalArgumentException e) {
                        state = SubscriptionState.NONE;
                    }
                    proSubscription.setValue(ApiResponse2.success(new ProSubscriptionResponse(new SubscriptionDetails(state))));
                },
                error -> proSubscription.setValue(ApiResponse2.error(error)));
        AppController.getInstance().addToRequestQueue(request, "ProSubscription");
    }
}
