package com.jalrono.sdk.trains.api.core.internal.service.traveller.model

import kotlinx.serialization.Serializable

/**
 * Internal response of billing address details
 *
 * @property address user billing address
 * @property city user billing city
 * @property state user billing state
 * @property pincode user's billing pincode
 * @property country user's billing country
 * @property addressType user's [AddressType]
 */
@Serializable
internal data class BillingAddressResponse(
  val address: String?,
  val city: String?,
  val state: String?,
  val pincode: String?,
  val country: String?,
  val addressType: AddressType?
)
