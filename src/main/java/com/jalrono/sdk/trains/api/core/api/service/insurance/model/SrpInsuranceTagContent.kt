/*
 * Pairs a required icon URL with required tag text, serializable with kotlinx.serialization and
 * parcelable on Android.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@CommonParcelize
@Serializable
data class SrpInsuranceTagContent(
    val iconUrl: String,
    val tagText: String
) : Parcelable
