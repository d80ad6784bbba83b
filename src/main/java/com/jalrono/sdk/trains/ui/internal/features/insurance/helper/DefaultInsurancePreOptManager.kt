/*
 * Decides whether a new train booking should start with insurance pre-selected, based on an
 * earlier ticket stored in PreOptInsurancePreference, and builds the analytics payloads that
 * describe how the user reacted to that pre-selection. The lookups check the stored ticket against
 * the switches and day windows in FcfAutoOptConfig. A match becomes an InsuranceUserAction, which
 * is also kept in insuranceActionOnwardTicket. The event builder compares the live selections
 * against that kept action, so the lookup must run first. User toggles flow back through
 * updateInsuranceActionInstance, which clears the stored ticket's reuse flags.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.helper

import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.InsurancePreOptEventData
import com.jalrono.sdk.trains.ui.api.features.common.helper.InsurancePreOptManager
import com.jalrono.sdk.trains.ui.api.features.common.model.OnwardTicketDetails
import com.jalrono.sdk.trains.ui.api.features.common.preference.PreOptInsurancePreference
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceSelectionAndSource
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FcfAutoOptConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceVariant
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every persistent read and write goes through preOptInsurancePreference, while coroutineScope
 * only hosts the two callback-style async wrappers.
 */
internal class DefaultInsurancePreOptManager @Inject constructor(
    private val preOptInsurancePreference: PreOptInsurancePreference,
    private val insuranceAutoOptConfig: FcfAutoOptConfig,
    private val insuranceStateManager: InsuranceStateManager,
    private val multipleInsuranceConfig: MultipleInsuranceConfig,
    private val coroutineScope: CoroutineScope
) : InsurancePreOptManager {

    /**
     * Last action produced by the onward-journey lookup. It is written only when a lookup finds a
     * match, so a lookup that returns null leaves the earlier value in place.
     * buildInsurancePreOptEventData reads it to tell the automatically pre-selected type from
     * other selections.
     */
    private var insuranceActionOnwardTicket: InsuranceUserAction? = null

    override fun getInsuranceOptedForOnwardsJourneyAsync(
        returnJourneySourceStationCode: String,
        returnJourneyDestinationStationCode: String,
        callback: (InsuranceUserAction?) -> Unit
    ) {
        // The work runs on the Default dispatcher and the callback is switched to Main, so callers
        // can touch UI inside it. If coroutineScope is cancelled first, the callback never runs.
        coroutineScope.launch(Dispatchers.Default) {
            val insuranceAction = getInsuranceOptedForOnwardsJourneyAsAction(
                returnJourneySourceStationCode, returnJourneyDestinationStationCode
            )
            withContext(Dispatchers.Main) {
                callback(insuranceAction)
            }
        }
    }

    override suspend fun getInsuranceOptedForOnwardsJourneyAsAction(
        returnJourneySourceStationCode: String,
        returnJourneyDestinationStationCode: String
    ): InsuranceUserAction? {
        // The master switch short-circuits everything, so with it off no pre-selection is offered
        // from either source.
        if (!insuranceAutoOptConfig.isAutoOptFeatureEnabled) {
            return null
        }
        // Check return ticket insurance selection
        if (insuranceAutoOptConfig.isAutoOptOnReturnEnabled) {
            // 1. Check for Regular Insurance on return
            val returnTicketDetails =
                findValidReturnTicket(
                    returnJourneyDestinationStationCode,
                    returnJourneySourceStationCode,
                    insuranceAutoOptConfig.maxDaysForReturnJourney
                )
            // The first pass uses the regular return window and accepts any type except Travel
            // Guarantee. A stored TG ticket found here is not used; it falls through to the second
            // pass, which has its own window.
            if (returnTicketDetails != null &&
                returnTicketDetails.selectedInsuranceType != SelectedInsuranceType.TRAVEL_GUARANTEE
            ) {
                // createInsuranceUserAction cannot yield null here, because findValidReturnTicket
                // only returns tickets whose insurance was opted.
                insuranceActionOnwardTicket =
                    createInsuranceUserAction(returnTicketDetails, InsuranceSource.ReturnTrip)
                return insuranceActionOnwardTicket
            }

            // 2. Check for Travel Guarantee on return
            val tgReturnTicketDetails =
                findValidReturnTicket(
                    returnJourneyDestinationStationCode,
                    returnJourneySourceStationCode,
                    insuranceAutoOptConfig.maxDaysForTgReturnJourney
                )
            // The second pass looks up the same stored ticket with maxDaysForTgReturnJourney.
            // Example: a TG ticket booked 5 days ago, with a regular window of 3 and a TG window
            // of 7, fails the first pass on date and is accepted here.
            if (tgReturnTicketDetails != null &&
                tgReturnTicketDetails.selectedInsuranceType == SelectedInsuranceType.TRAVEL_GUARANTEE
            ) {
                insuranceActionOnwardTicket =
                    createInsuranceUserAction(tgReturnTicketDetails, InsuranceSource.ReturnTrip)
                return insuranceActionOnwardTicket
            }
        }
        // Check next booking insurance selection
        if (!insuranceAutoOptConfig.isAutoOptOnNextBookingEnabled) {
            // Reached when the return checks are switched off or found nothing. Because
            // next-booking checks come after, a return-trip match always takes precedence over a
            // next-booking one.
            return null
        }

        // 1. Check for Regular Insurance on next booking
        val onwardTicketDetails = findValidNextTicket(insuranceAutoOptConfig.maxDaysForNextJourney)
        // Next-booking lookups read lastTicketDetails without any station match, so any recent
        // opted ticket still flagged considerForNextTicket qualifies.
        if (onwardTicketDetails != null &&
            onwardTicketDetails.selectedInsuranceType != SelectedInsuranceType.TRAVEL_GUARANTEE
        ) {
            insuranceActionOnwardTicket =
                createInsuranceUserAction(onwardTicketDetails, InsuranceSource.SubsequentBooking)
            return insuranceActionOnwardTicket
        }

        // 2. Check for Travel Guarantee on next booking
        val tgOnwardTicketDetails =
            findValidNextTicket(insuranceAutoOptConfig.maxDaysForTgNextJourney)
        // This is the same split as on the return path: a TG ticket is checked against
        // maxDaysForTgNextJourney only after the regular pass rejected it by type or date.
        if (tgOnwardTicketDetails != null &&
            tgOnwardTicketDetails.selectedInsuranceType == SelectedInsuranceType.TRAVEL_GUARANTEE
        ) {
            insuranceActionOnwardTicket =
                createInsuranceUserAction(tgOnwardTicketDetails, InsuranceSource.SubsequentBooking)
            return insuranceActionOnwardTicket
        }
        // Null when no stored ticket passes any enabled check.
        return null
    }

    /**
     * Builds the event for the moment an insurance card is shown. It reads the current selection
     * state rather than the kept action, and it only reports entries whose source is ReturnTrip or
     * SubsequentBooking.
     */
    override fun buildInsurancePreOptEventDataForOnPageCardShown(
        isAutoSelected: Boolean,
        insuranceType: SelectedInsuranceType
    ): InsurancePreOptEventData? {
        // A card that was not auto-selected produces no event at all.
        if (!isAutoSelected) return null

        // This takes the state flow's value once, so changes made after this line are not seen by
        // this call.
        val stateMap = insuranceStateManager.stateOfInsuranceTypeWithSource.value

        // Build list of insurance types to check (handle grouped types)
        val typesToCheck = when (insuranceType) {
            // FCF and ASSURED cards also cover their MAX variants. Example: insuranceType FCF with
            // only FCF_MAX in the map yields one pair for FCF_MAX, and the later type checks then
            // use FCF_MAX.
            SelectedInsuranceType.FCF -> listOf(
                SelectedInsuranceType.FCF,
                SelectedInsuranceType.FCF_MAX
            )

            SelectedInsuranceType.ASSURED -> listOf(
                SelectedInsuranceType.ASSURED,
                SelectedInsuranceType.ASSURED_MAX
            )

            else -> listOf(insuranceType)
        }

        // Collect all matching insurance selections and sources
        val insuranceSelections = typesToCheck.mapNotNull { type ->
            stateMap[type]?.let { selectionAndSource -> type to selectionAndSource }
        }
        // None of the grouped types has state yet, so there is nothing to report.
        if (insuranceSelections.isEmpty()) return null

        // 1. User selected and auto-selected insurance: prioritize selection
        val selectedAndAutoSelected = insuranceSelections.find {
            // A selected entry from an auto-opt source wins. Otherwise any entry from such a
            // source is taken, and then it is a deselected one. Example: FCF deselected from
            // ReturnTrip and FCF_MAX selected from ReturnTrip picks FCF_MAX.
            it.second.isSelected && (it.second.source == InsuranceSource.ReturnTrip || it.second.source == InsuranceSource.SubsequentBooking)
        }
        // 2. Return/Subsequent (user deselected): no selection
        val returnOrSubsequent = insuranceSelections.find {
            it.second.source == InsuranceSource.ReturnTrip || it.second.source == InsuranceSource.SubsequentBooking
        }
        // Entries whose source is neither auto-opt source are ignored, so a card that only has
        // such entries yields null.
        val target = selectedAndAutoSelected ?: returnOrSubsequent ?: return null
        val (type, selectionAndSource) = target
        val selected = selectionAndSource.isSelected
        val source = selectionAndSource.source
        val isTravelGuarantee = type == SelectedInsuranceType.TRAVEL_GUARANTEE
        // This covers every non-TG type the event tracks. For any other type, a selected card
        // still returns an object, but with every field null.
        val isFlexibleOrAssured =
            type == SelectedInsuranceType.FCF || type == SelectedInsuranceType.FCF_MAX || type == SelectedInsuranceType.FLEX ||
                    type == SelectedInsuranceType.ASSURED || type == SelectedInsuranceType.ASSURED_MAX

        // --- ONWARD TICKET LOGIC ---
        if (source == InsuranceSource.ReturnTrip) {
            // --- Travel Guarantee on onward ticket ---
            if (isTravelGuarantee) {
                // For TG from the return trip, a selection reports "true" in
                // userOptedInTravelGuaranteeOnReturn. A deselection returns an object with all
                // fields null, not null itself.
                return when (selected) {
                    // User Selected an Insurance
                    true -> InsurancePreOptEventData(
                        onwardsAutoOptInCountered = null,
                        subsequentAutoOptInCountered = null,
                        userOptingInForReturnAutomatically = null,
                        userOptingInForSubsequentAutomatically = null,
                        userOptedInTravelGuaranteeOnReturn = selected.toString(),
                        userOptedInTravelGuaranteeOnSubsequent = null
                    )
                    // User Deselected an Insurance: nothing is tracked
                    false -> InsurancePreOptEventData(
                        onwardsAutoOptInCountered = null,
                        subsequentAutoOptInCountered = null,
                        userOptingInForReturnAutomatically = null,
                        userOptingInForSubsequentAutomatically = null,
                        userOptedInTravelGuaranteeOnReturn = null,
                        userOptedInTravelGuaranteeOnSubsequent = null
                    )
                }
            } else {
                // --- FCF or Flex on onward ticket ---
                return when (selected) {

                    // User Selected an Insurance and it is auto Selected
                    true -> InsurancePreOptEventData(
                        onwardsAutoOptInCountered = null,
                        subsequentAutoOptInCountered = null,
                        userOptingInForReturnAutomatically = if (isFlexibleOrAssured) "true" else null,
                        userOptingInForSubsequentAutomatically = null,
                        userOptedInTravelGuaranteeOnReturn = null,
                        userOptedInTravelGuaranteeOnSubsequent = null
                    )

                    // User Deselected an Insurance, but that card is auto Selection
                    false -> InsurancePreOptEventData(
                        onwardsAutoOptInCountered = "true",
                        subsequentAutoOptInCountered = null,
                        userOptingInForReturnAutomatically = null,
                        userOptingInForSubsequentAutomatically = null,
                        userOptedInTravelGuaranteeOnReturn = null,
                        userOptedInTravelGuaranteeOnSubsequent = null
                    )
                }
            }
        } else if (source == InsuranceSource.SubsequentBooking) {
            // --- SUBSEQUENT TICKET LOGIC ---
            // --- Travel Guarantee on subsequent ticket ---
            if (isTravelGuarantee) {
                // Unlike the return case, subsequent TG records the selection either way, so a
                // deselection reports "false" in userOptedInTravelGuaranteeOnSubsequent.
                return InsurancePreOptEventData(
                    onwardsAutoOptInCountered = null,
                    subsequentAutoOptInCountered = null,
                    userOptingInForReturnAutomatically = null,
                    userOptingInForSubsequentAutomatically = null,
                    userOptedInTravelGuaranteeOnReturn = null,
                    userOptedInTravelGuaranteeOnSubsequent = selected.toString()
                )
            } else {
                // --- FCF or Flex on subsequent ticket ---
                return when (selected) {

                    // User Selected an Insurance and it is auto Selected
                    true -> InsurancePreOptEventData(
                        onwardsAutoOptInCountered = null,
                        subsequentAutoOptInCountered = null,
                        userOptingInForReturnAutomatically = null,
                        userOptingInForSubsequentAutomatically = if (isFlexibleOrAssured) "true" else null,
                        userOptedInTravelGuaranteeOnReturn = null,
                        userOptedInTravelGuaranteeOnSubsequent = null
                    )

                    // User Deselected an Insurance, but that card is auto Selection
                    false -> InsurancePreOptEventData(
                        onwardsAutoOptInCountered = null,
                        subsequentAutoOptInCountered = "true",
                        userOptingInForReturnAutomatically = null,
                        userOptingInForSubsequentAutomatically = null,
                        userOptedInTravelGuaranteeOnReturn = null,
                        userOptedInTravelGuaranteeOnSubsequent = null
                    )
                }
            }
        }
        return null
    }

    /**
     * Folds a list of selection entries into six string flags for one summary event.
     * hasTravelGuarantee says whether TG is among the offered insurances, and it changes which
     * branches apply.
     */
    override fun buildInsurancePreOptEventData(
        insuranceSelections: List<Map.Entry<SelectedInsuranceType, InsuranceSelectionAndSource>>?,
        hasTravelGuarantee: Boolean
    ): InsurancePreOptEventData {
        // True when the multiple insurance feature is disabled or in Variant B
        val isMultipleInsuranceFeatureEnabled =
            !multipleInsuranceConfig.isFeatureEnabled() ||
                    (multipleInsuranceConfig.isFeatureEnabled() && multipleInsuranceConfig.variant == MultipleInsuranceVariant.VARIANT_B)

        // Each flag stays null until an entry sets it. Once a flag holds "true", the guards below
        // never overwrite it.
        var onwardsAutoOptInCountered: String? = null
        var subsequentAutoOptInCountered: String? = null
        var userOptingInForReturnAutomatically: String? = null
        var userOptingInForSubsequentAutomatically: String? = null
        var userOptedInTravelGuaranteeOnReturn: String? = null
        var userOptedInTravelGuaranteeOnSubsequent: String? = null

        insuranceSelections?.forEach { (type, selectionAndSource) ->
            val selected = selectionAndSource.isSelected
            // True only for a selected TG entry, so the value written in the TG branch is always
            // "true". Deselected TG entries fall through to the regular branch.
            val isTravelGuarantee =
                type == SelectedInsuranceType.TRAVEL_GUARANTEE && selectionAndSource.isSelected

            // First handle TG logic
            if (hasTravelGuarantee && isTravelGuarantee) {
                // TG is reported only when the onward lookup itself produced a TG action.
                // Otherwise the entry falls through to the regular branch below.
                if (insuranceActionOnwardTicket?.selectedInsuranceType == SelectedInsuranceType.TRAVEL_GUARANTEE) {
                    when (selectionAndSource.source) {
                        InsuranceSource.ReturnTrip -> {
                            if (userOptedInTravelGuaranteeOnReturn != "true") {
                                userOptedInTravelGuaranteeOnReturn = selected.toString()
                            }
                            // Moving on to the next entry keeps a reported TG entry from also
                            // touching the regular flags.
                            return@forEach

                        }

                        InsuranceSource.SubsequentBooking -> {
                            if (userOptedInTravelGuaranteeOnSubsequent != "true") {
                                userOptedInTravelGuaranteeOnSubsequent = selected.toString()
                            }
                            return@forEach
                        }

                        else -> {
                            // Otherwise do nothing
                        }
                    }
                }
            }

            // Runs when TG is not offered, or when the multiple-insurance feature is on in a
            // variant other than B. Example: feature off and hasTravelGuarantee true make
            // isMultipleInsuranceFeatureEnabled true, so regular entries are skipped and only the
            // TG flags can be set.
            if (!isMultipleInsuranceFeatureEnabled || !hasTravelGuarantee) {
                when (selectionAndSource.source) {
                    InsuranceSource.ReturnTrip -> {
                        // A deselected return-trip entry means the pre-selection was undone. It is
                        // recorded as onwardsAutoOptInCountered and nothing else for that entry.
                        if (!selected) {
                            if (onwardsAutoOptInCountered != "true") {
                                onwardsAutoOptInCountered = "true"
                            }
                            return@forEach
                        }
                        // Only the exact type the onward lookup pre-selected counts as an
                        // automatic opt-in. A different selected type from the same source sets
                        // nothing.
                        if (insuranceActionOnwardTicket?.selectedInsuranceType == type) {
                            when (type) {
                                SelectedInsuranceType.FCF, SelectedInsuranceType.FCF_MAX,
                                SelectedInsuranceType.FLEX, SelectedInsuranceType.ASSURED,
                                SelectedInsuranceType.ASSURED_MAX -> {
                                    // Suppressed when an earlier entry already recorded a TG
                                    // opt-in on the return.
                                    if (userOptingInForReturnAutomatically != "true" &&
                                        userOptedInTravelGuaranteeOnReturn != "true") {
                                        userOptingInForReturnAutomatically = "true"
                                    }
                                }

                                else -> {
                                    // No need of any action
                                }
                            }
                        }
                    }

                    InsuranceSource.SubsequentBooking -> {
                        // Mirrors the return-trip handling for next-booking pre-selections,
                        // writing the subsequent flags instead.
                        if (!selected) {
                            if (subsequentAutoOptInCountered != "true") {
                                subsequentAutoOptInCountered = "true"
                            }
                            return@forEach
                        }
                        if (insuranceActionOnwardTicket?.selectedInsuranceType == type) {
                            when (type) {
                                SelectedInsuranceType.FCF, SelectedInsuranceType.FCF_MAX,
                                SelectedInsuranceType.FLEX, SelectedInsuranceType.ASSURED,
                                SelectedInsuranceType.ASSURED_MAX -> {
                                    if (userOptingInForSubsequentAutomatically != "true" &&
                                        userOptedInTravelGuaranteeOnSubsequent != "true") {
                                        userOptingInForSubsequentAutomatically = "true"
                                    }
                                }

                                else -> {
                                    // No need of any action
                                }
                            }
                        }
                    }

                    else -> {
                        // Otherwise do nothing
                    }
                }
            }
        }

        // Always returns an object; every field is null when the list is null or empty.
        return InsurancePreOptEventData(
            onwardsAutoOptInCountered = onwardsAutoOptInCountered,
            subsequentAutoOptInCountered = subsequentAutoOptInCountered,
            userOptingInForReturnAutomatically = userOptingInForReturnAutomatically,
            userOptingInForSubsequentAutomatically = userOptingInForSubsequentAutomatically,
            userOptedInTravelGuaranteeOnReturn = userOptedInTravelGuaranteeOnReturn,
            userOptedInTravelGuaranteeOnSubsequent = userOptedInTravelGuaranteeOnSubsequent
        )
    }

    override fun getUpdatedInsuranceActionInstanceAsync(
        lastInsuranceAction: InsuranceUserAction?,
        action: InsuranceUserAction,
        callback: (InsuranceUserAction?) -> Unit
    ) {
        // Same dispatcher pattern as the onward lookup wrapper: work on Default, callback on Main.
        coroutineScope.launch(Dispatchers.Default) {
            val insuranceAction = updateInsuranceActionInstance(lastInsuranceAction, action)

            withContext(Dispatchers.Main) {
                callback(insuranceAction)
            }
        }
    }

    /**
     * Persists the effect of a user toggle on the stored last ticket and returns the given action
     * unchanged. Nothing is written when no ticket is stored or when calculateUpdatedTicket
     * reports no change.
     */
    override suspend fun updateInsuranceActionInstance(
        lastInsuranceAction: InsuranceUserAction?,
        action: InsuranceUserAction,
    ): InsuranceUserAction {
        preOptInsurancePreference.getLastTicketDetails()?.let { lastTicketDetails ->
            val updatedTicketDetail =
                calculateUpdatedTicket(lastTicketDetails, lastInsuranceAction, action)
            updatedTicketDetail?.let { preOptInsurancePreference.saveOnwardTicket(it) }
        }
        return action
    }

    override fun saveSourceUnCheckPreOptedInsurance(uncheckedSource: String) {
        // Delegates straight to the preference, without any config check.
        preOptInsurancePreference.saveSourceUnCheckPreOptedInsurance(uncheckedSource)
    }

    override fun clearExpiredOnwardTicket() {
        // Expiry uses the return-journey day limit, not the next-journey or TG limits.
        preOptInsurancePreference.clearExpiredOnwardTicket(insuranceAutoOptConfig.maxDaysForReturnJourney)
    }

    override fun saveOnwardTicket(onwardTicketDetails: OnwardTicketDetails) {
        // With the auto-opt feature off, the ticket is dropped without any signal to the caller.
        if (insuranceAutoOptConfig.isAutoOptFeatureEnabled) {
            preOptInsurancePreference.saveOnwardTicket(onwardTicketDetails)
        }
    }

    override fun getLastTicketDetails(): OnwardTicketDetails? {
        return preOptInsurancePreference.getLastTicketDetails()
    }

    override fun getOnwardTicketDetails(
        returnTicketDestCode: String,
        returnTicketSourceCode: String
    ): OnwardTicketDetails? {
        // A raw read with no date or flag checks, unlike findValidReturnTicket.
        return preOptInsurancePreference.getOnwardTicketDetails(
            returnTicketDestCode,
            returnTicketSourceCode
        )
    }

    /**
     * Each type is gated by its own switch before the stored ticket is reset. TG uses
     * isTgResetFlagAfterReturnBooking here too, and types outside both groups go straight to the
     * reset. Returns false when a switch blocks the reset, otherwise whatever the preference
     * reports.
     */
    override fun resetOnNextBooking(selectedInsurance: SelectedInsuranceType): Boolean {
        when (selectedInsurance) {
            SelectedInsuranceType.TRAVEL_GUARANTEE -> {
                if (!insuranceAutoOptConfig.isTgResetFlagAfterReturnBooking) {
                    return false
                }
            }

            SelectedInsuranceType.FCF,
            SelectedInsuranceType.FCF_MAX,
            SelectedInsuranceType.FLEX,
            SelectedInsuranceType.ASSURED,
            SelectedInsuranceType.ASSURED_MAX -> {
                if (!insuranceAutoOptConfig.isResetAfterNextBooking) {
                    return false
                }
            }

            else -> {
                //NA
            }
        }
        return preOptInsurancePreference.resetOnNextBooking(insuranceAutoOptConfig.maxDaysForNextJourney)
    }

    override fun resetOnReturnBooking(
        returnTicketDestCode: String,
        returnTicketSourceCode: String,
        isReturnTicketFlow: Boolean,
        newTicketBookedWithInsurance: Boolean,
        selectedInsurance: SelectedInsuranceType
    ): Boolean {
        // Regular types need isResetFlagAfterReturnBooking, and TG needs
        // isTgResetFlagAfterReturnBooking.
        when (selectedInsurance) {
            SelectedInsuranceType.TRAVEL_GUARANTEE -> {
                if (!insuranceAutoOptConfig.isTgResetFlagAfterReturnBooking) {
                    return false
                }
            }

            SelectedInsuranceType.FCF,
            SelectedInsuranceType.FCF_MAX,
            SelectedInsuranceType.FLEX,
            SelectedInsuranceType.ASSURED,
            SelectedInsuranceType.ASSURED_MAX -> {
                if (!insuranceAutoOptConfig.isResetFlagAfterReturnBooking) {
                    return false
                }
            }

            else -> {
                //NA
            }
        }
        return preOptInsurancePreference.resetOnReturnBooking(
            returnTicketDestCode = returnTicketDestCode,
            returnTicketSourceCode = returnTicketSourceCode,
            validDaysRange = insuranceAutoOptConfig.maxDaysForReturnJourney,
            isReturnTicketFlow = isReturnTicketFlow,
            newTicketBookedWithInsurance = newTicketBookedWithInsurance
        )
    }

    /**
     * Returns the ticket with one reuse flag cleared, or null when nothing should change. It never
     * sets a flag back to true, so re-selecting does not restore a cleared flag.
     */
    private fun calculateUpdatedTicket(
        currentTicket: OnwardTicketDetails,
        lastAction: InsuranceUserAction?,
        currentAction: InsuranceUserAction
    ): OnwardTicketDetails? {
        return when {
            // Handle deselect
            currentAction.insuranceSource == InsuranceSource.ReturnTrip && !currentAction.isInsuranceOpted -> {
                // Deselecting a return-trip pre-selection stops this ticket from feeding
                // return-trip auto-opt, while its next-booking flag is kept.
                currentTicket.copy(considerForReturnTicket = false)
            }

            currentAction.insuranceSource == InsuranceSource.SubsequentBooking && !currentAction.isInsuranceOpted -> {
                currentTicket.copy(considerForNextTicket = false)
            }

            // Handle reverse transitions
            else -> lastAction?.let { last ->
                when {
                    // Handles a deselect whose current source is neither auto-opt source by
                    // clearing the flag of the previous action's source. Example: last opted from
                    // SubsequentBooking and current unopted with another source sets
                    // considerForNextTicket to false.
                    last.isInsuranceOpted && !currentAction.isInsuranceOpted -> when (last.insuranceSource) {
                        InsuranceSource.ReturnTrip -> currentTicket.copy(considerForReturnTicket = false)

                        InsuranceSource.SubsequentBooking -> currentTicket.copy(considerForNextTicket = false)

                        else -> null
                    }

                    else -> null
                }
            }
        }
    }

    /**
     * Yields null when the stored ticket was not opted. Otherwise the action is marked SELECTED
     * and not manually picked, and it carries the stored ticket's insurance type.
     */
    private fun createInsuranceUserAction(
        ticketDetails: OnwardTicketDetails,
        source: InsuranceSource
    ): InsuranceUserAction? {
        return if (ticketDetails.insuranceData.opted) {
            InsuranceUserAction(
                isInsuranceOpted = true,
                insuranceSource = source,
                selectedInsuranceType = ticketDetails.selectedInsuranceType,
                isUserOverridden = false,
                lastUserAction = LastUserActionOnInsurance.SELECTED
            )
        } else {
            null
        }
    }

    /**
     * Matches on booking recency and flags only, not on stations.
     */
    private suspend fun findValidNextTicket(maxDaysForNextJourney: Int): OnwardTicketDetails? {
        return preOptInsurancePreference.getLastTicketDetails()?.let { details ->
            val isValidDate = details.isBookingDateWithIn(maxDaysForNextJourney, DATE_FORMAT)
            // Both checks must hold: the day window, via isBookingDateWithIn with DATE_FORMAT, and
            // the opted-and-still-considered flags.
            if (isValidDate && details.isValidForNextTicket())
                details
            else
                null
        }
    }

    private suspend fun findValidReturnTicket(
        returnTicketDestCode: String,
        returnTicketSourceCode: String,
        maxDaysForReturnJourney: Int
    ): OnwardTicketDetails? {
        // The lookup is keyed by the two station codes, then filtered by the day window and
        // considerForReturnTicket.
        return preOptInsurancePreference.getOnwardTicketDetails(
            returnTicketDestCode,
            returnTicketSourceCode
        )?.let { details ->
            val isValidDate = details.isBookingDateWithIn(maxDaysForReturnJourney, DATE_FORMAT)
            if (isValidDate && details.isValidForReturnJourney())
                details
            else
                null
        }
    }

    /**
     * A ticket stays usable for next bookings until calculateUpdatedTicket clears
     * considerForNextTicket.
     */
    private fun OnwardTicketDetails.isValidForNextTicket(): Boolean {
        return this.insuranceData.opted && this.considerForNextTicket
    }

    /**
     * A ticket stays usable for return trips until calculateUpdatedTicket clears
     * considerForReturnTicket.
     */
    private fun OnwardTicketDetails.isValidForReturnJourney(): Boolean {
        return this.insuranceData.opted && this.considerForReturnTicket
    }

    override fun clearPreviousPreOptSource() {
        preOptInsurancePreference.clearPreviousPreOptSource()
    }

    override fun clear() {
        // Clears only the stored data; insuranceActionOnwardTicket in memory keeps its value.
        preOptInsurancePreference.clear()
    }

    private companion object {
        /**
         * Day-month-year pattern passed to every day-window check on stored tickets.
         */
        private const val DATE_FORMAT = "dd-MM-yyyy"
    }
}
