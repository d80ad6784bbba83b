/*
 * Declares the suspending contract for fetching alternate train options: a multi-train listing for
 * one route, class and date, and same-train alternates from one request body in two result shapes.
 * Every call returns a ResultWrapper whose payload may be null.
 */
package com.jalrono.sdk.trains.api.core.api.service.multitrain

import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.MultiTrainListingResult
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.MultiTrainRequest
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateRequestBody
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateResult
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateResultNew
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper

interface AlternateTrainService {

    suspend fun getMultiTrainList(request: MultiTrainRequest): ResultWrapper<MultiTrainListingResult?>

    suspend fun getSameTrainAlternate(requestBody: SameTrainAlternateRequestBody):

            ResultWrapper<SameTrainAlternateResult?>

    /**
     * Takes the same request body as getSameTrainAlternate but yields SameTrainAlternateResultNew.
     */
    suspend fun getSameTrainAlternateV2(requestBody: SameTrainAlternateRequestBody): ResultWrapper<SameTrainAlternateResultNew?>
}
