/*
 * What the user does on the food widget.
 */
package com.jalrono.ct.commons.feature.foodwidget.internal.ui.viewmodel

import com.jalrono.ct.commons.feature.foodwidget.internal.model.RequiredTripDetail
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.FoodOrderEligibilityResult

/**
 * Events from the widget to FoodWidgetViewModel.onEvent. AddItem and RemoveItem carry the menu
 * item itself, and the cart matches it by menuItemId.
 */
sealed class FoodWidgetEvent {
    data class SelectStation(val station: DeliveryStation) : FoodWidgetEvent()
    data class AddItem(val item: FoodOrderEligibilityResult.MenuItem) : FoodWidgetEvent()
    data class RemoveItem(val item: FoodOrderEligibilityResult.MenuItem) : FoodWidgetEvent()
    /**
     * The trip detail may be null, in which case the order is sent with an empty trip id.
     */
    data class PlaceOrder(val tripDetail: RequiredTripDetail?) : FoodWidgetEvent()
}
