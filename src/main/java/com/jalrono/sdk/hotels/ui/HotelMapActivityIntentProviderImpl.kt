/*
 * Builds the Intent that opens HotelInventoryMapActivity and carries the caller's metadata as an
 * extra.
 */
package com.jalrono.sdk.hotels.ui

import android.content.Context
import android.content.Intent

import com.google.gson.Gson
import com.jalrono.sdk.hotels.HotelMapActivityIntentProvider

internal class HotelMapActivityIntentProviderImpl : HotelMapActivityIntentProvider {
    override fun createHotelInventoryMapIntent(
        context: Context,
        metadata: String,
    ): Intent {
        return Intent(context, HotelInventoryMapActivity::class.java).apply {
            // The metadata JSON is parsed by Gson into an InventorySource and re-serialized with
            // InventorySource.toJson under the metaData key. Malformed JSON makes Gson throw here.
            putExtra("metaData", InventorySource.toJson(Gson().fromJson(metadata, InventorySource::class.java)))
        }
    }
}
