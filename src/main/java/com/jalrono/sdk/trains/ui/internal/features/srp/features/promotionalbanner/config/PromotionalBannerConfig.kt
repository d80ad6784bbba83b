/*
 * Read-only settings for whether, where and in which variant the promotional banner shows.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.config

internal interface PromotionalBannerConfig {
    val contentVariant: String
    val promotionalBannerPosition: Int
    val isPromotionalBannerEnabled: Boolean
}
