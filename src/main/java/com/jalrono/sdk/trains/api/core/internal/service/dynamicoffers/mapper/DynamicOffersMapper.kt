/*
 * Converts the raw dynamic offers response into the domain result model field by field and copies
 * every value unchanged. The public mapTo walks the offer list and hands each offer to a per-offer
 * mapper. That mapper passes the nested asset, timer and redirection parts to small dedicated
 * mappers.
 */
package com.jalrono.sdk.trains.api.core.internal.service.dynamicoffers.mapper

import com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.model.DynamicOfferResult
import com.jalrono.sdk.trains.api.core.internal.service.dynamicoffers.model.DynamicOfferResponse
import com.jalrono.sdk.trains.api.core.internal.service.dynamicoffers.model.DynamicOfferResponse.DynamicOffer
import com.jalrono.sdk.trains.api.core.internal.service.dynamicoffers.model.DynamicOfferResponse.DynamicOfferAsset
import com.jalrono.sdk.trains.api.core.internal.service.dynamicoffers.model.DynamicOfferResponse.DynamicOfferRedirection
import com.jalrono.sdk.trains.api.core.internal.service.dynamicoffers.model.DynamicOfferResponse.DynamicOfferTimer
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/**
 * Mapper responsible for mapping dynamic offers data models to domain result models.
 */
internal class DynamicOffersMapper : Mapper<DynamicOfferResponse, DynamicOfferResult> {

    /**
     * Each nested part is mapped only when present, so a missing image, lottie, icon, timer or
     * redirection stays null in the result. The three asset kinds share one asset mapper.
     */
    private fun mapDynamicOffer(dataModel: DynamicOffer): DynamicOfferResult.DynamicOffer {
        return DynamicOfferResult.DynamicOffer(
            type = dataModel.type,
            title = dataModel.title,
            description = dataModel.description,
            image = dataModel.image?.let { mapDynamicOfferAsset(it) },
            lottie = dataModel.lottie?.let { mapDynamicOfferAsset(it) },
            iconImage = dataModel.iconImage?.let { mapDynamicOfferAsset(it) },
            timer = dataModel.timer?.let { mapDynamicOfferTimer(it) },
            redirection = dataModel.redirection?.let { mapDynamicOfferRedirection(it) },
        )
    }

    private fun mapDynamicOfferAsset(dataModel: DynamicOfferAsset): DynamicOfferResult.DynamicOfferAsset {
        return DynamicOfferResult.DynamicOfferAsset(
            url = dataModel.url,
            loopCount = dataModel.loopCount
        )
    }

    private fun mapDynamicOfferRedirection(dataModel: DynamicOfferRedirection): DynamicOfferResult.DynamicOfferRedirection {
        return DynamicOfferResult.DynamicOfferRedirection(
            url = dataModel.url,
            sdkflow = dataModel.sdkflow
        )
    }

    /**
     * Timer values and image fields are passed through as they are, with no conversion between
     * time left and expiry time.
     */
    private fun mapDynamicOfferTimer(dataModel: DynamicOfferTimer): DynamicOfferResult.DynamicOfferTimer {
        return DynamicOfferResult.DynamicOfferTimer(
            timeLeft = dataModel.timeLeft,
            expiryTime = dataModel.expiryTime,
            primaryImage = dataModel.primaryImage,
            secondaryImage = dataModel.secondaryImage
        )
    }

    /**
     * Offers keep their order, and an empty offer list yields a result with an empty list rather
     * than an error.
     */
    override fun mapTo(dataModel: DynamicOfferResponse): DynamicOfferResult {
        return DynamicOfferResult(
            offers = dataModel.offers.map { mapDynamicOffer(it) }
        )
    }
}
