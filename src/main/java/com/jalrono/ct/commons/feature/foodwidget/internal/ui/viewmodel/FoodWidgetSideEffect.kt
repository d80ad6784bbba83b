/*
 * One-off actions of the food widget: open the food order flow, say the item limit is reached, or
 * note that the user left for the food order flow.
 */
package com.jalrono.ct.commons.feature.foodwidget.internal.ui.viewmodel

sealed class FoodWidgetSideEffect {
    data class OpenFoodOrder(val orderId: String?) : FoodWidgetSideEffect()
    data class MaxItemsReached(val maxItems: Int) : FoodWidgetSideEffect()
    object NavigateToFoodOrder : FoodWidgetSideEffect()
}
