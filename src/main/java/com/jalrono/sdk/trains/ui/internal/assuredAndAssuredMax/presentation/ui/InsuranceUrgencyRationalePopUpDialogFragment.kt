/*
 * Shows a dialog that cannot be cancelled, with a transparent background and full screen width,
 * containing an insurance urgency nudge for a user who has not yet chosen insurance, and passes
 * their apply or remove choice to the activity-scoped InsuranceViewModel. newInstance stores the
 * parcelable launch arguments in the bundle. onViewCreated reads them back, gets the shared view
 * models from activityViewModelProvider and picks a Compose screen by the runtime type of
 * launchArguments.data. Both choice handlers send the same intent, with applyInsurance set to true
 * or false, and then dismiss. launchArguments and the view models are lateinit and set only in
 * onViewCreated, so the handlers depend on it having run first.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.jalrono.sdk.trains.ui.databinding.FragmentAssuredAndAssuredMaxOnPageCardBinding
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseDialogFragment
import com.jalrono.sdk.trains.ui.internal.core.presentation.utils.FragmentUtils
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.viewmodel.BookingReviewViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgeHelper
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyNudgeForNoSelectedCompose
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyRationaleForNoSelectedUiModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.TGUrgencyNudgeForNoSelectedCompose
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceIntentsByUser
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel

import javax.inject.Inject

internal class InsuranceUrgencyRationalePopUpDialogFragment :
    TrainSdkBaseDialogFragment<FragmentAssuredAndAssuredMaxOnPageCardBinding>() {

    /**
     * Filled by the component inject call in injectDialogFragment.
     */
    @Inject
    lateinit var insuranceUrgencyNudgeHelper: InsuranceUrgencyNudgeHelper

    /**
     * Taken from the activity scope, so the intents sent here reach the same InsuranceViewModel
     * instance the host screen holds.
     */
    private lateinit var insuranceViewModel: InsuranceViewModel

    /**
     * Set only when the bundle argument can be read back; both click handlers read it, so it must
     * be set before they can run.
     */
    private lateinit var launchArguments: InsuranceUrgencyRationalePopUpLaunchArguments

    private lateinit var bookingReviewViewModel: BookingReviewViewModel

    override fun injectDialogFragment() {
        TrainsSDKComponentSingleton.getInstance().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches do not close the dialog; the shown code closes it only
        // through dismiss() in the apply and remove handlers.
        isCancelable = false
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; the transparent background
        // lets the Compose content draw its own shape, and the layout spans the full width while
        // wrapping its height.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAssuredAndAssuredMaxOnPageCardBinding {
        return FragmentAssuredAndAssuredMaxOnPageCardBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bookingReviewViewModel =
            activityViewModelProvider.get(BookingReviewViewModel::class.java)
        insuranceViewModel = activityViewModelProvider.get(InsuranceViewModel::class.java)
        // If the argument is missing or cannot be read, or its data is null, the method returns
        // before setContent and the compose view stays empty.
        launchArguments = FragmentUtils().getDataFromBundleArguments(
            arguments,
            InsuranceUrgencyRationalePopUpLaunchArguments::class.java,
            INSURANCE_URGENCY_RATIONALE_DIALOG_LAUNCH_ARGUMENTS
        ) ?: return
        launchArguments.data ?: return

        binding.composeView.setContent {
            // launchArguments is a mutable property, so the compiler cannot smart-cast
            // launchArguments.data; each branch therefore casts explicitly.
            when (launchArguments.data) {
                is InsuranceUrgencyRationaleForNoSelectedUiModel.PopUp -> {
                    // onTncOfNegativeCtaClicked does nothing, so this layout is closed only through the apply
                    // or remove callbacks.
                    InsuranceUrgencyNudgeForNoSelectedCompose(
                        data = launchArguments.data as InsuranceUrgencyRationaleForNoSelectedUiModel.PopUp,
                        onAppliedClick = { onApplyInsuranceClicked() },
                        onRemoveClicked = { onRemoveInsuranceClicked() },
                        onTncOfPositiveCtaClicked = { url ->
                            insuranceViewModel.handleEvent(
                                InsuranceIntentsByUser.TncClicked(
                                    launchArguments.insuranceType,
                                    url
                                )
                            )
                        },
                        onTncOfNegativeCtaClicked = {}
                    )
                }

                is InsuranceUrgencyRationaleForNoSelectedUiModel.TgPopUp -> {
                    // Hidden once the user picks either option
                    var showPopUp by remember {
                        mutableStateOf(true)
                    }
                    // remember keeps the flag across recompositions, so the content disappears at
                    // once after a choice, while dismiss() inside the handler closes the dialog.
                    if (showPopUp) {
                        TGUrgencyNudgeForNoSelectedCompose(
                            data = launchArguments.data as InsuranceUrgencyRationaleForNoSelectedUiModel.TgPopUp,
                            onAppliedClick = {
                                onApplyInsuranceClicked()
                                showPopUp = false
                            },
                            onRemoveClicked = {
                                onRemoveInsuranceClicked()
                                showPopUp = false
                            }
                        )
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Sends the intent with isInsuranceSelected = true for the insurance type the dialog was launched
     * with, and dismisses only after the intent has been handed to the view model.
     */
    private fun onApplyInsuranceClicked() {
        val variant = launchArguments.insuranceType
        insuranceViewModel.handleEvent(
            InsuranceIntentsByUser.HandleInsuranceActionFromInsuranceUrgencyNudgeForNoSelected(
                variant,
                isInsuranceSelected = true
            )
        )
        dismiss()
    }

    /**
     * Mirrors onApplyInsuranceClicked but sends isInsuranceSelected = false.
     */
    private fun onRemoveInsuranceClicked() {
        val variant = launchArguments.insuranceType
        insuranceViewModel.handleEvent(
            InsuranceIntentsByUser.HandleInsuranceActionFromInsuranceUrgencyNudgeForNoSelected(
                variant,
                isInsuranceSelected = false
            )
        )
        dismiss()
    }

    companion object {
        @JvmStatic
        val TAG: String = InsuranceUrgencyRationalePopUpDialogFragment::class.java.simpleName
        @JvmStatic
        val TAG2: String =
            InsuranceUrgencyRationalePopUpDialogFragment::class.java.canonicalName
        /**
         * The same key is used to write the argument in newInstance and to read it in
         * onViewCreated, so the two must stay equal.
         */
        private const val INSURANCE_URGENCY_RATIONALE_DIALOG_LAUNCH_ARGUMENTS =
            "INSURANCE_URGENCY_RATIONALE_DIALOG_LAUNCH_ARGUMENTS"

        /**
         * Passing the data through the arguments bundle, not a constructor, lets the framework
         * restore it when it re-creates the fragment.
         */
        fun newInstance(
            data: InsuranceUrgencyRationalePopUpLaunchArguments
        ): InsuranceUrgencyRationalePopUpDialogFragment {
            return InsuranceUrgencyRationalePopUpDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        INSURANCE_URGENCY_RATIONALE_DIALOG_LAUNCH_ARGUMENTS,
                        data
                    )
                }
            }
        }
    }
}
