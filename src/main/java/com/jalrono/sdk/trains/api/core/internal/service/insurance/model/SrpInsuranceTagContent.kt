/*
 * Pairs an icon URL with tag text, serializable with kotlinx and parcelable on Android.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails when either key is missing.
 */
@Serializable
@CommonParcelize
data class SrpInsuranceTagContent(val iconUrl: String, val tagText: String) : Parcelable
