/*
 * Shows a full-screen Google map of hotel inventory centred on the given coordinates, with a close
 * button, a loading spinner, a wishlist error banner and a strip of inventory cards on top. The
 * view model's inventoryUIState and selectedInventory flows drive both the map markers and the
 * bottom cards. Picking a marker or a card goes back through viewModel.selectInventory. When a
 * camera move started by a gesture comes to rest, findAndSetVisibleArea asks the view model for
 * inventory inside the new visible bounds. The measured sizes of the map and the card strip are
 * passed on to HotelInventoryMarkers.
 */
package com.jalrono.sdk.hotels.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.collectAsState

import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import com.jalrono.design.sdk.style.theme.DesignTheme
import com.jalrono.hotels.sdk.domain.LatLngPoint
import com.jalrono.hotels.sdk.domain.MapViewBounds
import kotlinx.coroutines.delay

/**
 * Draws only a padded close icon; the caller's modifier supplies the click handler, shadow and
 * circular background.
 */
@Composable
private fun CloseButton(
    modifier: Modifier
) {
    Box(
        modifier = modifier.padding(10.dp)
    ) {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "Close",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}


@Composable
fun HotelMapView(
    latitude: Double,
    longitude: Double,
    zoomLevel: Int,
    viewModel: HotelMapViewModel,
    redirectToHotel: (InventoryAndMapCoordinates) -> Unit,
    onClose: () -> Unit
) {
    var isMapLoaded by remember { mutableStateOf(false) }
    // The initializer runs only when the state is first created, so later changes to latitude,
    // longitude or zoomLevel do not move the camera.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(LatLng(latitude, longitude), zoomLevel.toFloat())
    }
    val inventoryUIState = viewModel.inventoryUIState.collectAsState().value
    val selectedInventory = viewModel.selectedInventory.collectAsState().value

    // Both sizes stay at IntSize.Zero until their layouts are measured, so the markers receive a
    // card height of 0 until the card strip has been laid out.
    var mapSize by remember { mutableStateOf(IntSize.Zero) }
    var inventoryCardSize by remember {
        mutableStateOf(IntSize.Zero)
    }
    // Because this starts as true, the first camera-idle event fetches inventory even if no
    // move-start event came before it.
    var isUserInteraction by remember {
        mutableStateOf(true)
    }
    val mapId = stringResource(R.string.map_id)

    // This is read as Compose state, so setting it to true in the view model recomposes this
    // screen and shows the banner.
    val wishListFailed by viewModel.wishListFailed.collectAsState()
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        GoogleMap(
            modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned {
                    mapSize = it.size
                },
            cameraPositionState = cameraPositionState,
            googleMapOptionsFactory = { GoogleMapOptions().mapId(mapId) },
            onMapLoaded = {
                isMapLoaded = true
            },
            uiSettings = MapUiSettings(compassEnabled = true, zoomControlsEnabled = false, zoomGesturesEnabled = true),
        ) {
            // The Unit key means the raw map listeners are registered once and not re-added on
            // each recomposition.
            MapEffect(Unit) { map ->
                map.setOnCameraMoveStartedListener { reason: Int ->
                    viewModel.onMapMoved()
                    // Every move start notifies the view model, but only gesture-started moves
                    // mark the next idle for a fetch; animation and API moves set the flag to
                    // false.
                    isUserInteraction = (reason == com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
                }
                map.setOnCameraIdleListener {
                    // Resetting the flag after the fetch means a later idle with no new gesture
                    // does not request the same area again.
                    if (isUserInteraction) {
                        // The zoom sent is the zoomLevel parameter, not the camera's current zoom.
                        findAndSetVisibleArea(cameraPositionState, viewModel, zoomLevel)
                        isUserInteraction = false
                    }
                }
            }

            // Markers are drawn only when data has loaded and an inventory is selected; the
            // selected item is passed as the anchor.
            if (selectedInventory != null && inventoryUIState is HotelMapViewState.Success) {
                HotelInventoryMarkers(
                    (inventoryUIState as HotelMapViewState.Success).hotelMapViewData,
                    selectedInventory!!,
                    { selectedInventory -> viewModel.selectInventory(selectedInventory) },
                    cameraPositionState,
                    inventoryCardSize.height,
                    mapSize
                )
            }
        }
        CloseButton(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(16.dp)
                .shadow(elevation = 4.dp, shape = CircleShape)
                .background(
                    color = DesignTheme.colors.surface,
                    shape = CircleShape
                )
                .clickable {
                    onClose()
                }
        )

        if (wishListFailed) {
            // The flag is lowered only once the banner has hidden itself, so it stays on screen
            // and a later failure raises the flag afresh.
            LaunchedEffect(Unit) {
                delay(5000L)
                viewModel.wishListFailed.value = false
            }
            // Dismissing the banner reloads the whole hotel inventory.
            ErrorBanner(
                errorMessage = "Unable to wishlist",
                onRetryClick = {
                    viewModel.reloadHotelInventory()
                },
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 10.dp, vertical = 155.dp)
            )
        }
        // Loading puts a centred spinner over the map, Success shows the cards only when something
        // is selected, and any other state adds nothing.
        when (val inventoryViewState = inventoryUIState) {
            is HotelMapViewState.Loading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.wrapContentSize(),
                        color = DesignTheme.colors.primary
                    )
                }
            }

            is HotelMapViewState.Success -> {
                if (selectedInventory != null) {
                    // The cards get the full inventories list plus the current selection, and
                    // their measured size feeds inventoryCardSize for the markers.
                    HotelInventoryCards(
                        redirectToHotel,
                        cameraPositionState,
                        selectedInventory!!,
                        inventoryViewState.hotelMapViewData.inventories,
                        { selectedInventory -> viewModel.selectInventory(selectedInventory) },
                        Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 10.dp)
                            .onGloballyPositioned {
                                inventoryCardSize = it.size
                            },
                        { viewModel.onWishlistClicked(it) }
                    )
                }
            }

            else -> {}
        }
    }
}

/**
 * Converts the camera's visible region into MapViewBounds and asks the view model for inventory in
 * that area.
 */
fun findAndSetVisibleArea(
    cameraPositionState: CameraPositionState,
    viewModel: HotelMapViewModel,
    zoom: Int
) {
    // The projection is null before the map is ready; in that case no request is made.
    val bounds = cameraPositionState.projection?.visibleRegion?.latLngBounds
    if (bounds != null) {
        val northeast = bounds.northeast
        val southwest = bounds.southwest
        val northEastLatLng =
            LatLngPoint(latitude = northeast.latitude, longitude = northeast.longitude)
        val southWestLatLng =
            LatLngPoint(latitude = southwest.latitude, longitude = southwest.longitude)
        viewModel.getMapViewInventory(
            MapViewBounds(
                northEast = northEastLatLng,
                southWest = southWestLatLng,
                zoom = zoom
            )
        )
    }
}
