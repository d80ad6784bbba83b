/*
 * Billing address in which every field, including its type, is nullable; it is both serializable
 * and Parcelable, so it can be passed between Android components.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@CommonParcelize
@Serializable
data class BillingAddress(
    val address: String?,
    val city: String?,
    val state: String?,
    val pincode: String?,
    val country: String?,
    val addressType: AddressType?
) : Parcelable
