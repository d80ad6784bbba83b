package com.jalrono.sdk.trains.ui.internal.features.insurance.utils

/** The insurance whose terms the host app opens. */
enum class InsuranceEnum(val value: String) {
    FLEX("FLEX")
}
