/*
 * Pairs an insurance type with its plan name; it is serializable but not Parcelable.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
data class InsurancePlan(val insuranceType: String, val insurancePlanName: String)
