/*
 * Holds the food widget's UI state: loading flags, eligibility and confirmed-order results,
 * selected menu items, delivery station, cart presence and eligibility failure.
 */
package com.jalrono.ct.commons.feature.foodwidget.internal.ui.viewmodel

import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.ConfirmFoodOrderDataResult
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.FoodOrderEligibilityResult

/**
 * Defaults describe the first render, with only initial loading on, and selectedDeliveryStation is
 * a var that can change without copy().
 */
data class FoodWidgetState(
    val isInitialLoading: Boolean = true,
    val isOrderLoading: Boolean = false,
    val eligibilityResult: FoodOrderEligibilityResult? = null,
    val confirmFoodOrderData: ConfirmFoodOrderDataResult? = null,
    val selectedMenuItems: List<Any>? = null,
    var selectedDeliveryStation: DeliveryStation = DeliveryStation(null, 0),
    val hasItemInCart: Boolean = false,
    val eligibilityApiFailure: Boolean = false,
)
