/*
 * Wraps one banner-service call in a cold Flow that reports loading, then either the response data
 * or its failure cause, so callers can render progress and outcome from a single stream.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.repository

import javax.inject.Inject
import com.jalrono.sdk.trains.api.core.api.service.banner.BannerService
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.ui.internal.utils.DataWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class DefaultPromotionalBannerRepository @Inject constructor(
    private val bannerService: BannerService,
) : PromotionalBannerRepository {
    override suspend fun getPromotionalBannerContent(
        bannerType: String,
        contentVariant: String,
    ): Flow<DataWrapper<Any?>> {
        return flow<DataWrapper<Any?>> {
            // Loading is emitted before the request is made, so collectors always see it first.
            emit(DataWrapper.Loading())
            val response = bannerService.getBannerContent(bannerType = bannerType, contentVariant =contentVariant)
            if (response.success) {
                val result = response.asResult()
                emit(DataWrapper.Success(result.data))
            } else {
                val result = response.asError()
                // The failure carries no data, only the cause taken from the error response.
                emit(DataWrapper.Failure<Nothing>(null, result.cause))
            }
        }
    }
}
