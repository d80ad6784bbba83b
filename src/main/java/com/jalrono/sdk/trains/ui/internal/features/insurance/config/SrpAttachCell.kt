package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * SRP Attach Configuration - Texts and images of the SRP attach cell
 *
 * @property optedBannerText Banner text shown when user has opted for insurance
 * @property bannerText Banner text suggesting the insurance when not opted
 * @property infoIconUrl Info tooltip icon URL
 * @property animatedlogoUrl Animated guarantee logo URL
 * @property staticLogoUrl Static guarantee logo URL
 *
 */
@Keep
data class SrpAttachCell(
    @SerializedName("optedBannerText")
    val optedBannerText: String = "Opted For Travel Guarantee or Free Cancellation",

    @SerializedName("bannerText")
    val bannerText: String = "Opt For Travel Guarantee or Free Cancellation",

    @SerializedName("infoIconUrl")
    val infoIconUrl: String = "https://images.example/image/upload/trains/e63b9863244841bd3a03e122fd43df82-dfzkf.png",

    @SerializedName("animatedlogoUrl")
    val animatedlogoUrl: String = "https://images.example/image/upload/trains/dcba1f34620e6611a5c8bb7b0c7a3ab7-pockv.gif",

    @SerializedName("staticLogoUrl")
    val staticLogoUrl: String = "https://images.example/image/upload/trains/4e1a5bf5cb1fb4dd0c5481f2562e4e95-obzmj.png"

)
