package com.bradevik.lite.data.api;

import com.bradevik.lite.multimodal.models.MultiTrainResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** Train calls of the app's Retrofit client. */
public interface TrainApiService {
    /** Train + train alternates: sourceCityCode, destinationCityCode, travelCLass, doj (MultiTrainHelper's keys). */
    @GET("api/multimodal/multitrain")
    Call<MultiTrainResponse> getMultiTrainAlternates(@QueryMap Map<String, String> params);
}
