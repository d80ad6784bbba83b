/*
 * Root model parsed from the free-cancellation JSON, holding the plan, nested max-plan, content
 * and discount settings.
 */
package com.bradevik.lite.trainsdk.config

import androidx.annotation.Keep
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.DiscountVariant

@Keep
data class FreeCancellationConfigModel(
    val isEnabled: Boolean? = true,
    val planType: String = "FCF",
    val planName: String = "RO-F3",
    val fcfMaxConfig: FcfMaxConfigModel,
    val fcfContent: FcfContentModel,
    val discountOnFcfEnabled: Boolean = true,
    val discountVariant: String = DiscountVariant.NONE.value,
)
