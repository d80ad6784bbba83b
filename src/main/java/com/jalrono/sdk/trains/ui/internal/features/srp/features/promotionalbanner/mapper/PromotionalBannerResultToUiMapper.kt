/*
 * Builds the banner UI model from an already typed promotional banner result by copying each
 * banner's fields one to one.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.mapper

import javax.inject.Inject
import com.jalrono.sdk.trains.api.core.api.service.srp.models.PromotionalBannerResult
import com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.presentation.widgets.PromotionalBannerItem
import com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.presentation.widgets.PromotionalBannerUiModel
import com.jalrono.sdk.trains.ui.internal.utils.Mapper

internal class PromotionalBannerResultToUiMapper @Inject constructor() : Mapper<PromotionalBannerResult, PromotionalBannerUiModel> {
    /**
     * A null banner list maps to an empty list, and repeatCount is never set here, so every item
     * keeps its null default.
     */
    override fun mapTo(input: PromotionalBannerResult): PromotionalBannerUiModel {
        return PromotionalBannerUiModel(
            banners = (input.banners ?: emptyList()).map {
                // Every input banner becomes one item in the same order, and none is dropped.
                PromotionalBannerItem(
                    bannerUrl = it.bannerUrl,
                    tncUrl = it.tncUrl,
                    tncType = it.tncType,
                    mediaType = it.mediaType,
                    fallbackUrl = it.fallbackUrl
                )
            }
        )
    }
}
