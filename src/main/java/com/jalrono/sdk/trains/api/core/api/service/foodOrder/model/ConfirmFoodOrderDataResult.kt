/*
 * Serializable result whose ActionButtons group holds a single resume button with a url and an
 * active flag.
 */
package com.jalrono.sdk.trains.api.core.api.service.foodOrder.model

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmFoodOrderDataResult(
    val actionButtons: ActionButtons,
) {
    /**
     * Neither field has a default, so kotlinx.serialization fails to decode a button that is
     * missing url or active.
     */
    @Serializable
    data class ActionButton(
        val url: String,
        val active: Boolean
    )

    @Serializable
    data class ActionButtons(
        val resume: ActionButton,
    )
}
