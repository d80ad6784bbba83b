/*
 * Serializable travel-guarantee flags for core requests; only tgPlacement has no default, so every
 * construction must supply it.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import kotlinx.serialization.Serializable

@Serializable
data class TgCoreRequestParams(
    val enableTg: Boolean = false,
    val tgPlanName: String? = null,
    val showPredictionForTg: Boolean = false,
    val showTgBucketPrediction: Boolean = false,
    val tgColor: String = "ORIGINAL",
    val tgPlacement: String
)
