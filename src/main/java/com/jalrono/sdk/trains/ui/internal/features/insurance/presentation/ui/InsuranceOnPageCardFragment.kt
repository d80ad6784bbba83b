/*
 * What the Flex and travel guarantee on-page cards share: a Compose view, launch arguments read
 * from the bundle, the activity's InsuranceViewModel whose Success states the card draws while its
 * view is started, and the card's choices sent back to it as InsuranceStateChanged intents from
 * the on-page card.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.databinding.FragmentComposableBinding
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseFragment
import com.jalrono.sdk.trains.ui.internal.core.presentation.utils.FragmentUtils
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceIntentsByUser
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel
import kotlinx.coroutines.launch

internal abstract class InsuranceOnPageCardFragment<A : Parcelable>(
    private val argumentsClass: Class<A>
) : TrainSdkBaseFragment<FragmentComposableBinding>() {

    protected lateinit var insuranceViewModel: InsuranceViewModel

    protected lateinit var launchArguments: A

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentComposableBinding = FragmentComposableBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        launchArguments = FragmentUtils().getDataFromBundleArguments(arguments, argumentsClass, KEY_LAUNCH_ARGUMENTS)
            ?: return
        insuranceViewModel = activityViewModelProvider[InsuranceViewModel::class.java]
        // Only Success draws the card; the other states leave what was drawn last.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                insuranceViewModel.container.stateFlow.collect { state ->
                    if (state is InsuranceState.Success) showCard(state)
                }
            }
        }
    }

    /** Sets the card's Compose content for the loaded insurances. */
    protected abstract fun showCard(state: InsuranceState.Success)

    protected fun sendStateChange(insuranceType: SelectedInsuranceType, newState: GenericInsuranceOnPageCardState) {
        insuranceViewModel.handleEvent(
            InsuranceIntentsByUser.InsuranceStateChanged(
                insuranceType = insuranceType,
                newState = newState,
                source = InsuranceSource.OnPageCard
            )
        )
    }

    companion object {
        private const val KEY_LAUNCH_ARGUMENTS = "KEY_LAUNCH_ARGUMENTS"

        /** Puts the launch arguments in the card's bundle, so they outlive its recreation. */
        fun <F : InsuranceOnPageCardFragment<*>> F.withLaunchArguments(launchArguments: Parcelable): F = apply {
            arguments = Bundle().apply { putParcelable(KEY_LAUNCH_ARGUMENTS, launchArguments) }
        }
    }
}
