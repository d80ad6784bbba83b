/*
 * Draws one price chip marker on the map for every inventory in the hotel inventory. The selected
 * inventory gets a solid chip and a higher z-index, and a heart icon is added when an inventory is
 * wishlisted. Tapping a marker passes its inventory to the selection callback. When the selected
 * marker is laid out, its measured size, the map size and the bottom offset are used to check
 * whether it crosses the visible map bounds, and that result drives a camera animation. The
 * animation runs in a coroutine scope remembered by this composable.
 */
package com.jalrono.sdk.hotels.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.MarkerState
import com.jalrono.design.sdk.components.chips.Chip
import com.jalrono.design.sdk.components.chips.ChipSize
import com.jalrono.design.sdk.components.common.ChipStyle
import com.jalrono.design.sdk.components.common.DesignToken
import com.jalrono.design.sdk.components.common.ImportanceLevel
import com.jalrono.design.sdk.style.theme.DesignSystem
import com.jalrono.hotels.sdk.domain.HotelInventory
import com.jalrono.hotels.sdk.domain.Inventory

@Composable
internal fun HotelInventoryMarkers(
    hotelInventory: HotelInventory,
    selectedInventory: Inventory,
    onInventoryMarkerSelected: (Inventory) -> Unit,
    cameraPositionState: CameraPositionState,
    bottomOffset: Int,
    mapSize: IntSize
) {
    val inventories = hotelInventory.inventories
    // One size state is shared by every marker, so each layout pass overwrites it. The selected
    // marker's check reads the value its own callback has just written.
    var markerSize by remember { mutableStateOf(IntSize.Zero) }
    // The scope is tied to this composition, so any camera animation launched in it is cancelled
    // when the markers leave the composition.
    val scope = rememberCoroutineScope()

    inventories.forEach { inventory ->
        val latitude = inventory.location.latitude
        val longitude = inventory.location.longitude
        val isSelected = inventory.id == selectedInventory.id
        val amount = inventory.money?.dispUtmPriceInt
        // Grouping separators come from the default locale, so an amount of 12500 becomes 12,500
        // behind the prefix character.
        val formattedAmount = amount?.let { "\u20B9${String.format("%,d", it)}" } ?: ""
        // The heart icon is added only when wishlist data exists and isWishlisted is true.
        // Otherwise iconEnd is null and the chip has no right icon.
        val iconEnd = inventory.wishlistStatus?.takeIf {
            it.isWishlisted
        }?.let { DesignToken.ImageResource(designResource = R.drawable.heart_filled, contentDescription = "Heart_filled") }

        // Keying on selection and wishlist state builds a fresh marker when either one changes, so
        // the chip style and icon are redrawn.
        key(inventory.id, isSelected, inventory.wishlistStatus) {
            // Returning true from onClick consumes the click, which stops the map's default
            // marker-click behaviour.
            MarkerComposable(
                state = MarkerState(LatLng(latitude, longitude)),
                // The selected marker is drawn above the others
                zIndex = if (isSelected) 1f else 0f,
                onClick = {
                    onInventoryMarkerSelected(inventory)
                    return@MarkerComposable true
                }

            ) {
                Box(
                    modifier = Modifier
                        .onGloballyPositioned { layoutCoordinates ->
                            markerSize = layoutCoordinates.size
                            // Move the camera when the selected marker crosses the visible map bounds
                            if (isSelected) {
                                // Inside this branch, the selected inventory's coordinates are the
                                // same as this marker's.
                                val result = isMarkerCrossingMapBounds(
                                    cameraPositionState = cameraPositionState,
                                    mapLat = selectedInventory.location.latitude,
                                    mapLng = selectedInventory.location.longitude,
                                    mapSize = mapSize,
                                    markerSize = markerSize,
                                    bottomOffset = bottomOffset
                                )
                                animateMapView(
                                    cameraPositionState,
                                    result.first,
                                    result.second,
                                    scope
                                )
                            }
                        }
                ) {
                    Chip(
                        text = formattedAmount,
                        size = ChipSize.Medium,
                        importance = ImportanceLevel.Neutral,
                        style = if (isSelected) ChipStyle.Solid else ChipStyle.Subtle,

                        rightIcon = iconEnd,
                        labelColor = DesignSystem.colors.defaultInverse
                    )
                }
            }
        }
    }
}
