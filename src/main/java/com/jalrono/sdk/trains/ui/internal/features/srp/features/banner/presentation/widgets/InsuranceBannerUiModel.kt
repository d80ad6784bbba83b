package com.jalrono.sdk.trains.ui.internal.features.srp.features.banner.presentation.widgets

/** The insurance banner of the search results in its opted-in and opted-out forms (either may be absent). */
internal data class InsuranceBannerUiModel(
    val insuranceOptedIn: InsuranceBannerContent?,
    val insuranceOptedOut: InsuranceBannerContent?,
)

/** One form of the insurance banner. */
internal data class InsuranceBannerContent(
    val title: String,
    val subtitles: List<String>,
    val backgroundImageUrl: String? = null,
    val iconUrl: String,
    val backgroundColor: String? = null,
)
