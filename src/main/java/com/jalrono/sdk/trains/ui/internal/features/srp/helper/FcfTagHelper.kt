/*
 * Declares how a train class result is turned into the FCF tag display model.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.helper

import com.jalrono.sdk.trains.api.core.api.service.srp.models.SrpListingResult

internal interface FcfTagHelper {
    fun getFcfTagDataModel(trainClassResult : SrpListingResult.TrainResult.TrainClassResult) : FcfTagDataModel
}
