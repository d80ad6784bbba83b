package com.jalrono.sdk.trains.ui.internal.features.insurance.preference

/** Stored settings of the Flex insurance. */
internal interface InsuranceSharedPreference
