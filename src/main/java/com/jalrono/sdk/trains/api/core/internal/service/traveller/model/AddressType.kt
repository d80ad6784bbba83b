/*
 * Enumerates the two address kinds a billing address response can carry.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.model

enum class AddressType { USER_ADDRESS, STATION_ADDRESS }
