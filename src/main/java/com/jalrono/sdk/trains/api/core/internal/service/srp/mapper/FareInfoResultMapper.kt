/*
 * Copies each fare component of an availability response's fare info into a FareInfoResult, with
 * no arithmetic or rounding; AvailabilityResponseMapper creates one instance per response to fill
 * fareInfo.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.mapper

import com.jalrono.sdk.trains.api.core.api.service.srp.models.AvailabilityResult
import com.jalrono.sdk.trains.api.core.internal.service.srp.model.AvailabilityResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class FareInfoResultMapper :
    Mapper<AvailabilityResponse.FareInfo, AvailabilityResult.FareInfoResult> {
    override fun mapTo(dataModel: AvailabilityResponse.FareInfo): AvailabilityResult.FareInfoResult {
        // Fields match by name with three renames: superfastCharge becomes superFastCharge, and
        // wpServiceCharge and wpServiceTax become weightServiceCharge and weightServiceTax.
        // totalFare and totalCollectibleAmount are copied as sent rather than recomputed from
        // their parts.
        return AvailabilityResult.FareInfoResult(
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
            wpServiceTax = dataModel.wpServiceTax
        )
    }
}
