/*
 * Three-valued flag for the same-train alternate experiment.
 */
package com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.config

internal enum class AlternateExperiment {
    YES,
    NO,
    NULL
}
