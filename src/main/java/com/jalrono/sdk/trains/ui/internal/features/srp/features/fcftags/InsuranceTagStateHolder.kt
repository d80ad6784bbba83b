/*
 * Contract for observing the insurance tag state as a StateFlow and replacing it wholesale.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.fcftags

import kotlinx.coroutines.flow.StateFlow

internal interface InsuranceTagStateHolder {
    val insuranceTagState: StateFlow<InsuranceTagState>

    fun updateState(state: InsuranceTagState)
}
