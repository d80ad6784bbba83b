package com.bradevik.lite.multimodal.helpers.mapper

import com.bradevik.lite.multimodal.models.MultiTrainResponse
import com.google.gson.Gson
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.MultiTrainListingResult
import kotlinx.serialization.json.Json
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.mapper.MultiTrainResponseMapper as SdkMultiTrainResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.models.MultiTrainResponse as SdkMultiTrainResponse

/**
 * The app's train + train answer as the SDK's listing result: the answer has the shape of the
 * SDK's multi-train response, so it is read as one and mapped by the SDK's own mapper.
 */
class MultiTrainResponseMapper {
    private val json = Json { ignoreUnknownKeys = true }

    fun toMultiTrainListingResult(response: MultiTrainResponse): MultiTrainListingResult {
        val sdkResponse = json.decodeFromString(SdkMultiTrainResponse.serializer(), Gson().toJson(response))
        return SdkMultiTrainResponseMapper().mapTo(sdkResponse)
    }
}
