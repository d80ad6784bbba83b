/*
 * Shows a bottom sheet comparing several insurance options. The launch data is stored in the
 * fragment arguments by newInstance and rendered as a composable once the view exists. The host
 * registers Callbacks through setCallback to learn when the user opts in, after which the sheet
 * dismisses itself. Tapping an option's terms opens a separate terms sheet with that type's terms
 * content. This sheet's behavior receives STATE_COLLAPSED when that terms sheet opens and
 * STATE_EXPANDED when it closes or forwards a terms click.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.multipleinsuranceinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceTermsAndConditions
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.databinding.BottomsheetMultipleInsuranceInfoBinding
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseBottomSheet
import com.jalrono.sdk.trains.ui.internal.core.presentation.utils.FragmentUtils
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.DefaultTncHelper
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceContent
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.InsuranceTermsAndConditionsBottomsheet
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.InsuranceTermsAndConditionsLaunchArguments
import javax.inject.Inject

class MultipleInsuranceInfoBottomSheet :
    TrainSdkBaseBottomSheet<BottomsheetMultipleInsuranceInfoBinding>() {
    interface Callbacks {
        fun onOptNowClicked()
    }

    /**
     * Stays null if the dialog has no design_bottom_sheet view, and every use goes through a safe
     * call.
     */
    private var behavior: BottomSheetBehavior<View>? = null

    /**
     * This is optional: if no callback was set, opting in still dismisses the sheet.
     */
    private var callback: Callbacks? = null

    @Inject
    internal lateinit var tncHelper: DefaultTncHelper

    @Inject
    internal lateinit var multipleInsuranceConfig: MultipleInsuranceConfig

    @Inject
    internal lateinit var assuredAndAssuredMaxConfig: AssuredAndAssuredMaxConfig

    /**
     * Assigned only when the arguments parse. The click lambdas that read it are created by render
     * after this assignment, so they never see it uninitialized.
     */
    private lateinit var launchArguments: MultipleInsuranceInfoBottomSheetData

    companion object {
        private const val MULTIPLE_INSURANCE_INFO_BOTTOMSHEET_ARGS = "multipleInsuranceInfoBottomSheetArgs"

        val TAG: String = MultipleInsuranceInfoBottomSheet::class.java.simpleName

        /**
         * The data goes into the fragment arguments instead of a constructor, so a recreated
         * fragment still finds it under the same key.
         */
        fun newInstance(data: MultipleInsuranceInfoBottomSheetData): MultipleInsuranceInfoBottomSheet {
            return MultipleInsuranceInfoBottomSheet().apply {
                arguments = bundleOf(
                    MULTIPLE_INSURANCE_INFO_BOTTOMSHEET_ARGS to data
                )
            }
        }
    }

    fun setCallback(callback: Callbacks) {
        this.callback = callback
    }

    /**
     * Opting in notifies the callback before dismissing, while the cross only dismisses.
     */
    private fun render(args: MultipleInsuranceInfoBottomSheetData) {
        setContent {
            MultipleInsuranceInfoComposable(
                args = args,
                staticContent = multipleInsuranceConfig.homePageBottomSheet,
                onOptNowClicked = {
                    callback?.onOptNowClicked()
                    dismiss()
                },
                onKnowMoreClicked = { insuranceType ->
                    behavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
                    val insuranceTnc = getTermsAndConditionsForRequiredInsurance(
                        insuranceType,
                        launchArguments.multipleInsuranceContent
                    )
                    if (insuranceTnc != null) {
                        // Shown only when the tapped type has terms content. For NONE, or when any
                        // nested content is missing, nothing opens, although STATE_COLLAPSED has
                        // already been passed to behavior.
                        InsuranceTermsAndConditionsBottomsheet.show(
                            requireActivity().supportFragmentManager,
                            InsuranceTermsAndConditionsLaunchArguments(insuranceTnc, insuranceType),
                            object : InsuranceTermsAndConditionsBottomsheet.InsuranceTncFragmentCallback {

                                // Restores STATE_EXPANDED when the terms sheet is dismissed
                                // without opening the full terms.
                                override fun onDismiss() {
                                    behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                                }

                                // Uses the type passed back by the terms sheet, not the type
                                // captured by the outer lambda, both for the helper call and for
                                // choosing the URL.
                                override fun onTncClick(selectedInsuranceType: SelectedInsuranceType) {
                                    behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                                    tncHelper.handleOpenInsuranceTnc(
                                        requireActivity(),
                                        selectedInsuranceType,
                                        getRedirectionUrlForRequiredInsurance(
                                            launchArguments.multipleInsuranceContent,
                                            selectedInsuranceType
                                        ),
                                        true
                                    )
                                }
                            }
                        )
                    }
                },
                onCloseClicked = {
                    dismiss()
                },
            )
        }
    }

    /**
     * Walks nullable nested content, so any missing link yields null. ASSURED and ASSURED_MAX
     * share the assured entry, and FCF and FCF_MAX share the fcf entry. The else branch catches
     * NONE, so NONE returns null and no terms sheet opens.
     */
    private fun getTermsAndConditionsForRequiredInsurance(
        requestedInsuranceType: SelectedInsuranceType,
        multipleInsuranceContent: MultipleInsuranceContent
    ): InsuranceTermsAndConditions? {
        return when (requestedInsuranceType) {
            SelectedInsuranceType.FLEX -> {
                multipleInsuranceContent.flex?.content?.flexOnPageCardContent?.flexTermsAndConditions
            }

            SelectedInsuranceType.ASSURED, SelectedInsuranceType.ASSURED_MAX -> {
                multipleInsuranceContent.assured?.content?.assuredOnPageCardContent?.assuredTermsAndConditions
            }

            SelectedInsuranceType.FCF, SelectedInsuranceType.FCF_MAX -> {
                multipleInsuranceContent.fcf?.content?.fcfOnPageCardContent?.fcfTermsAndConditions
            }

            // Reads the V2 card content, the same object that
            // getRedirectionUrlForRequiredInsurance takes tncUrl from.
            SelectedInsuranceType.TRAVEL_GUARANTEE -> {
                multipleInsuranceContent.tg?.content?.tgOnPageCardContentV2?.tgTermsAndConditions
            }

            else -> null
        }
    }

    /**
     * This when has no else branch, so it must list every enum constant, and adding a constant
     * breaks compilation until it is mapped here. It always returns a non-null String: assured
     * types use the injected config URL, and the nested lookups fall back through the elvis
     * operator when content is missing.
     */
    private fun getRedirectionUrlForRequiredInsurance(
        multipleInsuranceContent: MultipleInsuranceContent,
        requestedInsuranceType: SelectedInsuranceType,
    ): String {
        return when (requestedInsuranceType) {
            SelectedInsuranceType.FLEX -> {
                ""
            }

            SelectedInsuranceType.ASSURED, SelectedInsuranceType.ASSURED_MAX -> {
                assuredAndAssuredMaxConfig.tncUrl
            }

            SelectedInsuranceType.FCF, SelectedInsuranceType.FCF_MAX -> {
                multipleInsuranceContent.fcf?.content?.fcfPopUpContent?.infoIconRedirectionUrl ?: ""
            }

            SelectedInsuranceType.TRAVEL_GUARANTEE -> {
                multipleInsuranceContent.tg?.content?.tgOnPageCardContentV2?.tgTermsAndConditions?.tncUrl ?: ""
            }

            SelectedInsuranceType.MULTIPLE_INSURANCE_SELECTED, SelectedInsuranceType.UNKNOWN -> {
                ""
            }
        }
    }

    override fun injectFragment() {
        TrainsSDKComponentSingleton.getInstance().inject(this)
    }

    /**
     * The behavior is looked up from the Material dialog's design_bottom_sheet view before the
     * arguments are read, so the terms handlers can reach it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        behavior = dialog?.findViewById<View?>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            BottomSheetBehavior.from(bottomSheet)
        }
        behavior?.setSaveFlags(BottomSheetBehavior.SAVE_FIT_TO_CONTENTS)

        // If the arguments are absent or unreadable, this returns early: launchArguments stays
        // uninitialized and nothing is rendered.
        val args = FragmentUtils().getDataFromBundleArguments(
            arguments = arguments,
            type = MultipleInsuranceInfoBottomSheetData::class.java,
            key = MULTIPLE_INSURANCE_INFO_BOTTOMSHEET_ARGS
        ) ?: return
        this.launchArguments = args

        // Runs only after the arguments parse, so a sheet without data is neither locked against
        // dragging nor rendered.
        disableDragging(true)
        render(args)
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): BottomsheetMultipleInsuranceInfoBinding {
        return BottomsheetMultipleInsuranceInfoBinding.inflate(inflater, container, false)
    }
}
