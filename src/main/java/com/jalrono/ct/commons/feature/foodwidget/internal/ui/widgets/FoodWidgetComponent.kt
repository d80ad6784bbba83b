/*
 * The food widget: the eligibility card's title and message, the stations food can be delivered
 * at (one chosen), the chosen station's menu with add / remove buttons and quantities, and the
 * order button (the result's ctaText) once the cart holds an item.
 */
package com.jalrono.ct.commons.feature.foodwidget.internal.ui.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.jalrono.ct.commons.feature.foodwidget.internal.model.RequiredTripDetail
import com.jalrono.ct.commons.feature.foodwidget.internal.ui.viewmodel.DeliveryStation
import com.jalrono.ct.commons.feature.foodwidget.internal.ui.viewmodel.FoodWidgetEvent
import com.jalrono.ct.commons.feature.foodwidget.internal.ui.viewmodel.FoodWidgetState
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.ConfirmFoodOrderRequest

/**
 * Renders straight from FoodWidgetState and reports every tap to the view model as a
 * FoodWidgetEvent through onEvent.
 */
internal object FoodWidgetComponent {

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun Show(
        activity: FragmentActivity,
        source: String?,
        tripDetail: RequiredTripDetail?,
        state: FoodWidgetState,
        onEvent: (FoodWidgetEvent) -> Unit,
    ) {
        // Nothing is drawn until a result with a card exists, so the loading state and the failed
        // state draw nothing here.
        val result = state.eligibilityResult ?: return
        val card = result.foodEligibilityCard ?: return
        // Uses the same SelectedMenuItem filtering as the view model's cart, so the shown
        // quantities and total match what is ordered.
        val cart = state.selectedMenuItems.orEmpty().filterIsInstance<ConfirmFoodOrderRequest.SelectedMenuItem>()
        Card(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
            Column(modifier = Modifier.padding(12.dp)) {
                // The card's section title is used when present, with result.title as the
                // fallback.
                Text(text = card.foodEligibilityContent?.foodSectionTitle ?: result.title, fontSize = 16.sp)
                card.foodEligibilityContent?.message?.let { Text(text = it, modifier = Modifier.padding(top = 4.dp)) }
                FlowRow(modifier = Modifier.padding(top = 8.dp)) {
                    // Chips carry their list index, and PlaceOrder looks the station up by that
                    // same index. Both therefore rely on the same availableStations order.
                    card.availableStations.forEachIndexed { index, station ->
                        FilterChip(
                            selected = index == state.selectedDeliveryStation.index,
                            onClick = { onEvent(FoodWidgetEvent.SelectStation(DeliveryStation(station.stationCode, index))) },
                            label = { Text(text = station.stationName) },
                            modifier = Modifier.padding(end = 8.dp),
                        )
                    }
                }
                // With no station at the selected index, the menu and the order button are
                // skipped.
                val station = card.availableStations.getOrNull(state.selectedDeliveryStation.index) ?: return@Column
                Text(text = station.restaurantName + " · " + station.arrivalDateTimeText, modifier = Modifier.padding(vertical = 4.dp))
                station.menuItems.forEach { item ->
                    quantityDividerContent()
                    // Quantities are looked up by menuItemId, so an item not in the cart shows 0.
                    val quantity = cart.firstOrNull { it.menuItemId == item.menuItemId }?.quantity ?: 0
                    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(text = item.menuItemName)
                            Text(text = "₹" + formatPrice(item.price), fontSize = 12.sp)
                        }
                        // At 0 only the add button is shown. Once the item is in the cart, the −
                        // button, the count and + replace it, and + still sends AddItem, so the
                        // view model's per-item cap applies.
                        if (quantity == 0) {
                            Button(onClick = { onEvent(FoodWidgetEvent.AddItem(item)) }, content = addFoodButtonContent)
                        } else {
                            TextButton(onClick = { onEvent(FoodWidgetEvent.RemoveItem(item)) }) { Text(text = "−") }
                            Text(text = quantity.toString())
                            IconButton(onClick = { onEvent(FoodWidgetEvent.AddItem(item)) }, content = increaseQuantityIconContent)
                        }
                    }
                }
                // The order button shows once the cart holds an item and is disabled while the
                // order call is running.
                if (state.hasItemInCart) {
                    Button(
                        onClick = { onEvent(FoodWidgetEvent.PlaceOrder(tripDetail)) },
                        enabled = !state.isOrderLoading,
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    ) {
                        // The total is price times quantity summed over the cart. For example, 2 ×
                        // 120.0 plus 1 × 45.5 gives 285.5, shown as ₹285.50.
                        Text(text = result.orderBtnText + " · ₹" + formatPrice(cart.sumOf { it.price * it.quantity }))
                    }
                }
            }
        }
    }

    /**
     * Whole amounts drop the decimals (120.0 becomes "120"), and others show two places (45.5
     * becomes "45.50"). String.format uses the default locale, so the decimal separator follows
     * it.
     */
    private fun formatPrice(price: Double): String =
        if (price % 1.0 == 0.0) price.toLong().toString() else String.format("%.2f", price)
}
