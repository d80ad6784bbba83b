/*
 * Builds the FCF tag display model for a train class from configuration alone. The enable flag
 * comes from the SRP config. The label text, placement and top tag type come from the travel
 * guarantee config.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.helper

import com.jalrono.sdk.trains.api.core.api.service.srp.models.SrpListingResult
import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService
import com.jalrono.sdk.trains.ui.internal.features.srp.config.SrpConfig
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig
import javax.inject.Inject

internal class DefaultFcfTagHelper @Inject constructor(
    private val contextService: ContextService,
    private val travelGuaranteeConfig: TravelGuaranteeConfig,
    private val srpConfig: SrpConfig,
) : FcfTagHelper {
    override fun getFcfTagDataModel(
        trainClassResult: SrpListingResult.TrainResult.TrainClassResult,
    ): FcfTagDataModel {
        // Both label fields take the same tgName value, so the in-cell label and the six-day
        // availability label always match.
        return FcfTagDataModel(
            isFcfTagEnabled = srpConfig.isFcfTagEnabled,
            fcfLabelText = travelGuaranteeConfig.tgName,
            tgLabelSixDayAvlCell = travelGuaranteeConfig.tgName,
            tgPlacement = travelGuaranteeConfig.tgPlacement,
            topTagType = travelGuaranteeConfig.topTagType,
        )
    }
}
