/*
 * Remembers whether the food option was chosen for each train number and reservation class, in
 * memory only, for as long as this object lives.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.model

import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments

internal object SessionVariableManager {
    private val globalFoodOptionSelectionInMemoryData: MutableMap<String, Boolean> = mutableMapOf()

    internal fun getFoodSelectionKey(bookingReviewLaunchArguments: BookingReviewLaunchArguments): String {
        // For example, train 12951 in class 3A gives the key "12951_3A".
        return "${bookingReviewLaunchArguments.trainInfo.trainNumber}_${bookingReviewLaunchArguments.reservationClass}"
    }

    fun checkForGlobalFoodOptionForKey(key: String): Boolean {
        // Keys that were never saved read as true.
        return globalFoodOptionSelectionInMemoryData[key] ?: true
    }

    fun saveGlobalFoodOptionSelection(key: String, value: Boolean) {
        globalFoodOptionSelectionInMemoryData.put(key, value)
    }
}
