/*
 * Carries one insurance flag that can be serialized and passed between Android components as a
 * Parcelable.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * The flag defaults to false, so serialized input without it still decodes.
 */
@CommonParcelize
@Serializable
data class Metadata(
    val showLowerChangesDisclaimer: Boolean = false,
) : Parcelable
