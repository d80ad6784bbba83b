/*
 * Three placement options, which @Keep protects from being stripped by code shrinking.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config

import androidx.annotation.Keep

@Keep
public enum class AvailabilityTgPlacement {
    TOP,
    INCELL,
    INCELL_WITHOUT_IMAGE,
}
