/*
 * Holds the food widget's state. checkEligibility asks the food-order service which stations of the
 * trip deliver food (once per request unless forced) and picks the first; the user's events choose
 * the station, add or remove items (up to the card's maxQuantityPerItem each, else MaxItemsReached)
 * and place the order: the confirmation's resume link is opened through OpenFoodOrder.
 */
package com.jalrono.ct.commons.feature.foodwidget.internal.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalrono.ct.commons.feature.foodwidget.internal.network.FoodRepository
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.ConfirmFoodOrderRequest
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.FoodOrderEligibilityRequest
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.container

/**
 * Two flows share one state. checkEligibility loads the card and resets the cart, while onEvent
 * edits the cart and places the order using the request kept in lastRequest.
 */
class FoodWidgetViewModel(
    private val repository: FoodRepository,
) : ViewModel(), ContainerHost<FoodWidgetState, FoodWidgetSideEffect> {

    override val container: Container<FoodWidgetState, FoodWidgetSideEffect> =
        viewModelScope.container(FoodWidgetState())

    /**
     * The last eligibility request sent, or null before the first check. It lets repeat checks be
     * skipped and supplies the PNR and train number for the order, and PlaceOrder does nothing
     * while it is null.
     */
    private var lastRequest: FoodOrderEligibilityRequest? = null

    fun checkEligibility(forceRefresh: Boolean, data: FoodOrderEligibilityRequest) = intent {
        // A check is skipped only when it is not forced, the request equals the last one and a
        // result is held. After an error eligibilityResult is null, so the same request is sent
        // again.
        if (!forceRefresh && data == lastRequest && state.eligibilityResult != null) return@intent
        // lastRequest is stored before the call, so a failed call still leaves it as the last
        // request.
        lastRequest = data
        when (val result = repository.checkEligibility(data)) {
            is ResultWrapper.Result -> {
                // Index 0 is preselected. With no stations the code is null, and at order time
                // index 0 then finds no station.
                val first = result.data.foodEligibilityCard?.availableStations?.firstOrNull()
                // A new result clears the error flag, empties the cart and selects the first
                // station again.
                reduce {
                    state.copy(
                        isInitialLoading = false,
                        eligibilityResult = result.data,
                        eligibilityApiFailure = false,
                        selectedMenuItems = null,
                        hasItemInCart = false,
                        selectedDeliveryStation = DeliveryStation(first?.stationCode, 0),
                    )
                }
            }

            is ResultWrapper.Error -> reduce { state.copy(isInitialLoading = false, eligibilityApiFailure = true, eligibilityResult = null) }
        }
    }

    fun onEvent(event: FoodWidgetEvent) {
        when (event) {
            is FoodWidgetEvent.SelectStation -> intent {
                // Changing the station empties the cart, since each station lists its own menu
                // items.
                reduce { state.copy(selectedDeliveryStation = event.station, selectedMenuItems = null, hasItemInCart = false) }
            }

            is FoodWidgetEvent.AddItem -> intent {
                val items = cart(state)
                val current = items.firstOrNull { it.menuItemId == event.item.menuItemId }
                // A null max means no limit. For example, with max 3 and the item already at 3,
                // MaxItemsReached(3) is posted and the cart stays as it is; at 2 the item goes to
                // 3.
                val max = state.eligibilityResult?.foodEligibilityCard?.metadata?.maxQuantityPerItem
                if (max != null && (current?.quantity ?: 0) >= max) {
                    postSideEffect(FoodWidgetSideEffect.MaxItemsReached(max))
                    return@intent
                }
                // A new item is appended with quantity 1. An existing entry is matched by
                // identity, so only that entry is incremented.
                val updated = if (current == null) {
                    items + ConfirmFoodOrderRequest.SelectedMenuItem(event.item.menuItemId, event.item.menuItemName, event.item.price, 1)
                } else {
                    items.map { if (it === current) it.copy(quantity = it.quantity + 1) else it }
                }
                reduce { state.copy(selectedMenuItems = updated, hasItemInCart = true) }
            }

            is FoodWidgetEvent.RemoveItem -> intent {
                // Lowers the item's quantity by one and drops entries that reach 0. Removing an
                // item that is not in the cart changes nothing, and hasItemInCart turns false once
                // the cart is empty.
                val updated = cart(state)
                    .map { if (it.menuItemId == event.item.menuItemId) it.copy(quantity = it.quantity - 1) else it }
                    .filter { it.quantity > 0 }
                reduce { state.copy(selectedMenuItems = updated, hasItemInCart = updated.isNotEmpty()) }
            }

            is FoodWidgetEvent.PlaceOrder -> intent {
                // Nothing happens before a check has run, or when the selected index has no
                // station, for example when the card lists no stations.
                val request = lastRequest ?: return@intent
                val stations = state.eligibilityResult?.foodEligibilityCard?.availableStations.orEmpty()
                val station = stations.getOrNull(state.selectedDeliveryStation.index) ?: return@intent
                // isOrderLoading disables the order button until the call ends, whether it
                // succeeds or fails.
                reduce { state.copy(isOrderLoading = true) }
                // The arguments are, in order: PNR and train number from the last eligibility
                // request, the selected station's code and restaurant, the trip id, and the cart
                // read from state.
                val confirm = ConfirmFoodOrderRequest(
                    request.pnrNumber,
                    request.trainNumber,
                    station.stationCode,
                    station.restaurantId,
                    event.tripDetail?.tripId.orEmpty(),
                    cart(state),
                )
                // On success the confirmation is stored, and OpenFoodOrder carries the resume URL
                // only when resume is active, otherwise null. On error only the loading flag is
                // cleared, and no side effect is posted.
                when (val result = repository.confirmOrder(confirm)) {
                    is ResultWrapper.Result -> {
                        reduce { state.copy(isOrderLoading = false, confirmFoodOrderData = result.data) }
                        val resume = result.data.actionButtons.resume
                        postSideEffect(FoodWidgetSideEffect.OpenFoodOrder(resume.url.takeIf { resume.active }))
                    }

                    is ResultWrapper.Error -> reduce { state.copy(isOrderLoading = false) }
                }
            }
        }
    }

    /**
     * filterIsInstance keeps only SelectedMenuItem entries, so anything else in selectedMenuItems
     * is neither counted nor sent.
     */
    private fun cart(state: FoodWidgetState): List<ConfirmFoodOrderRequest.SelectedMenuItem> =
        state.selectedMenuItems.orEmpty().filterIsInstance<ConfirmFoodOrderRequest.SelectedMenuItem>()
}
