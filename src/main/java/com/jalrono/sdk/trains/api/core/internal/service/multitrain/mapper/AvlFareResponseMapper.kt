/*
 * Converts the internal availability-and-fare response into the public AvlFare model. mapTo copies
 * the top-level fields as they are and hands each nested structure to its own helper: mapAvlDay,
 * mapBkgCfg, mapFormConfig and mapFareInfo. Each helper builds the matching AvlFare nested type.
 * Values change in only a few places: the confirmation status and insurance type go through shared
 * srp mapper functions, an empty prediction percentage gets a default, and the bed-roll and
 * food-detail fields are rebuilt or renamed. The class keeps no state, so one instance can map any
 * number of responses, and its methods can be called in any order.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.mapper

import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.AvlFare
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.models.AvlFareResponse
import com.jalrono.sdk.trains.api.core.internal.service.srp.mapper.mapBradeVikStatusToPredictionStatus
import com.jalrono.sdk.trains.api.core.internal.service.srp.mapper.mapStringToInsuranceType
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/**
 * Has no fields, so the same instance can serve concurrent calls. Its public helpers can also be
 * used on their own to convert a single nested piece.
 */
internal class AvlFareResponseMapper : Mapper<AvlFareResponse, AvlFare> {
    /**
     * The nested helpers take non-nullable parameters, so bkgCfg, formConfig and fareInfo are
     * passed straight in with no fallback value. Every other top-level field, errorCode and
     * errorMessage included, is copied unchanged.
     */
    override fun mapTo(dataModel: AvlFareResponse): AvlFare {
        return AvlFare(
            allowedQuota = dataModel.allowedQuota,
            arpDays = dataModel.arpDays,
            avlDayList = dataModel.avlDayList.map {
                // Each day is converted on its own, so the result has the same length and order as
                // avlDayList; an empty list gives an empty list.
                mapAvlDay(it)
            },
            bkgCfg = mapBkgCfg(dataModel.bkgCfg),
            formConfig = mapFormConfig(dataModel.formConfig),
            fareInfo = mapFareInfo(dataModel.fareInfo),
            distance = dataModel.distance,
            enqClass = dataModel.enqClass,
            errorCode = dataModel.errorCode,
            errorMessage = dataModel.errorMessage,
            from = dataModel.from,
            fromSource = dataModel.fromSource,
            fromStationName = dataModel.fromStationName,
            insuredPsgnCount = dataModel.insuredPsgnCount,
            nextEnqDate = dataModel.nextEnqDate,
            previousDate = dataModel.previousDate,
            quota = dataModel.quota,
            streetFieldOptional = dataModel.streetFieldOptional,
            timeStamp = dataModel.timeStamp,
            to = dataModel.to,
            toStationName = dataModel.toStationName,
            trainName = dataModel.trainName,
            trainNo = dataModel.trainNo,
        )
    }

    /**
     * Copies one day's availability field by field. The source fields autoSelectZeroCancelaltion,
     * availablityDate and availablityStatus feed autoSelectZeroCancelation, availabilityDate and
     * availabilityStatus, so renaming either model means editing these lines. bradeVikStatus and
     * insuranceType are converted by the shared srp mapper functions. Example for the percentage
     * default: null or "" becomes "0", while "72" passes through as "72".
     */
    fun mapAvlDay(avlDay: AvlFareResponse.AvlDay): AvlFare.AvlDay {
        return AvlFare.AvlDay(
            additionalPref = avlDay.additionalPref,
            showOtherOptions = avlDay.showOtherPrefs,
            autoSelectZeroCancelaltion = avlDay.autoSelectZeroCancelaltion,
            availabilityDisplayName = avlDay.availabilityDisplayName,
            availablityDate = avlDay.availablityDate,
            availablityStatus = avlDay.availablityStatus,
            bradeVikStatus = mapBradeVikStatusToPredictionStatus(avlDay.bradeVikStatus),
            considerTravelInsurance = avlDay.considerTravelInsurance,
            currentBkgFlag = avlDay.currentBkgFlag,
            enableBookButton = avlDay.enableBookButton,
            enableZeroCancellation = avlDay.enableZeroCancellation,
            isZeroCancellationOptional = avlDay.isZeroCancellationOptional,
            predictionDisplayName = avlDay.predictionDisplayName,
            // A missing or empty percentage is reported as "0"
            predictionPercentage = if (avlDay.predictionPercentage.isNullOrEmpty()) "0" else avlDay.predictionPercentage,
            predictionText = avlDay.predictionText,
            reason = avlDay.reason,
            reasonType = avlDay.reasonType,
            wlType = avlDay.wlType,
            insuranceType = mapStringToInsuranceType(avlDay.insuranceType),
        )
    }

    /**
     * Builds one preference by copying code, text and rcode. All three preference lists in
     * mapFormConfig share this one conversion, so their entries always have the same shape.
     */
    private fun getPreferenceFromResponse(preference: AvlFareResponse.Preference) = AvlFare.PreferenceResult(
        code = preference.code,
        text = preference.text,
        rcode = preference.rcode,
    )

    /**
     * Copies the form labels, turning bedrollText and bedrollSubtitle into bedRollText and
     * bedRollSubTitle. It then rebuilds the nested preferences object from its three lists.
     */
    fun mapFormConfig(dataModel: AvlFareResponse.FormConfig): AvlFare.FormConfigResult {
        return AvlFare.FormConfigResult(
            bedrollText = dataModel.bedrollText,
            bedrollSubtitle = dataModel.bedrollSubtitle,
            maleSeniorCitizenText = dataModel.maleSeniorCitizenText,
            femaleSeniorCitizenText = dataModel.femaleSeniorCitizenText,
            optBerthText = dataModel.optBerthText,
            optNoBerthText = dataModel.optNoBerthText,
            preferredCoachText = dataModel.preferredCoachText,
            preferredCoachSubText = dataModel.preferredCoachSubText,
            preferences = AvlFare.PreferencesResult(
                additionalPreferences = dataModel.preferences.additionalPreferences.map {
                    // Each of the three preference lists is converted element by element, keeping
                    // its order. An empty source list gives an empty result list.
                    getPreferenceFromResponse(
                        it,
                    )
                },
                otherOptionPreferences = dataModel.preferences.otherOptionPreferences.map {
                    getPreferenceFromResponse(
                        it,
                    )
                },
                irctcPerferences = dataModel.preferences.irctcPerferences.map {
                    // irctcPerferences has the same spelling in both models. Renaming the field on
                    // either side requires changing this line.
                    getPreferenceFromResponse(
                        it,
                    )
                },
            ),
        )
    }

    /**
     * Copies the fare breakdown one field at a time with no arithmetic. totalFare and
     * totalCollectibleAmount are therefore whatever the response carried, not sums of the
     * component charges.
     */
    fun mapFareInfo(dataModel: AvlFareResponse.FareInfo): AvlFare.FareInfoResult {
        return AvlFare.FareInfoResult(
            baseFare = dataModel.baseFare,
            cateringCharge = dataModel.cateringCharge,
            dynamicFare = dataModel.dynamicFare,
            fuelAmount = dataModel.fuelAmount,
            otherCharge = dataModel.otherCharge,
            reservationCharge = dataModel.reservationCharge,
            serviceTax = dataModel.serviceTax,
            superfastCharge = dataModel.superfastCharge,
            tatkalFare = dataModel.tatkalFare,
            totalCollectibleAmount = dataModel.totalCollectibleAmount,
            totalConcession = dataModel.totalConcession,
            totalFare = dataModel.totalFare,
            travelInsuranceCharge = dataModel.travelInsuranceCharge,
            travelInsuranceServiceTax = dataModel.travelInsuranceServiceTax,
            wpServiceCharge = dataModel.wpServiceCharge,
            wpServiceTax = dataModel.wpServiceTax,
        )
    }

    /**
     * Nearly every booking setting passes through unchanged, including the foodDetails and
     * dictionary fields. Only foodDetailsV1 is rebuilt into a new list type.
     */
    fun mapBkgCfg(dataModel: AvlFareResponse.BkgCfg): AvlFare.BkgCfg {
        return AvlFare.BkgCfg(
            applicableBerthTypes = dataModel.applicableBerthTypes,
            applicableBerthTypesDictionary = dataModel.applicableBerthTypesDictionary,
            bedRollFlagEnabled = dataModel.bedRollFlagEnabled,
            captureAddress = dataModel.captureAddress,
            childBerthMandatory = dataModel.childBerthMandatory,
            foodChoiceEnabled = dataModel.foodChoiceEnabled,
            foodDetails = dataModel.foodDetails,
            foodDetailsDictionary = dataModel.foodDetailsDictionary,
            foodDetailsV1 = dataModel.foodDetailsV1.map {
                // Each food entry copies code, text and value, and the source order is kept.
                AvlFare.FoodDetails(
                    code = it.code,
                    text = it.text,
                    value = it.value,
                )
            },
            forgoConcession = dataModel.forgoConcession,
            gstDetailInputFlag = dataModel.gstDetailInputFlag,
            gstinPattern = dataModel.gstinPattern,
            idRequired = dataModel.idRequired,
            lowerBerthApplicable = dataModel.lowerBerthApplicable,
            maxARPDays = dataModel.maxARPDays,
            maxChildAge = dataModel.maxChildAge,
            maxIdCardLength = dataModel.maxIdCardLength,
            maxInfants = dataModel.maxInfants,
            maxNameLength = dataModel.maxNameLength,
            maxPassengerAge = dataModel.maxPassengerAge,
            maxPassengers = dataModel.maxPassengers,
            maxPassportLength = dataModel.maxPassportLength,
            maxRetentionDays = dataModel.maxRetentionDays,
            minIdCardLength = dataModel.minIdCardLength,
            minNameLength = dataModel.minNameLength,
            minPassengerAge = dataModel.minPassengerAge,
            minPassportLength = dataModel.minPassportLength,
            newTimeTable = dataModel.newTimeTable,
            seniorCitizenApplicable = dataModel.seniorCitizenApplicable,
            womenSeniorCitizenAge = dataModel.srctnwAge,
            manSeniorCitizenAge = dataModel.srctznAge,
            travelInsuranceEnabled = dataModel.travelInsuranceEnabled,
            travelInsuranceFareMsg = dataModel.travelInsuranceFareMsg,
            twoSSReleaseFlag = dataModel.twoSSReleaseFlag,
            genders = dataModel.genders,
            validForeignIdCardTypes = dataModel.validForeignIdCardTypes,
        )
    }
}
