package com.jalrono.sdk.trains.ui.internal.features.srp.config

import androidx.annotation.Keep

/**
 * FCF Tag Color Enum
 */
@Keep
enum class FcfTagColor {
    /**
     * Brand color for FCF tag.
     */
    BRAND,

    /**
     * Prediction color for FCF tag.
     */
    PREDICTION
}
