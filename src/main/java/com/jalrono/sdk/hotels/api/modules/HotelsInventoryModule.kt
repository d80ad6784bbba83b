/*
 * Registers the hotel inventory chain with Koin: the repository depends on an InventoryRemote,
 * which depends on a HotelInventoryApi.
 */
package com.jalrono.sdk.hotels.api.modules

import com.jalrono.sdk.hotels.api.repository.HotelInventoryRepository
import com.jalrono.sdk.hotels.api.repository.HotelInventoryRepositoryImpl
import com.jalrono.sdk.hotels.api.resources.HotelInventoryApi
import com.jalrono.sdk.hotels.api.resources.HotelInventoryApiImpl
import com.jalrono.sdk.hotels.api.resources.InventoryRemote
import org.koin.dsl.module

fun hotelInventoryModule() = module {
    // The repository is a single, so the InventoryRemote resolved here is created once and reused
    // by it.
    single<HotelInventoryRepository> { HotelInventoryRepositoryImpl(get<InventoryRemote>()) }
    // Factories build a fresh instance on every lookup.
    factory<HotelInventoryApi> { HotelInventoryApiImpl(get()) }
    factory<InventoryRemote> { InventoryRemote(get<HotelInventoryApi>()) }
}
