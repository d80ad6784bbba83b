/*
 * Holds kotlinx.serialization models for an assured-insurance content response, carrying the
 * insurance type, plan name and content, plus a nested banner type whose opted-in and opted-out
 * items may be absent.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

/**
 * Decoding fails if insuranceType, insurancePlanName or content is missing, since they have no
 * defaults, whereas absent banner items simply decode as null.
 */
@Serializable
internal data class AssuredContentResponse(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: AssuredContent,
) {
    /**
     * The summary banner content.
     *
     * @property insuranceOptedIn The summary banner associated with the user opted in for the insurance.
     * @property insuranceOptedOut The summary banner associated with the user opted out for the insurance.
     */
    @Serializable
    data class AssuredBannerContent(
        val insuranceOptedIn: AssuredBannerContentItemResponse? = null,
        val insuranceOptedOut: AssuredBannerContentItemResponse? = null,
    )
}
