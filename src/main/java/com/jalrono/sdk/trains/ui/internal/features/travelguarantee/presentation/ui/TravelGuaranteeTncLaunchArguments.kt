/*
 * Launch arguments of the travel guarantee terms sheet: the TG content whose on-page card terms it
 * lists.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

import android.os.Parcelable
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult
import kotlinx.parcelize.Parcelize

@Parcelize
data class TravelGuaranteeTncLaunchArguments(
    val tgContent: TgContentResult.TgContent,
) : Parcelable
