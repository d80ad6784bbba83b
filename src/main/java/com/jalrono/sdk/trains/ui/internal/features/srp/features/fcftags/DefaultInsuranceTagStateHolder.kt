/*
 * Keeps the insurance tag state in an Orbit container on the given scope, read as a StateFlow and
 * replaced through intents.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.fcftags

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.container

internal class DefaultInsuranceTagStateHolder(
    scope: CoroutineScope,
) : ContainerHost<InsuranceTagState, Nothing>, InsuranceTagStateHolder {
    /**
     * Starts idle with no content; the Nothing side-effect type means no side effects are ever
     * posted.
     */
    override val container: Container<InsuranceTagState, Nothing> = scope.container(InsuranceTagState())

    override val insuranceTagState: StateFlow<InsuranceTagState>
        get() = container.stateFlow

    /**
     * Runs as an intent, so the whole state is swapped rather than merged.
     */
    override fun updateState(state: InsuranceTagState) {
        intent {
            reduce {
                state
            }
        }
    }
}
