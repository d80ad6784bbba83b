/*
 * Declares a suspending call that takes PreBookInfo and returns UserOfferResponse wrapped in
 * ApiResponse, fetching travel guarantee offers through the commonBackend Ktorfit client.
 */
package com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.apiservice

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.PreBookInfo
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.UserOfferResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse

internal interface TravelGuaranteeOffersApiService {

    suspend fun getTravelGuaranteeOffers(request: PreBookInfo): ApiResponse<UserOfferResponse>
}
