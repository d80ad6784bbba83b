/*
 * Models the on-page insurance card as one sealed hierarchy with a branch for each insurance
 * family (Flex, FCF, Assured, Travel Guarantee) and a Nothing case for when no family applies.
 * Each branch's data objects pair a selection with a collapsed or expanded layout. A `state`
 * getter on each branch turns that into the card state type its own UI takes. The companion helper
 * picks, from a successful insurance load, the model that belongs to a selected insurance type.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states

import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.widgets.AssuredOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.OnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.FcfOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceState
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TgOnPageCardState

/**
 * Holders pass this around as one type, so a single flow can carry any family's card state or
 * Nothing.
 */
internal sealed class GenericInsuranceOnPageCardState {

    internal companion object {
        /**
         * Returns the first element of `listOfInsurance` whose model class matches the family of
         * `insuranceType`, or null if the list is empty or nothing matches. For example,
         * ASSURED_MAX with a list of [Flex, Assured] returns the Assured element.
         */
        fun getInsuranceData(state: InsuranceState.Success, insuranceType: SelectedInsuranceType): InsuranceModel? {
            // The `let` step after the search returns the matched element unchanged in every
            // branch, so the result is exactly the list element that was found.
            return state.listOfInsurance.firstOrNull { insurance ->
                when (insuranceType) {
                    SelectedInsuranceType.FLEX -> insurance is InsuranceModel.Flex
                    // FCF and FCF_MAX share one model class, so both variants resolve to the same
                    // Fcf entry. Which variant was chosen has to be tracked outside the model.
                    SelectedInsuranceType.FCF,
                    SelectedInsuranceType.FCF_MAX,
                    -> insurance is InsuranceModel.Fcf

                    // ASSURED and ASSURED_MAX are handled the same way as the FCF pair: both
                    // resolve to the Assured model.
                    SelectedInsuranceType.ASSURED,
                    SelectedInsuranceType.ASSURED_MAX,
                    -> insurance is InsuranceModel.Assured

                    SelectedInsuranceType.TRAVEL_GUARANTEE -> insurance is InsuranceModel.TravelGuarantee
                    // These types never match any element, so the function always returns null for
                    // them, even when the list is not empty.
                    SelectedInsuranceType.MULTIPLE_INSURANCE_SELECTED,
                    SelectedInsuranceType.UNKNOWN,
                    -> false
                }
            }?.let { insurance ->
                when (insurance) {
                    is InsuranceModel.Flex -> insurance
                    is InsuranceModel.Fcf -> insurance
                    is InsuranceModel.Assured -> insurance
                    is InsuranceModel.TravelGuarantee -> insurance
                }
            }
        }
    }

    /**
     * Flex card states, which are either not chosen, chosen (collapsed or expanded), or declined
     * through NoSelected.
     */
    sealed class FlexInsuranceState : GenericInsuranceOnPageCardState() {

        /**
         * A pure mapping with no stored value: each object gives the same OnPageCardState every
         * time, so equal objects always render alike.
         */
        val state: OnPageCardState
            get() {
                return when (this) {
                    is UnSelected -> {
                        OnPageCardState.UnSelectedState
                    }

                    is SelectedCollapsed -> {
                        OnPageCardState.YesSelected.Collapsed
                    }

                    is SelectedExpanded -> {
                        OnPageCardState.YesSelected.Expanded
                    }

                    is NoSelected -> {
                        OnPageCardState.NoSelected
                    }

                    else -> {
                        OnPageCardState.NoSelected
                    }
                }
            }

        /**
         * Kept apart from NoSelected because the two map to different card states: UnSelectedState
         * and NoSelected.
         */
        data object UnSelected :
            FlexInsuranceState()

        data object SelectedCollapsed :
            FlexInsuranceState()

        data object SelectedExpanded :
            FlexInsuranceState()

        data object NoSelected :
            FlexInsuranceState()

    }

    /**
     * FCF card states cross the product tier (FCF or FCF_MAX) with the layout, so each pairing has
     * its own object.
     */
    sealed class FcfInsuranceState : GenericInsuranceOnPageCardState() {

        /**
         * Tier and layout carry through to the card state. For example, FcfMaxExpanded gives
         * FcfOnPageCardState.FcfMaxSelected.Expanded.
         */
        val state: FcfOnPageCardState
            get() {
                return when (this) {
                    is UnSelected -> {
                        FcfOnPageCardState.UnSelectedState
                    }

                    is FcfCollapsed -> {
                        FcfOnPageCardState.FcfSelected.Collapsed
                    }

                    is FcfExpanded -> {
                        FcfOnPageCardState.FcfSelected.Expanded
                    }

                    is FcfMaxCollapsed -> {
                        FcfOnPageCardState.FcfMaxSelected.Collapsed
                    }

                    is FcfMaxExpanded -> {
                        FcfOnPageCardState.FcfMaxSelected.Expanded
                    }

                    is NoSelected -> {
                        FcfOnPageCardState.NoSelected
                    }

                    else -> {
                        FcfOnPageCardState.NoSelected
                    }
                }
            }

        data object UnSelected :
            FcfInsuranceState()

        data object FcfCollapsed :
            FcfInsuranceState()

        data object FcfExpanded :
            FcfInsuranceState()

        data object FcfMaxCollapsed :
            FcfInsuranceState()

        data object FcfMaxExpanded :
            FcfInsuranceState()

        data object NoSelected :
            FcfInsuranceState()
    }

    /**
     * Assured card states follow the same tier-by-layout scheme as FCF, using
     * AssuredOnPageCardState.
     */
    sealed class AssuredInsuranceState : GenericInsuranceOnPageCardState() {

        /**
         * For example, AssuredCollapsed gives AssuredOnPageCardState.AssuredSelected.Collapsed.
         */
        val state: AssuredOnPageCardState
            get() {
                return when (this) {
                    is UnSelected -> {
                        AssuredOnPageCardState.UnSelectedState
                    }

                    is AssuredCollapsed -> {
                        AssuredOnPageCardState.AssuredSelected.Collapsed
                    }

                    is AssuredExpanded -> {
                        AssuredOnPageCardState.AssuredSelected.Expanded
                    }

                    is AssuredMaxCollapsed -> {
                        AssuredOnPageCardState.AssuredMaxSelected.Collapsed
                    }

                    is AssuredMaxExpanded -> {
                        AssuredOnPageCardState.AssuredMaxSelected.Expanded
                    }

                    is NoSelected -> {
                        AssuredOnPageCardState.NoSelected
                    }

                    else -> {
                        AssuredOnPageCardState.NoSelected
                    }
                }
            }

        data object UnSelected :
            AssuredInsuranceState()

        data object AssuredCollapsed :
            AssuredInsuranceState()

        data object AssuredExpanded :
            AssuredInsuranceState()

        data object AssuredMaxCollapsed :
            AssuredInsuranceState()

        data object AssuredMaxExpanded :
            AssuredInsuranceState()

        data object NoSelected :
            AssuredInsuranceState()
    }

    /**
     * Travel Guarantee card states have a single tier, the same as Flex, but map to
     * TgOnPageCardState.
     */
    sealed class TravelGuaranteeInsuranceState : GenericInsuranceOnPageCardState() {

        val state: TgOnPageCardState
            get() {
                return when (this) {
                    is UnSelected -> {
                        TgOnPageCardState.UnSelectedState
                    }

                    is SelectedCollapsed -> {
                        TgOnPageCardState.YesSelected.Collapsed
                    }

                    is SelectedExpanded -> {
                        TgOnPageCardState.YesSelected.Expanded
                    }

                    is NoSelected -> {
                        TgOnPageCardState.NoSelected
                    }

                    else -> {
                        TgOnPageCardState.NoSelected
                    }
                }
            }

        data object UnSelected :
            TravelGuaranteeInsuranceState()

        data object SelectedCollapsed :
            TravelGuaranteeInsuranceState()

        data object SelectedExpanded :
            TravelGuaranteeInsuranceState()

        data object NoSelected :
            TravelGuaranteeInsuranceState()
    }

    /**
     * A state that belongs to no insurance family, so it has no `state` mapping of its own.
     */
    data object Nothing :
        GenericInsuranceOnPageCardState()
}
