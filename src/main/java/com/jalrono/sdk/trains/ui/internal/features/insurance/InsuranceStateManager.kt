/*
 * Keeps the insurance choice for the whole SDK in two StateFlows keyed by SelectedInsuranceType:
 * one holds only the selected flag, and the other holds the flag with the source, the
 * user-override flag and the last user action. Within this class handleUserAction is the only
 * writer; it updates both flows and then posts the action to the host app through
 * TrainsSdkEventPublisher. The shouldShow methods decide whether a pop-up or sticky nudge may
 * appear again by comparing a time stored in that type's preferences with an hour buffer from that
 * type's remote config. For Assured, a config flag must also be on.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance

import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEvent
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.preference.AssuredSharedPreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FreeCancellationConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.FreeCancellationSharedPreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.InsuranceSharedPreference
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.preference.TgSharedPreference
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The insurance selection shared by every screen of the SDK: per insurance type whether it is
 * selected, and with it the source and the last user action. Each user action updates both maps
 * and is posted to the host app.
 */
internal class InsuranceStateManager(
    private val trainsSdkEventPublisher: TrainsSdkEventPublisher,
    private val flexConfig: InsuranceConfig,
    private val assuredAndAssuredMaxConfig: AssuredAndAssuredMaxConfig,
    private val freeCancellationConfig: FreeCancellationConfig,
    private val travelGuaranteeConfig: TravelGuaranteeConfig,
    private val flexSharedPreference: InsuranceSharedPreference,
    private val assuredSharedPreference: AssuredSharedPreference,
    private val freeCancellationSharedPreference: FreeCancellationSharedPreference,
    private val tgSharedPreference: TgSharedPreference
) {
    /**
     * Starts empty, and a type gets an entry only after its first user action, so a lookup for an
     * untouched type gives null.
     */
    private val _insuranceState = MutableStateFlow<Map<SelectedInsuranceType, Boolean>>(emptyMap())
    /**
     * Names the JVM getter insuranceStateFlow, because the default name getInsuranceState would
     * clash with the function of that name below.
     */
    @get:JvmName("insuranceStateFlow")
    val insuranceState: StateFlow<Map<SelectedInsuranceType, Boolean>> = _insuranceState.asStateFlow()

    private val _stateOfInsuranceTypeWithSource =
        MutableStateFlow<Map<SelectedInsuranceType, InsuranceSelectionAndSource>>(emptyMap())
    val stateOfInsuranceTypeWithSource: StateFlow<Map<SelectedInsuranceType, InsuranceSelectionAndSource>> =
        _stateOfInsuranceTypeWithSource.asStateFlow()

    fun getInsuranceState(): StateFlow<Map<SelectedInsuranceType, Boolean>> = insuranceState

    fun handleUserAction(insuranceUserAction: InsuranceUserAction) {
        val action = insuranceUserAction
        // Map plus a pair returns a new map in which this type's entry is added or replaced, so a
        // second action for the same type overwrites the first. update retries the lambda if
        // another thread changed the value in the meantime.
        _insuranceState.update { it + (action.selectedInsuranceType to action.isInsuranceOpted) }
        _stateOfInsuranceTypeWithSource.update {
            // Holds the full details of the same action. The Boolean map above and this map are
            // written one after the other, not in a single step.
            it + (action.selectedInsuranceType to InsuranceSelectionAndSource(
                source = action.insuranceSource,
                isSelected = action.isInsuranceOpted,
                isUserOverridden = action.isUserOverridden,
                lastUserAction = action.lastUserAction
            ))
        }
        // Posted once per call, after both flows hold the new value, even when the selection did
        // not change.
        trainsSdkEventPublisher.post(TrainsSdkEvent(action))
    }

    /**
     * A pop-up or sticky nudge is due again once its buffer (hours, from the config) has passed
     * since the time stored when the user last said No to it or closed it; never stored means due.
     */
    private fun isBufferOver(lastTime: Long, bufferHours: Int): Boolean =
        System.currentTimeMillis() - lastTime >= TimeUnit.HOURS.toMillis(bufferHours.toLong())

    /**
     * Example: if the user said No at 10:00 and the buffer is 24 hours, this gives false until
     * 10:00 the next day and true from then on.
     */
    fun shouldShowFlexPopUpAfterNo(): Boolean =
        isBufferOver(flexSharedPreference.getFlexPopUpNoSelectTime(), flexConfig.flexPopUpNoBufferTime)

    /**
     * The config flag is checked first; when it is off, the result is false and the stored time is
     * not read.
     */
    fun shouldShowAssuredPopUpAfterNo(): Boolean =
        assuredAndAssuredMaxConfig.isPopUpWithNoSelectedEnabled &&
            isBufferOver(assuredSharedPreference.getAssuredPopUpNoSelectTime(), assuredAndAssuredMaxConfig.assuredPopUpNoBufferTime)

    fun shouldShowFcfPopUpAfterNo(): Boolean =
        isBufferOver(freeCancellationSharedPreference.getFcPopUpNoSelectTime(), freeCancellationConfig.fcfPopUpNoBufferTime)

    fun shouldShowTgPopUpAfterNo(): Boolean =
        isBufferOver(tgSharedPreference.getTgPopUpNoSelectTime(), travelGuaranteeConfig.tgPopUpNoBufferTime)

    /**
     * With a buffer of 0, which is the model default, this is true whenever the current time is
     * not before the stored close time.
     */
    fun shouldShowFlexStickyNudge(): Boolean =
        isBufferOver(flexSharedPreference.getFlexStickyNudgeCloseTime(), flexConfig.flexStickyNudgeDismissBufferTime)

    /**
     * Like the Assured pop-up, this also needs the Assured sticky-nudge flag to be on.
     */
    fun shouldShowAssuredStickyNudge(): Boolean =
        assuredAndAssuredMaxConfig.isStickyNudgeEnabled &&
            isBufferOver(assuredSharedPreference.getAssuredStickyNudgeCloseTime(), assuredAndAssuredMaxConfig.assuredStickyNudgeDismissBufferTime)

    fun shouldShowFcfStickyNudge(): Boolean =
        isBufferOver(freeCancellationSharedPreference.getFcStickyNudgeCloseTime(), freeCancellationConfig.fcfStickyNudgeDismissBufferTime)

    fun shouldShowTgStickyNudge(): Boolean =
        isBufferOver(tgSharedPreference.getTgStickyNudgeCloseTime(), travelGuaranteeConfig.tgStickyNudgeDismissBufferTime)

    /** The urgency pop-up for no selection, for FCF or travel guarantee, after that type's pop-up buffer. */
    fun shouldShowFcfUrgencyPopUpOnNoSelection(insuranceType: SelectedInsuranceType): Boolean =
        when (insuranceType) {
            // Travel guarantee reads its own urgency time but reuses the ordinary pop-up No buffer
            // from its config.
            SelectedInsuranceType.TRAVEL_GUARANTEE -> isBufferOver(
                tgSharedPreference.getTgUrgencyPopUpForNoSelectedTime(), travelGuaranteeConfig.tgPopUpNoBufferTime
            )
            // FCF and FCF_MAX share one stored urgency time and one buffer; any other type gives
            // false.
            SelectedInsuranceType.FCF, SelectedInsuranceType.FCF_MAX -> isBufferOver(
                freeCancellationSharedPreference.getFcUrgencyPopUpForNoSelectedTime(), freeCancellationConfig.fcfPopUpNoBufferTime
            )
            else -> false
        }

    /** The sticky nudge of a type, after that type's sticky-nudge dismiss buffer. */
    fun shouldShowStickyNudge(insuranceType: SelectedInsuranceType): Boolean =
        when (insuranceType) {
            SelectedInsuranceType.FLEX -> shouldShowFlexStickyNudge()
            // Both Assured types share one flag and one stored close time.
            SelectedInsuranceType.ASSURED, SelectedInsuranceType.ASSURED_MAX -> shouldShowAssuredStickyNudge()
            // Both FCF types likewise share one stored close time.
            SelectedInsuranceType.FCF, SelectedInsuranceType.FCF_MAX -> shouldShowFcfStickyNudge()
            SelectedInsuranceType.TRAVEL_GUARANTEE -> shouldShowTgStickyNudge()
            else -> false
        }
}
