/*
 * Holds a food order confirmation as a serializable, parcelable value: PNR, train, station,
 * restaurant and booking reference, plus the chosen menu items.
 */
package com.jalrono.sdk.trains.api.core.api.service.foodOrder.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class ConfirmFoodOrderRequest(
    val pnrNumber: String,
    val trainNumber: String,
    val stationCode: String,
    val restaurantId: String,
    val bookingReferenceId: String,
    val selectedMenuItems: List<SelectedMenuItem>
) : Parcelable {
    /**
     * One chosen dish; no check is made here, so zero or negative quantity and price pass through
     * unchanged.
     */
    @Serializable
    @CommonParcelize
    data class SelectedMenuItem(
        val menuItemId: String,
        val menuItemName: String,
        val price: Double,
        val quantity: Int
    ) : Parcelable
}
