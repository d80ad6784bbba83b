/*
 * Translates the booking configuration block of an availability response into a
 * BookingConfigResult, which carries passenger-form limits and feature flags. Almost every field
 * is copied unchanged under the same or a lightly renamed key, for example bedRollFlagEnabled to
 * bedrollFlagEnabled. Only the food details list is rebuilt, element by element, into
 * FoodDetailResult objects. AvailabilityResponseMapper creates a new instance of this mapper for
 * every response it converts.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.mapper

import com.jalrono.sdk.trains.api.core.api.service.srp.models.AvailabilityResult
import com.jalrono.sdk.trains.api.core.internal.service.srp.model.AvailabilityResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class BookingConfigResultMapper :
    Mapper<AvailabilityResponse.BkgCfg, AvailabilityResult.BookingConfigResult> {

    /**
     * Keeps list order and size one to one, with the response's text field becoming description;
     * an empty list yields an empty list.
     */
    private fun mapFoodDetails(foodDetailsV1: List<AvailabilityResponse.FoodDetailsV1>): List<AvailabilityResult.FoodDetailResult> {
        return foodDetailsV1.map {
            AvailabilityResult.FoodDetailResult(
                code = it.code,
                text = it.text,
                value = it.value
            )
        }
    }

    override fun mapTo(dataModel: AvailabilityResponse.BkgCfg): AvailabilityResult.BookingConfigResult {

        // Limits such as the minimum and maximum passenger ages, name lengths, ID lengths and
        // passenger counts are passed on as received. No range checks are done here, and no check
        // that a minimum stays below its maximum. foodDetailsDictionary is copied alongside the
        // rebuilt food list, unchanged.
        return AvailabilityResult.BookingConfigResult(
            applicableBerthTypes = dataModel.applicableBerthTypes,
            applicableBerthTypesDictionary = dataModel.applicableBerthTypesDictionary,
            bedRollFlagEnabled = dataModel.bedRollFlagEnabled,
            captureAddress = dataModel.captureAddress,
            childBerthMandatory = dataModel.childBerthMandatory,
            foodChoiceEnabled = dataModel.foodChoiceEnabled,
            foodDetailsDictionary = dataModel.foodDetailsDictionary,
            foodDetailsV1 = mapFoodDetails(dataModel.foodDetailsV1),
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
            validForeignIdCardTypes = dataModel.validForeignIdCardTypes
        )
    }
}
