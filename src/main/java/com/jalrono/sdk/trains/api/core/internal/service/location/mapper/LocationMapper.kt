/*
 * Converts a decoded pincode lookup reply into the public PincodeLocationResult by passing the
 * success flag through and copying the billing address field by field into a
 * LocationAddressResult.
 */
package com.jalrono.sdk.trains.api.core.internal.service.location.mapper

import com.jalrono.sdk.trains.api.core.api.service.location.model.LocationAddressResult
import com.jalrono.sdk.trains.api.core.api.service.location.model.PincodeLocationResult
import com.jalrono.sdk.trains.api.core.internal.service.location.models.LocationAddressResponse
import com.jalrono.sdk.trains.api.core.internal.service.location.models.PinCodeLocationResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class LocationMapper : Mapper<PinCodeLocationResponse, PincodeLocationResult> {

    /**
     * Returns null when no billing address was sent, so the result's billingAddress is also null;
     * otherwise it copies all five fields unchanged.
     */
    private fun mapLocationAddressToLocationAddressResult(dataModel: LocationAddressResponse?): LocationAddressResult? =
        dataModel?.let {
            LocationAddressResult(
                address = dataModel.address,
                city = dataModel.city,
                stateName = dataModel.stateName,
                pinCode = dataModel.pinCode,
                addressType = dataModel.addressType
            )
        }

    /**
     * The success flag is copied separately from the address, so a result can report success with
     * a null billing address.
     */
    override fun mapTo(dataModel: PinCodeLocationResponse): PincodeLocationResult {
        return PincodeLocationResult(
            billingAddress = mapLocationAddressToLocationAddressResult(dataModel.billingAddress),
            success = dataModel.success
        )
    }
}
