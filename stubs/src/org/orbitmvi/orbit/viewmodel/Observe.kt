/*
 * Stand-in for Orbit MVI's orbit-viewmodel helper org.orbitmvi.orbit.viewmodel.observe: the served
 * orbit-viewmodel 12 needs orbit-core 12, while the build uses orbit-core 11. It collects the
 * container's state and side-effect flows while the lifecycle owner is at least lifecycleState.
 */
package org.orbitmvi.orbit.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.ContainerHost

fun <STATE : Any, SIDE_EFFECT : Any> ContainerHost<STATE, SIDE_EFFECT>.observe(
    lifecycleOwner: LifecycleOwner,
    lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
    state: (suspend (state: STATE) -> Unit)? = null,
    sideEffect: (suspend (sideEffect: SIDE_EFFECT) -> Unit)? = null
) {
    lifecycleOwner.lifecycleScope.launch {
        state?.let { lifecycleOwner.repeatOnLifecycle(lifecycleState) { container.refCountStateFlow.collect { state(it) } } }
    }
    lifecycleOwner.lifecycleScope.launch {
        sideEffect?.let { lifecycleOwner.repeatOnLifecycle(lifecycleState) { container.refCountSideEffectFlow.collect { sideEffect(it) } } }
    }
}
