/*
 * Declares the contract for handling several insurances shown at once: methods that build
 * GenericInsuranceOnPageCardState values for a secondary insurance or TG under variant A or B,
 * boolean checks over the list of shown InsuranceModel entries, and a selection hook. The
 * interface fixes no shared state or call order, so all of that belongs to the implementation.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.multipleInsuranceFeature

import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceModel

/**
 * Handles the card states, sticky nudges and selection actions when more than one insurance
 * is shown.
 */
internal interface MultipleInsuranceFeatureManager {

    /**
     * Returns only a flag with no inputs, so any data it depends on must already be held by the
     * implementation.
     */
    fun getMultipleInsuranceSrpBannerState(): Boolean

    /**
     * Returns nothing, so the opt-in or opt-out takes effect only through side effects in the
     * implementation; insuranceSource may be null.
     */
    fun handleMultipleInsuranceSelectionAction(
        isInsuranceOpted: Boolean, insuranceSource: InsuranceSource
    )

    /**
     * This method will get the initial state for secondary insurance selected.
     */
    fun getInitialStateForSecondaryInsuranceSelected(
        isTgShown: Boolean, isWaitlisted: Boolean, insuranceType: SelectedInsuranceType
    ): GenericInsuranceOnPageCardState

    /**
     * Takes the same arguments as the general method above, so a caller can switch to variant A
     * without building new inputs.
     */
    fun getInitialStateForSecondaryInsuranceSelectedForVariantA(
        isTgShown: Boolean, isWaitlisted: Boolean, insuranceType: SelectedInsuranceType
    ): GenericInsuranceOnPageCardState

    /**
     * This method will get the initial state for secondary insurance selected for variant B.
     */
    fun getInitialStateForSecondaryInsuranceSelectedForVariantB(
        insuranceType: SelectedInsuranceType
    ): GenericInsuranceOnPageCardState

    /**
     * This method will get the initial state for TG selected for variant A.
     */
    fun getInitialStateForTgSelectedForVariantA(): GenericInsuranceOnPageCardState

    /**
     * Receives the previous card state and the whole shown list, so the answer can depend on
     * insurances other than insuranceType.
     */
    fun checkToSeeIfAnyOtherInsurancesShownIsSelected(
        previousState: GenericInsuranceOnPageCardState,
        shownInsurances: List<InsuranceModel>,
        insuranceType: SelectedInsuranceType
    ): Boolean

    fun checkIfStickyNudgeForInsuranceCanBeReshown(
        stickyNudgeInsuranceType: SelectedInsuranceType, listOfInsurancesShown: List<InsuranceModel>
    ): Boolean

    /**
     * Maps an incoming state to the state to keep for the given insuranceType, instead of the
     * caller storing newState directly.
     */
    fun getNewStateForInsuranceAfterChange(
        newState: GenericInsuranceOnPageCardState, insuranceType: SelectedInsuranceType
    ): GenericInsuranceOnPageCardState

}
