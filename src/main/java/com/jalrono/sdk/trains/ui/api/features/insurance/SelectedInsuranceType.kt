package com.jalrono.sdk.trains.ui.api.features.insurance

/**
 * The insurance products a booking can carry. insuranceName is the name sent with analytics events.
 */
enum class SelectedInsuranceType(val insuranceName: String) {
    FCF("FCF"),
    FCF_MAX("FCF_MAX"),
    ASSURED("ASSURED"),
    ASSURED_MAX("ASSURED_MAX"),
    FLEX("FLEX"),
    TRAVEL_GUARANTEE("TRAVEL_GUARANTEE"),
    MULTIPLE_INSURANCE_SELECTED("MULTIPLE_INSURANCE_SELECTED"),
    UNKNOWN("UNKNOWN")
}
