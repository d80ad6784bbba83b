/*
 * Holds the banner texts for the opted and not-opted states, plus image URLs for an info icon, an
 * animated logo and a static logo. Each field is keyed by its SerializedName and keeps its default
 * when the JSON omits it.
 */
package com.bradevik.lite.trainbooking.multipleInsurance

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Its defaults equal the srpAttachCell values in MultipleInsuranceConfigModel.DEFAULT, so both the
 * default model and DEFAULT carry an identical cell.
 */
@Keep
data class SrpAttachCell(
    @SerializedName("optedBannerText")
    val optedBannerText: String = "Opted For Travel Guarantee or Free Cancellation",
    @SerializedName("bannerText")
    val bannerText: String = "Opt For Travel Guarantee or Free Cancellation",
    @SerializedName("infoIconUrl")
    val infoIconUrl: String = "https://images.travelapp.example/image/upload/trains/e63b9863244841bd3a03e122fd43df82-dfzkf.png",
    @SerializedName("animatedlogoUrl")
    val animatedlogoUrl: String = "https://images.travelapp.example/image/upload/trains/dcba1f34620e6611a5c8bb7b0c7a3ab7-pockv.gif",
    @SerializedName("staticLogoUrl")
    val staticLogoUrl: String = "https://images.travelapp.example/image/upload/trains/4e1a5bf5cb1fb4dd0c5481f2562e4e95-obzmj.png"
)
