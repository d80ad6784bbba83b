/*
 * Declares an internal suspending lookup of banner content by banner type and content variant,
 * returning a ResultWrapper.
 */
package com.jalrono.sdk.trains.api.core.api.service.banner

import com.jalrono.sdk.trains.api.core.api.service.banner.models.BannerContentResult
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper

internal interface BannerService {
    suspend fun getBannerContent(
        bannerType: String,
        contentVariant: String,
    ): ResultWrapper<BannerContentResult>
}
