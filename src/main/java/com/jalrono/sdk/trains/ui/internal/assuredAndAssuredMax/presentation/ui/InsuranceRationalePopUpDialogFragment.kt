/*
 * Shows a dialog that cannot be cancelled and renders a Compose rationale for Assured insurance in
 * one of two layouts, picked by the mode in its launch arguments. newInstance stores the arguments
 * in a Bundle, and onViewCreated reads them back. onViewCreated also gets BookingReviewViewModel
 * and InsuranceViewModel from the activity-level provider and sets the Compose content. Tapping
 * either option sends an InsuranceActionTakenFromRationalePopUp event to InsuranceViewModel and
 * dismisses the dialog. Tapping info sends a terms click to BookingReviewViewModel and leaves the
 * dialog open.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.databinding.FragmentAssuredAndAssuredMaxOnPageCardBinding
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.widgets.InsuranceRationaleComposeForDefaultView
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.widgets.InsuranceRationaleComposeForWaitlistView
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseDialogFragment
import com.jalrono.sdk.trains.ui.internal.core.presentation.utils.FragmentUtils
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.states.BookingReviewUserIntent
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.viewmodel.BookingReviewViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceIntentsByUser
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel
import javax.inject.Inject

internal class InsuranceRationalePopUpDialogFragment :
    TrainSdkBaseDialogFragment<FragmentAssuredAndAssuredMaxOnPageCardBinding>() {

    /**
     * Filled by the injection in injectDialogFragment and read only when info is tapped, so it
     * must be set before that tap or Kotlin throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var assuredAndAssuredMaxConfig: AssuredAndAssuredMaxConfig
    /**
     * Assigned in onViewCreated from getActivityViewModelProvider, so events go to the instance
     * that provider returns, not to one owned by this dialog.
     */
    private lateinit var bookingReviewViewModel: BookingReviewViewModel
    private lateinit var insuranceViewModel: InsuranceViewModel
    /**
     * Stays uninitialised when the bundle yields null; the content lambda that reads it is then
     * never set.
     */
    private lateinit var launchArguments: InsuranceRationalePopUpLaunchArguments

    companion object {
        @JvmStatic
        val TAG = InsuranceRationalePopUpDialogFragment::class.java.simpleName
        @JvmStatic
        val TAG2 = InsuranceRationalePopUpDialogFragment::class.java.canonicalName
        /**
         * The same key is used to write the bundle in newInstance and to read it in onViewCreated,
         * so both must stay in step.
         */
        private const val INSURANCE_RATIONALE_DIALOG_LAUNCH_ARGUMENTS =
            "INSURANCE_RATIONALE_DIALOG_LAUNCH_ARGUMENTS"

        fun newInstance(
            data: InsuranceRationalePopUpLaunchArguments
        ): InsuranceRationalePopUpDialogFragment {
            val bundle = Bundle()
            bundle.putParcelable(INSURANCE_RATIONALE_DIALOG_LAUNCH_ARGUMENTS, data)
            val fragment = InsuranceRationalePopUpDialogFragment()
            // The arguments Bundle is kept by the fragment framework across recreation, unlike
            // constructor parameters, which is why the data goes here.
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun injectDialogFragment() {
        // Runs the SDK component's injection on this instance, the only place in this class that
        // could fill assuredAndAssuredMaxConfig.
        TrainsSDKComponentSingleton.getInstance().inject(this)
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAssuredAndAssuredMaxOnPageCardBinding {
        // attachToParent is false because the dialog framework adds the returned root view itself.
        return FragmentAssuredAndAssuredMaxOnPageCardBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside taps do not close the dialog. Only the two option callbacks call
        // dismiss, so the info tap leaves it showing.
        setCancelable(false)
    }

    override fun onStart() {
        super.onStart()

        // The window exists only once the dialog has been created, which has happened by onStart.
        // The safe calls skip styling when there is no dialog.
        val window = dialog?.window

        // A transparent window background lets the Compose card's own shape show instead of the
        // default dialog frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ViewModels are fetched before the arguments, so they are already assigned even when
        // the early return below fires.
        bookingReviewViewModel = activityViewModelProvider[BookingReviewViewModel::class.java]
        insuranceViewModel = activityViewModelProvider[InsuranceViewModel::class.java]
        // If the bundle is missing or holds no matching value, the method returns here and
        // composeView gets no content.
        launchArguments = FragmentUtils().getDataFromBundleArguments(
            arguments = arguments,
            type = InsuranceRationalePopUpLaunchArguments::class.java,
            key = INSURANCE_RATIONALE_DIALOG_LAUNCH_ARGUMENTS
        ) ?: return

        binding.composeView.setContent {
            // Both enum constants shown are handled. Each branch renders only when its own data
            // field is non-null, so a mode paired with the wrong data shows nothing.
            when (launchArguments.mode) {
                InsuranceRationalePopUpLaunchArguments.InsuranceRationaleMode.DEFAULT -> {
                    launchArguments.data.dataForDefaultView?.let {
                        // Choosing Assured reports ASSURED with isInsuranceSelected true. Choosing
                        // travel guarantee reports the same ASSURED type with isInsuranceSelected
                        // false. Both then dismiss. The info tap sends
                        // assuredAndAssuredMaxConfig.tncUrl for ASSURED and leaves the dialog
                        // open.
                        InsuranceRationaleComposeForDefaultView(
                            data = it,
                            hasTravelGuarantee = launchArguments.hasTravelGuarantee,
                            tgUnavailableContent = launchArguments.tgUnavailableContent,
                            onPositiveCtaClicked = {
                                insuranceViewModel.handleEvent(
                                    userIntent =
                                    InsuranceIntentsByUser.InsuranceActionTakenFromRationalePopUp(
                                        insuranceType = SelectedInsuranceType.ASSURED,
                                        insuranceSource = launchArguments.insuranceSource,
                                        isInsuranceSelected = true
                                    )
                                )
                                dismiss()
                            },
                            onNegativeCtaClicked = {
                                insuranceViewModel.handleEvent(
                                    userIntent =
                                    InsuranceIntentsByUser.InsuranceActionTakenFromRationalePopUp(
                                        insuranceType = SelectedInsuranceType.ASSURED,
                                        insuranceSource = launchArguments.insuranceSource,
                                        isInsuranceSelected = false
                                    )
                                )
                                dismiss()
                            },
                            onTncClicked = {
                                bookingReviewViewModel.handleEvent(
                                    event =
                                    BookingReviewUserIntent.AssuredInsuranceTncClicked(
                                        url = assuredAndAssuredMaxConfig.tncUrl,
                                        insuranceType = SelectedInsuranceType.ASSURED
                                    )
                                )
                            }
                        )
                    }
                }

                // The waitlist branch mirrors DEFAULT except for its data source and widget.
                InsuranceRationalePopUpLaunchArguments.InsuranceRationaleMode.WAITLIST_VIEW -> {
                    launchArguments.data.dataForWaitlistView?.let {
                        // Unlike the default view, both option events here also pass
                        // isWaitlistPopUp = true, so InsuranceViewModel can tell waitlist
                        // choices from default ones.
                        InsuranceRationaleComposeForWaitlistView(
                            data = it,
                            tgUnavailableContent = launchArguments.tgUnavailableContent,
                            hasTravelGuarantee = launchArguments.hasTravelGuarantee,
                            onPositiveCtaClicked = {
                                insuranceViewModel.handleEvent(
                                    userIntent =
                                    InsuranceIntentsByUser.InsuranceActionTakenFromRationalePopUp(
                                        insuranceType = SelectedInsuranceType.ASSURED,
                                        insuranceSource = launchArguments.insuranceSource,
                                        isInsuranceSelected = true,
                                        isWaitlistPopUp = true
                                    )
                                )
                                dismiss()
                            },
                            onNegativeCtaClicked = {
                                insuranceViewModel.handleEvent(
                                    userIntent =
                                    InsuranceIntentsByUser.InsuranceActionTakenFromRationalePopUp(
                                        insuranceType = SelectedInsuranceType.ASSURED,
                                        insuranceSource = launchArguments.insuranceSource,
                                        isInsuranceSelected = false,
                                        isWaitlistPopUp = true
                                    )
                                )
                                dismiss()
                            },
                            onTncClicked = {
                                bookingReviewViewModel.handleEvent(
                                    event =
                                    BookingReviewUserIntent.AssuredInsuranceTncClicked(
                                        url = assuredAndAssuredMaxConfig.tncUrl,
                                        insuranceType = SelectedInsuranceType.ASSURED
                                    )
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}
