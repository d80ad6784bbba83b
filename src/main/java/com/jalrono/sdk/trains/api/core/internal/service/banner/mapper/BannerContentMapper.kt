/*
 * Converts a banner API response into the public banner result by copying type, bannerType,
 * contentVariant and content across unchanged, with no defaults or transformation.
 */
package com.jalrono.sdk.trains.api.core.internal.service.banner.mapper

import com.jalrono.sdk.trains.api.core.api.service.banner.models.BannerContentResult
import com.jalrono.sdk.trains.api.core.internal.service.banner.api.BannerContentResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class BannerContentMapper: Mapper<BannerContentResponse, BannerContentResult> {
    /**
     * Holds no state, so one instance can map any number of responses.
     */
    override fun mapTo(dataModel: BannerContentResponse): BannerContentResult =
        BannerContentResult(
            type = dataModel.type,
            bannerType = dataModel.bannerType,
            contentVariant = dataModel.contentVariant,
            content = dataModel.content,
        )
}
