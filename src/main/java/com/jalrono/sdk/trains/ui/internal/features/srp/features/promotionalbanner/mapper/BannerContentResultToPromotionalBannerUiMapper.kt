/*
 * Turns a banner content result whose content is raw JSON into the banner UI model. It reads a
 * "banners" array of objects and copies each object's text fields into a banner item, and keys
 * that are absent become null.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.mapper

import javax.inject.Inject
import com.jalrono.sdk.trains.api.core.api.service.banner.models.BannerContentResult
import com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.presentation.widgets.PromotionalBannerItem
import com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.presentation.widgets.PromotionalBannerUiModel
import com.jalrono.sdk.trains.ui.internal.utils.Mapper

import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal class BannerContentResultToPromotionalBannerUiMapper @Inject constructor() : Mapper<BannerContentResult, PromotionalBannerUiModel> {
    override fun mapTo(dataModel: BannerContentResult): PromotionalBannerUiModel {
        // The content must be a JSON object, because jsonObject throws IllegalArgumentException
        // otherwise, and each array element must be an object too.
        val root = dataModel.content.jsonObject
        // The array order is kept, and without a "banners" key the result is an empty list, not
        // null.
        val banners = root["banners"]
            ?.jsonArray
            ?.mapNotNull { element ->
                val obj = element.jsonObject
                // Entries without a banner URL are skipped
                val bannerUrl = obj["bannerUrl"]?.jsonPrimitive?.content ?: return@mapNotNull null
                // repeatCount is read as text and then parsed, so both "3" and 3 give 3, while "x"
                // or 2.5 give null.
                PromotionalBannerItem(
                    bannerUrl = bannerUrl,
                    tncUrl = obj["tncUrl"]?.jsonPrimitive?.content,
                    tncType = obj["tncType"]?.jsonPrimitive?.content,
                    mediaType = obj["mediaType"]?.jsonPrimitive?.content,
                    fallbackUrl = obj["fallbackUrl"]?.jsonPrimitive?.content,
                    repeatCount = obj["repeatCount"]?.jsonPrimitive?.content?.toIntOrNull()
                )
            }
            .orEmpty()
        return PromotionalBannerUiModel(
            banners = banners
        )
    }
}
