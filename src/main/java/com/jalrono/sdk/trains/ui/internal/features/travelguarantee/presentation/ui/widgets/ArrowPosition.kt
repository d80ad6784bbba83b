/*
 * Enumerates two arrow placements, Top and Bottom, for these widgets.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.widgets

enum class ArrowPosition {
    Top,
    Bottom
}
