/*
 * Launch arguments of the travel guarantee on-page card: the TG eligibility and the content the
 * card shows.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

import android.os.Parcelable
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgEligibilityAndContentFilled
import kotlinx.parcelize.Parcelize

@Parcelize
data class TgOnPageCardFragmentArguments(
    val tgEligibilityAndContentFilled: TgEligibilityAndContentFilled?,
) : Parcelable
