/*
 * Holds one insurance flag that both kotlinx serialization and Android parcels can carry; if input
 * omits it, decoding falls back to false.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class Metadata(
    val showLowerChangesDisclaimer: Boolean = false,
) : Parcelable
