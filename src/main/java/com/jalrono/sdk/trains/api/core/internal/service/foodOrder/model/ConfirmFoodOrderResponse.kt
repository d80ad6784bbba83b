/*
 * Serializable shape of a food-order confirmation reply. The actionButtons object holds one resume
 * button with a url and an active flag, and all of these are required because no property has a
 * default.
 */
package com.jalrono.sdk.trains.api.core.internal.service.foodOrder.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ConfirmFoodOrderResponse(
    val actionButtons: ActionButtons,
) {
    @Serializable
    data class ActionButtons(
        val resume: ActionButton,
    )

    @Serializable
    data class ActionButton(
        val url: String,
        val active: Boolean,
    )
}
