/*
 * Holds the food widget's feature switches, timing windows, provider and tenant, with defaults
 * that apply when a field is not supplied.
 */
package com.jalrono.ct.commons.feature.foodwidget.util

import androidx.annotation.Keep

@Keep
data class FoodWidgetConfig(
    val enabled: Boolean = false,
    val enabledForTripDetail: Boolean = false,
    val enabledVariant: String = FoodWidgetVariant.VariantB.variant,
    val showTimeWindowAfterBookingInHours: Int = 24,
    val showTimeWindowBeforeUpcomingTrip: Int = 24,
    val preferredProvider: String = "ZoopIndia",
    val tenant: String = "Jalrono"
)
