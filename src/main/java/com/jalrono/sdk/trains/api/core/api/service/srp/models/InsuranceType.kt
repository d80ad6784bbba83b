/*
 * Pairs each insurance type with its string value, keeping spaces and case, so TRAVEL_GUARANTEE
 * carries "Travel Guarantee".
 */
package com.jalrono.sdk.trains.api.core.api.service.srp.models

/**
 * Insurance types that the defaultInsuranceType value can take.
 */
enum class InsuranceType(val value: String) {
    TRAVEL_GUARANTEE(value = "Travel Guarantee"),
    ASSURED(value ="Assured"),
    ASSURED_MAX(value ="AssuredMax"),
    FLEX(value ="Flex"),
    FCF(value ="FCF")
}
