/*
 * Supplies an Intent that opens a hotel inventory map from a metadata string.
 */
package com.jalrono.sdk.hotels

import android.content.Context
import android.content.Intent

interface HotelMapActivityIntentProvider {
    fun createHotelInventoryMapIntent(context: Context, metadata: String): Intent
}
