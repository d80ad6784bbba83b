/*
 * Builds the public AvailabilityResult from a raw availability response. The per-day entries are
 * copied field by field with a few defaults. The booking config, fare info and form config
 * sections go to nested mappers created fresh for each call. The injected new-alternates mapper
 * converts the newAlternates map, which is re-keyed by parsed LocalDate. The class holds no state
 * beyond that mapper and the date pattern, so one instance can map any number of responses.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.mapper

import com.jalrono.sdk.trains.api.core.api.service.srp.models.AlternatesResult
import com.jalrono.sdk.trains.api.core.api.service.srp.models.AvailabilityResult
import com.jalrono.sdk.trains.api.core.internal.service.srp.model.AvailabilityResponse
import com.jalrono.sdk.trains.api.core.internal.service.srp.model.TrainListingResponse
import com.jalrono.sdk.trains.api.core.internal.utils.dateUtils.DateUtils
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import kotlinx.datetime.LocalDate

/**
 * The alternates mapper is passed in rather than built here, so the caller decides how each
 * NewAlternates entry becomes an AlternatesResult.
 */
internal class AvailabilityResponseMapper(
    private val newAlternatesResponseMapper: Mapper<TrainListingResponse.TrainResponse.NewAlternates, AlternatesResult>
) :
    Mapper<AvailabilityResponse, AvailabilityResult> {

    /**
     * Day-first pattern without zero padding, used to parse both the availability day dates and
     * the newAlternates keys, for example "5-3-2024".
     */
    val D_M_YYYY: String = "d-M-yyyy"

    /**
     * Returns a map from parsed date to mapped alternate. It looks up the availability day whose
     * date string equals the key, and parses that day's date or else the key itself.
     */
    private fun mapNewAlternatesToAlternatesResult(
        newAlternates: Map<String, TrainListingResponse.TrainResponse.NewAlternates>,
        avlDayList: List<AvailabilityResponse.AvlDay>?
    ): Map<LocalDate, AlternatesResult> {
        return newAlternates.map { (date, alternate) ->
            val day = avlDayList?.find { it.availablityDate == date }
            // Use the matching availability day's date when it parses, otherwise the map key
            val localDate = day?.availablityDate?.let { DateUtils.toLocalDate(it, D_M_YYYY) }
                ?: DateUtils.toLocalDate(date, D_M_YYYY)
            // When no date parses, the pair is null and filterNotNull drops that entry, so the
            // result can have fewer entries than the input. If two keys yield the same LocalDate,
            // toMap keeps the later one.
            localDate?.to(newAlternatesResponseMapper.mapTo(alternate))
        }.filterNotNull().toMap()
    }

    override fun mapTo(dataModel: AvailabilityResponse): AvailabilityResult {

        return AvailabilityResult(
            allowedQuota = dataModel.allowedQuota,
            avlDayList = dataModel.avlDayList?.map {
                // Day fields mostly pass through. A null or empty predictionPercentage becomes
                // "0", a missing boardingPointChangeDisabled becomes false, and bradeVikStatus
                // and insuranceType are converted by shared helper functions.
                AvailabilityResult.AvailabilityDayResult(
                    additionalPref = it.additionalPref,
                    showOtherOptions = it.showOtherPrefs,
                    autoSelectZeroCancelaltion = it.autoSelectZeroCancelaltion,
                    availabilityDisplayName = it.availabilityDisplayName,
                    availablityDate = it.availablityDate,
                    availablityStatus = it.availablityStatus,
                    bradeVikStatus = mapBradeVikStatusToPredictionStatus(it.bradeVikStatus),
                    considerTravelInsurance = it.considerTravelInsurance,
                    currentBkgFlag = it.currentBkgFlag,
                    enableBookButton = it.enableBookButton,
                    enableZeroCancellation = it.enableZeroCancellation,
                    isZeroCancellationOptional = it.isZeroCancellationOptional,
                    predictionDisplayName = it.predictionDisplayName,
                    predictionPercentage = (it.predictionPercentage?.takeIf { it.isNotEmpty() }
                        ?: "0"),
                    predictionText = it.predictionText,
                    reason = it.reason,
                    reasonType = it.reasonType,
                    wlType = it.wlType,
                    insuranceType = mapStringToInsuranceType(it.insuranceType),
                    regretDisplayName = it.regretDisplayName,
                    boardingPointChangeDisabled = it.boardingPointChangeDisabled ?: false
                )
            },
            bookingConfig = BookingConfigResultMapper().mapTo(dataModel.bkgCfg),
            enquiryClass = dataModel.enqClass,
            errorCode = dataModel.errorCode,
            errorMessage = dataModel.errorMessage,
            fareInfo = FareInfoResultMapper().mapTo(dataModel.fareInfo),
            from = dataModel.from,
            fromStationName = dataModel.fromStationName,
            streetFieldOptional = dataModel.streetFieldOptional,
            quota = dataModel.quota,
            timeStamp = dataModel.timeStamp,
            to = dataModel.to,
            toStationName = dataModel.toStationName,
            trainName = dataModel.trainName,
            trainNo = dataModel.trainNo,
            formConfig = FormConfigResultMapper().mapTo(dataModel.formConfig),
            showWLTrends = dataModel.showWLTrends,
            newAlternates = dataModel.newAlternates?.let {
                // Alternates are produced only when the response carries newAlternates; otherwise
                // this field stays null rather than becoming an empty map.
                mapNewAlternatesToAlternatesResult(
                    it,
                    dataModel.avlDayList
                )
            },
        )
    }
}
