package com.jalrono.sdk.trains.ui.internal.features.insurance.config

/** Remote settings of the Flex insurance. */
internal interface InsuranceConfig
