/*
 * Keeps a map marker inside the visible map area. A lat/lng is projected to screen pixels, a
 * marker box of the given size is centred on that point, and the pixel shift that would pull the
 * box back inside the map's margins is computed. animateMapView turns such a shift into a camera
 * scroll, run as a 500 ms animation in the caller's coroutine scope.
 */
package com.jalrono.sdk.hotels.ui

import androidx.compose.ui.unit.IntSize
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun animateCameraPosition(scroll: Pair<Float, Float>, cameraPositionState: CameraPositionState) {
    val update = CameraUpdateFactory.scrollBy(scroll.first, scroll.second)
    val duration = 500
    cameraPositionState.animate(update, duration)
}

fun animateMapView(cameraPositionState: CameraPositionState, x: Float, y: Float, scope: CoroutineScope) {
        // Negating turns the marker's wanted on-screen shift into an opposite camera scroll: to
        // move the marker 20 px right, the camera scrolls 20 px left.
        val scroll = -x to -y // Swap signs here
        scope.launch {
            animateCameraPosition(scroll, cameraPositionState)
        }
}

fun calculateMarkerOffset(markerX: Double, markerY: Double, markerWidth: Double, markerHeight: Double, mapSize: IntSize, bottomOffset: Int): Pair<Float, Float> {
    val mapWidth = mapSize.width
    // A positive bottomOffset removes itself plus 20 more px from the usable height, while zero or
    // negative values are subtracted as they are; e.g. height 800 with bottomOffset 100 gives 680.
    val mapHeight = mapSize.height - if (bottomOffset > 0) bottomOffset + 20 else bottomOffset

    val margin = 40.0

    // The left check wins over the right one. E.g. mapWidth 400, x 380, width 40: 420 > 360, so
    // the offset is 360 - 420 = -60.
    val offsetX = when {
         markerX < margin -> margin - markerX
        markerX + markerWidth > mapWidth - margin -> (mapWidth - margin) - (markerX + markerWidth)
        else -> 0.0
    }
    val offsetY = when {
        markerY< margin -> margin -markerY
        // Unlike the top edge, the bottom edge allows no 40 px margin.
        markerY+ markerHeight > mapHeight  -> (mapHeight) - (markerY + markerHeight)
        else -> 0.0
    }

    return Pair(offsetX.toFloat(), offsetY.toFloat())
}

    fun isMarkerCrossingMapBounds(
        cameraPositionState: CameraPositionState,
        mapLat: Double,
        mapLng: Double,
        mapSize: IntSize,
        markerSize: IntSize,
        bottomOffset: Int
    ): Pair<Float, Float> {
            // The !! throws if the camera state has no projection yet.
            val position = cameraPositionState.projection!!.toScreenLocation(
                LatLng(
                    mapLat, mapLng
                )
            )
            val markerWidth = markerSize.width
            val markerHeight = markerSize.height
            // These are Int values, so halving the size truncates; the results are the box's
            // top-left corner.
            val markerX = position.x - markerWidth / 2
            val markerY = position.y - markerHeight / 2
            return calculateMarkerOffset(markerX.toDouble(), markerY.toDouble(),markerWidth.toDouble(),markerHeight.toDouble(),mapSize,bottomOffset)
    }
