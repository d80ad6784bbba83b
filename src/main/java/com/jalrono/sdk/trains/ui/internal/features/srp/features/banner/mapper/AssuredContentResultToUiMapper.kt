/*
 * Converts an assured-content result into a banner UI model with an opted-in variant and an
 * opted-out variant. Both variants go through the same private conversion, so either one can be
 * missing on its own when its source data is incomplete.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.banner.mapper

import javax.inject.Inject
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult
import com.jalrono.sdk.trains.ui.internal.features.srp.features.banner.presentation.widgets.InsuranceBannerContent
import com.jalrono.sdk.trains.ui.internal.features.srp.features.banner.presentation.widgets.InsuranceBannerUiModel
import com.jalrono.sdk.trains.ui.internal.utils.Mapper

internal class AssuredContentResultToUiMapper @Inject constructor() : Mapper<AssuredContentResult, InsuranceBannerUiModel> {

    /**
     * Returns null for a null item. Otherwise it copies the item's fields into banner content.
     */
    private fun mapInsuranceContentResultToInsuranceBannerContent(assuredBannerContentItemResult: AssuredContentResult.AssuredBannerContentItemResult?): InsuranceBannerContent? {
        // Title, subtitles and icon URL are all required. The background image URL and background
        // colour may be null and are passed through as they are. An empty subtitles list still
        // passes this check and gives empty subtitles.
        if (assuredBannerContentItemResult?.title == null || assuredBannerContentItemResult.subtitles == null || assuredBannerContentItemResult.iconUrl == null) {
            return null
        }
        // Only each subtitle's title is kept, in the original order.
        return InsuranceBannerContent(
            title = assuredBannerContentItemResult.title ?: "",
            subtitles = assuredBannerContentItemResult.subtitles?.map { it.title } ?: emptyList(),
            backgroundImageUrl = assuredBannerContentItemResult.backgroundImageUrl,
            iconUrl = assuredBannerContentItemResult.iconUrl ?: "",
            backgroundColor = assuredBannerContentItemResult.backgroundColor,
        )
    }

    /**
     * Converts the opted-in and opted-out items of content.assuredBannerContent separately; without
     * banner content both are null.
     */
    override fun mapTo(dataModel: AssuredContentResult): InsuranceBannerUiModel {
        return InsuranceBannerUiModel(
            insuranceOptedIn = mapInsuranceContentResultToInsuranceBannerContent(
                dataModel.content.assuredBannerContent?.insuranceOptedIn,
            ),
            insuranceOptedOut = mapInsuranceContentResultToInsuranceBannerContent(
                dataModel.content.assuredBannerContent?.insuranceOptedOut,
            ),
        )
    }
}
