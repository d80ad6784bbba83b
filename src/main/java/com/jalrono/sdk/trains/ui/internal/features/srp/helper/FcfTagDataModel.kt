/*
 * Carries what is needed to draw an FCF tag: only the enable flag is required, labels default to
 * empty, and placement defaults to in-cell.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.helper

import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.AvailabilityTgPlacement
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TopTagType

internal data class FcfTagDataModel(
    val isFcfTagEnabled: Boolean,
    val fcfLabelText: String = "",
    val tgLabelSixDayAvlCell: String = "",
    val tgPlacement: AvailabilityTgPlacement = AvailabilityTgPlacement.INCELL,
    val topTagType: TopTagType = TopTagType.DEFAULT,
)
