/*
 * Loads the hotels SDK's Koin modules (login helper, inventory repository chain, map view model)
 * into the graph the current JalronoSDK built, once per SDK instance, before the widget or the map
 * screen resolves from it (the repository is a single over that graph's HttpClient).
 */
package com.jalrono.sdk.hotels

import com.jalrono.sdk.JalronoSDK
import com.jalrono.sdk.core.di.JalronoKoin
import com.jalrono.sdk.hotels.api.modules.hotelInventoryModule
import com.jalrono.sdk.hotels.ui.inventoryUiModule

private var hotelModulesLoadedFor: JalronoSDK? = null

@Synchronized
fun loadHotelModules() {
    val sdk = JalronoSDK.getInstance()
    if (hotelModulesLoadedFor !== sdk) {
        JalronoKoin.addModules(listOf(jalronoSdkModule(), hotelInventoryModule(), inventoryUiModule()))
        hotelModulesLoadedFor = sdk
    }
}
