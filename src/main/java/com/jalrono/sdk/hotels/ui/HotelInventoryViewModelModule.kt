/*
 * Registers a Koin factory for HotelMapViewModel that takes an InventorySource and a LoginHelper
 * as injection parameters. The repository comes from the graph, and the params, wishlist id and
 * active hotel id are read from the source.
 */
package com.jalrono.sdk.hotels.ui

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

fun inventoryUiModule() =
    module {
        viewModel { (inventorySource: InventorySource, loginHelper: LoginHelper) ->
            HotelMapViewModel(
                metaData = inventorySource,
                searchParams = inventorySource.params,
                hotelInventoryRepository = get(),
                loginHelper =  loginHelper,
                wishlistId = inventorySource.wishlistId,
                activeHotelId = inventorySource.activeHotelId
            )
        }
    }
