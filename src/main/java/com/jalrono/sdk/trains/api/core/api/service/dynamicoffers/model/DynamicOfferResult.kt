/*
 * Models a list of dynamic offers as nested data classes that kotlinx.serialization can decode and
 * Android can pass as Parcelables. Each offer carries optional text, media assets, a timer and a
 * redirection target.
 */
package com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * The offers field has no default, so its key must be present when decoding, unlike the nested
 * fields.
 */
@Serializable
@CommonParcelize
data class DynamicOfferResult (val offers: List<DynamicOffer>) : Parcelable {

    /**
     * Every field is nullable with a null default, so an offer decodes even when keys are absent.
     */
    @Serializable
    @CommonParcelize
    data class DynamicOffer(
        val type: String? = null,
        val title: String? = null,
        val description: String? = null,
        val image: DynamicOfferAsset? = null,
        val lottie: DynamicOfferAsset? = null,
        val iconImage: DynamicOfferAsset? = null,
        val timer: DynamicOfferTimer? = null,
        val redirection: DynamicOfferRedirection? = null
    ) : Parcelable

    /**
     * When loopCount is absent it decodes as 0.
     */
    @Serializable
    @CommonParcelize
    data class DynamicOfferAsset(
        val url: String? = null,
        val loopCount: Int = 0
    ) : Parcelable

    @Serializable
    @CommonParcelize
    data class DynamicOfferRedirection(
        val url: String? = null,
        val sdkflow: String? = null
    ) : Parcelable

    /**
     * Both timeLeft and expiryTime may be null, and nothing here checks that they agree.
     */
    @Serializable
    @CommonParcelize
    data class DynamicOfferTimer(
        val timeLeft: Long? = null,
        val expiryTime: Long? = null,
        val primaryImage: String? = null,
        val secondaryImage: String? = null
    ) : Parcelable

}
