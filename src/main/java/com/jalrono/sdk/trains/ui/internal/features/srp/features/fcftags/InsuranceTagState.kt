/*
 * Snapshot an insurance tag renders; the defaults describe an idle tag without content.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.fcftags

internal data class InsuranceTagState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val insuranceTagContent: InsuranceTagContent? = null,
)
