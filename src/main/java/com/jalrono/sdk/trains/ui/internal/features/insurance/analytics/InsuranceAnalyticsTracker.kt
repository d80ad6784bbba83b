/*
 * Builds and logs analytics events for the free-cancellation dialog and the insurance sticky nudge
 * on booking review. Both methods read journey, station and train fields from the launch
 * arguments. They turn the selected insurance type into an analytics type and variant through an
 * AnalyticsHelper, then send the event through the shared TrainsSdkEventContext. The tracker holds
 * no state that changes between calls, so the methods can be called in any order.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.analytics

import com.jalrono.sdk.trains.api.core.api.service.boardingStation.model.BoardingStation
import com.jalrono.sdk.trains.api.core.api.service.srp.models.InsuranceType
import com.jalrono.sdk.trains.ui.analytics.context.TrainsSdkEventContext
import com.jalrono.sdk.trains.ui.analytics.event.SdkFreeCancellationDialogEvent
import com.jalrono.sdk.trains.ui.analytics.event.SdkInsuranceStickyPopUpActionEvent
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeAction
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.analytics.AnalyticsHelper
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FreeCancellationConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig
import com.jalrono.sdk.trains.ui.internal.utils.DateUtils

internal class InsuranceAnalyticsTracker(
    private val trainsSdkEventContext: TrainsSdkEventContext,
    private val flexConfig: InsuranceConfig,
    private val assuredAndAssuredMaxConfig: AssuredAndAssuredMaxConfig,
    private val freeCancellationConfig: FreeCancellationConfig,
    tgConfig: TravelGuaranteeConfig,
) {

    /**
     * Built once per tracker from the insurance and assured configs, and shared by both log
     * methods for type mapping and variant lookup.
     */
    private val analyticsHelper =
        AnalyticsHelper(insuranceConfig = flexConfig, assuredAndAssuredMaxConfig = assuredAndAssuredMaxConfig
        )

    /**
     * Logs the user's answer to the free-cancellation dialog, together with the route, the dates
     * and the insurance variant.
     */
    internal fun logFreeCancellationDialogEvent(
        bookingReviewLaunchArguments: BookingReviewLaunchArguments,
        isPositiveAction: Boolean,
        insuranceType: SelectedInsuranceType,
    ) {
        // The event carries the answer as the literal text "Yes" or "No", not as a boolean.
        val response = if (isPositiveAction) "Yes" else "No"
        // The day count that DateUtils.getDifferenceDays gives from today to the journey date,
        // sent as a string; for example, a journey three days away gives "3" if that helper counts
        // whole days forward.
        val daysToJourney = DateUtils.getDifferenceDays(
            DateUtils.today,
            bookingReviewLaunchArguments.journeyDate
        ).toString()

        // This event is always logged, even when the mapped insurance type is null; the null is
        // passed straight into the variant lookup.
        trainsSdkEventContext.logEvent(
            SdkFreeCancellationDialogEvent(
                trainDestinationName = bookingReviewLaunchArguments.stationInfo.destinationStation.stationName,
                trainDestinationCode = bookingReviewLaunchArguments.stationInfo.destinationStation.stationCode,
                trainJourneyDate = bookingReviewLaunchArguments.journeyDate.toString(),
                trainSourceName = bookingReviewLaunchArguments.stationInfo.sourceStation.stationName,
                trainSourceCode = bookingReviewLaunchArguments.stationInfo.sourceStation.stationCode,
                journeyDate = bookingReviewLaunchArguments.journeyDate.toString(),
                trainNo = bookingReviewLaunchArguments.trainInfo.trainNumber,
                daysToJourney = daysToJourney,
                user = response,
                insuranceVariant = analyticsHelper.getInsuranceVariantForAssuredMaxExp(insuranceType = analyticsHelper.mapSelectedInsuranceTypeToInsuranceType(insuranceType)),
                boardTime = bookingReviewLaunchArguments.boardTime,
            )
        )
    }

    /**
     * Logs the action taken on the sticky nudge, with the boarding station, availability, quota,
     * class and insurance details.
     */
    internal fun logInsuranceStickyNudgeActionEvent(
        bookingReviewLaunchArguments: BookingReviewLaunchArguments,
        boardingStation: BoardingStation,
        action: StickyNudgeAction,
        insuranceType: SelectedInsuranceType
    ) {
        // Shadows the parameter with its mapped analytics type, so every later use of
        // insuranceType in this method means the mapped value.
        val insuranceType = analyticsHelper.mapSelectedInsuranceTypeToInsuranceType(insuranceType)
        // When the selected type has no analytics mapping, no event is logged at all.
        if (insuranceType != null) {
            // The mapped type is sent as insuranceType and is also used to look up
            // insuranceVariant.
            trainsSdkEventContext.logEvent(
                SdkInsuranceStickyPopUpActionEvent(
                    action = action.value,
                    availability = bookingReviewLaunchArguments.availabilityInfo.availability,
                    boardingStationCode = boardingStation.boardingStationCode,
                    boardingStationName = boardingStation.boardingStationName,
                    trainDestinationName = bookingReviewLaunchArguments.stationInfo.destinationStation.stationName,
                    trainDestinationCode = bookingReviewLaunchArguments.stationInfo.destinationStation.stationCode,
                    trainJourneyDate = bookingReviewLaunchArguments.journeyDate.toString(),
                    trainSourceName = bookingReviewLaunchArguments.stationInfo.sourceStation.stationName,
                    trainSourceCode = bookingReviewLaunchArguments.stationInfo.sourceStation.stationCode,
                    journeyDate = bookingReviewLaunchArguments.journeyDate.toString(),
                    trainQuota = bookingReviewLaunchArguments.quota,
                    trainClass = bookingReviewLaunchArguments.reservationClass.code,
                    trainNo = bookingReviewLaunchArguments.trainInfo.trainNumber,
                    trainName = bookingReviewLaunchArguments.trainInfo.trainName,
                    insuranceVariant = analyticsHelper.getInsuranceVariantForAssuredMaxExp(insuranceType),
                    insuranceType = insuranceType,
                    isDismissed = (action == StickyNudgeAction.DISMISSED)
                )
            )
        }
    }
}
