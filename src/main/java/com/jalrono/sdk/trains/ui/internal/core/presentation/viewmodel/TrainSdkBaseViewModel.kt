package com.jalrono.sdk.trains.ui.internal.core.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalrono.sdk.trains.ui.internal.core.platform.SideEffect
import com.jalrono.sdk.trains.ui.internal.core.platform.State
import com.jalrono.sdk.trains.ui.internal.core.platform.UserIntent
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.container

/**
 * Base of the SDK's Orbit view models: the container lives in viewModelScope and starts at
 * getDefaultState() (built on first use, once the subclass's fields are set); screens send their
 * intents to handleEvent.
 */
internal abstract class TrainSdkBaseViewModel<S : State, SE : SideEffect, I : UserIntent> :
    ViewModel(), ContainerHost<S, SE> {

    override val container: Container<S, SE> by lazy { viewModelScope.container(getDefaultState()) }

    abstract fun getDefaultState(): S

    abstract fun handleEvent(userIntent: I)
}
