package com.jalrono.sdk.trains.ui.api.features.insurance;

/** The insurance a user action is about. */
public enum SelectedInsuranceType {
    FCF, FCF_MAX, TRAVEL_GUARANTEE, MULTIPLE_INSURANCE_SELECTED
}
