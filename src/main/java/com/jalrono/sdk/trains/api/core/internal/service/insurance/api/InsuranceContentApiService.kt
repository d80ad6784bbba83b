/*
 * Declares suspend calls that fetch insurance display content, one per product shape plus a
 * generic call whose items carry untyped JSON. Each typed call takes a content variant and an
 * insurance type. Each call wraps a list of its response models in ApiResponse.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.api

import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.AssuredContentResponse
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.FcfContentsResponse
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.FlexContentResponse
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgContentResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse

interface InsuranceContentApiService {

    suspend fun getInsuranceContentForAssured(
         contentVariant: String,
        insuranceType: String
    ): ApiResponse<List<AssuredContentResponse>>

    suspend fun getInsuranceContentForFLex(
         contentVariant: String,
        insuranceType: String
    ): ApiResponse<List<FlexContentResponse>>

    suspend fun getInsuranceContentForFcf(
        contentVariant: String,
        insuranceType: String
    ): ApiResponse<List<FcfContentsResponse>>

    suspend fun getInsuranceContentForTg(
        contentVariant: String,
        insuranceType: String
    ): ApiResponse<List<TgContentResponse>>

    /**
     * Unlike the typed calls above, this call takes insuranceType first, so callers passing
     * arguments by position must swap the order.
     */
    suspend fun getInsuranceContent(
        insuranceType: String,
        contentVariant: String
    ): ApiResponse<List<CommonContentResponse>>
}
