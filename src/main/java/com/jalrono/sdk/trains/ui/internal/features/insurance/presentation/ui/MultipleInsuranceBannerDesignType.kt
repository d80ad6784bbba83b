/*
 * Names the two design variants a multiple-insurance banner can use.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui

import androidx.annotation.Keep

@Keep
enum class MultipleInsuranceBannerDesignType {
    V1,
    V2
}
