/*
 * Tags whether a BillingAddress is a user or station address.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

enum class AddressType {
    USER_ADDRESS,
    STATION_ADDRESS
}
