/*
 * Pairs a TwidOnFcfState with an issuer type, which is null by default.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf

import androidx.annotation.Keep

@Keep
data class TwidState(
    val twidOnFcfState: TwidOnFcfState,
    val issuerType: String? = null
)
