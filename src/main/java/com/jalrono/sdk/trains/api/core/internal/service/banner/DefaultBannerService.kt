/*
 * Fetches banners for a type and variant, picks the best-matching one and maps it to the public
 * result. Failures of the request, an empty list and failed results all come back as
 * ResultWrapper.Error rather than as thrown exceptions; a coroutine cancellation propagates.
 */
package com.jalrono.sdk.trains.api.core.internal.service.banner

import com.jalrono.sdk.trains.api.core.api.service.banner.BannerService
import com.jalrono.sdk.trains.api.core.api.service.banner.models.BannerContentResult
import com.jalrono.sdk.trains.api.core.internal.service.banner.api.BannerContentApiService
import com.jalrono.sdk.trains.api.core.internal.service.banner.api.BannerContentResponse
import com.jalrono.sdk.trains.api.core.internal.service.banner.mapper.BannerContentMapper
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlin.coroutines.cancellation.CancellationException

internal class DefaultBannerService(
    private val apiService: BannerContentApiService,
    private val mapper: BannerContentMapper,
) : BannerService {
    override suspend fun getBannerContent(
        bannerType: String,
        contentVariant: String,
    ): ResultWrapper<BannerContentResult> {
        // Any failure of the call or its conversion but a cancellation becomes an error result
        val result: ResultWrapper<List<BannerContentResponse>> =
            try {
                apiService
                    .getBannerContent(bannerType, contentVariant)
                    .asResultWrapper()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ResultWrapper.Error(e)
            }
        if (result.success) {
            val banners = result.asResult().data
            // Both keys are compared with ==, so a null type or variant matches only banners whose
            // field is also null. For a request of type A with a null variant, a banner with type
            // A and variant B is skipped.
            val bannerResponse =
                banners.firstOrNull { it.bannerType == bannerType && it.contentVariant == contentVariant }
                    ?: // Fallback to first banner when no exact match exists
                    banners.firstOrNull()
            return if (bannerResponse != null) {
                ResultWrapper.Result(mapper.mapTo(bannerResponse))
            } else {
                // This is reached only when the list is empty.
                ResultWrapper.Error(Exception("No banner content found for type: $bannerType, variant: $contentVariant"))
            }
        }
        // A failed wrapper is rebuilt with the same cause so that it fits this return type.
        return ResultWrapper.Error(result.asError().cause)
    }

}
