/*
 * Fetches train-plus-train alternate routes from the backend through a Retrofit service and hands
 * the result to a callback supplied by the caller. A caller builds MultiTrainRequestParams, whose
 * toMap output becomes the request's query map. It then calls fetchMultiTrains, which returns at
 * once and reports later through MultiTrainAlternateCallbacks.
 */
package com.bradevik.lite.multimodal.helpers

import androidx.annotation.Keep
import com.bradevik.lite.data.api.ApiClient
import com.bradevik.lite.data.api.TrainApiService
import com.bradevik.lite.multimodal.models.MultiTrainResponse
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object MultiTrainHelper {

    interface MultiTrainAlternateCallbacks {
        fun onSuccess(response: MultiTrainResponse?)
        fun onFailure(message: String?)
    }

    @Keep
    data class MultiTrainRequestParams(
        val sourceStnCode: String,
        val destinationStnCode: String,
        val travelClass: String,
        val dateOfJourney: String
    ) {

        /**
         * The keys are the exact names the API reads, and the station codes go out under the
         * city-code keys.
         */
        fun toMap(): Map<String, String> {
            return mapOf(
                "sourceCityCode" to sourceStnCode,
                "destinationCityCode" to destinationStnCode,
                "travelCLass" to travelClass,
                "doj" to dateOfJourney
            )
        }

    }

    @JvmStatic
    fun fetchMultiTrains(
        multiTrainRequestParams: MultiTrainRequestParams,
        multiTrainAlternateCallbacks: MultiTrainAlternateCallbacks
    ) {
        try {
            val api = ApiClient.getClient().create(TrainApiService::class.java)
            val call = api.getMultiTrainAlternates(multiTrainRequestParams.toMap())

            // enqueue runs the request off the calling thread, so fetchMultiTrains returns before
            // either callback fires.
            call.enqueue(object : Callback<MultiTrainResponse> {
                override fun onResponse(
                    call: Call<MultiTrainResponse>,
                    response: Response<MultiTrainResponse>
                ) {
                    try {
                        // onSuccess is reached only for an HTTP 2xx response, and the body passed
                        // on can still be null.
                        if (response.isSuccessful) {
                            val data = response.body()
                            multiTrainAlternateCallbacks.onSuccess(data)
                        } else {
                            multiTrainAlternateCallbacks.onFailure(response.message())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<MultiTrainResponse>, t: Throwable) {
                    // Transport and parsing failures land here, and the Throwable's message may be
                    // null.
                    multiTrainAlternateCallbacks.onFailure(t.message)
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
