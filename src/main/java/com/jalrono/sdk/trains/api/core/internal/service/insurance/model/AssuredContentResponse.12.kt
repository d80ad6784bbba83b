/*
 * Serializable data classes hold insurance text, icons and policy links for a trip detail view and
 * a trip listing, decoded with kotlinx.serialization.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
class AssuredContentResponse(private val content: AssuredContent) {


    /**
     * No field has a default, so decoding fails if any key is missing from the input.
     */
    @Serializable
    data class TripDetailContent(
        val benefits: List<Benefits>,
        val benefitTitle: String,
        val headingIcon: String,
        val policyText: String,
        val policyLink: String
    ) {
        @Serializable
        data class Benefits(val heading: String, val icon: String)
    }

    @Serializable
    data class TripListingContent(
        val insuranceIncludedText: String,
        val insuranceIcon: String,
        val insuranceUsedText: String
    )
}
