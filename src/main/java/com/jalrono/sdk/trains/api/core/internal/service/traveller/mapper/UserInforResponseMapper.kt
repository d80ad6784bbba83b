/*
 * Maps a user-info response into the public UserInfo. Phone, email and IRCTC user IDs are copied
 * directly, while the optional billing address and GST details go through two private helpers.
 * Each helper returns null when its input is null, so a missing block stays missing rather than
 * becoming an empty object. The billing helper also translates the internal AddressType enum into
 * the public one.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper

import com.jalrono.sdk.trains.api.core.api.service.traveller.models.AddressType
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.BillingAddress
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.GstDetails
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.UserInfo
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.BillingAddressResponse
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.GstDetailsResponse
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.UserInfoResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/**
 * User info response mapper
 */
internal class UserInforResponseMapper : Mapper<UserInfoResponse, UserInfo> {

    /**
     * Rebuilds a BillingAddress field by field. The address type is matched constant by constant,
     * so internal USER_ADDRESS becomes public USER_ADDRESS and STATION_ADDRESS becomes
     * STATION_ADDRESS.
     */
    private fun mapBillingAddressResponseToBillingAddress(dataModel: BillingAddressResponse?): BillingAddress? {
        return dataModel?.let {
            BillingAddress(
                addressType = when (it.addressType) {
                    // Two enums share the name AddressType. The internal one is written with its
                    // full package here, while the public one comes from the import.
                    com.jalrono.sdk.trains.api.core.internal.service.traveller.model.AddressType.USER_ADDRESS ->
                        AddressType.USER_ADDRESS

                    // Any value that is neither of these two constants falls to the else branch.
                    // That leaves addressType null, while address, city, state, country and
                    // pincode are still copied.
                    com.jalrono.sdk.trains.api.core.internal.service.traveller.model.AddressType.STATION_ADDRESS ->
                        AddressType.STATION_ADDRESS

                    else -> null
                },
                address = it.address,
                city = it.city,
                state = it.state,
                country = it.country,
                pincode = it.pincode
            )
        }
    }

    /**
     * Copies all eight GST fields unchanged. A null response gives null GstDetails rather than an
     * object full of nulls.
     */
    private fun mapGstDetailResponseToGstDetail(dataModel: GstDetailsResponse?): GstDetails? {
        return dataModel?.let {
            GstDetails(
                gstin = it.gstin,
                name = it.name,
                address = it.address,
                pincode = it.pincode,
                state = it.state,
                city = it.city,
                phone = it.phone,
                email = it.email
            )
        }
    }

    /**
     * phone and email are renamed to phoneNumber and emailAddress, and irctcUserIds is passed
     * through as the same value.
     */
    override fun mapTo(dataModel: UserInfoResponse): UserInfo {
        return with(dataModel) {
            UserInfo(
                phone = this.phone,
                email = email,
                irctcUserIds = irctcUserIds,
                billingAddress = mapBillingAddressResponseToBillingAddress(billingAddress),
                gstDetails = mapGstDetailResponseToGstDetail(gstDetails)
            )
        }
    }
}
