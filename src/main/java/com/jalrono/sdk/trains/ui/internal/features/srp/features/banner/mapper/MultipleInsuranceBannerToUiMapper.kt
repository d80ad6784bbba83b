/*
 * Builds a two-state insurance banner model from one attach-cell config. Both states share the
 * info icon URL and the animated logo URL. They differ only in their text: the opted-in state uses
 * optedBannerText and the opted-out state uses bannerText. The mapper does no null checks or
 * filtering, so every field is passed through unchanged.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.banner.mapper

import javax.inject.Inject
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.SrpAttachCell
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.widgets.MultipleInsuranceBannerContent
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.widgets.MultipleInsuranceBannerUiModel
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class MultipleInsuranceBannerToUiMapper @Inject constructor() : Mapper<SrpAttachCell, MultipleInsuranceBannerUiModel> {
    override fun mapTo(dataModel: SrpAttachCell): MultipleInsuranceBannerUiModel {
        // Each call creates two new content objects that share the same icon and logo values.
        return MultipleInsuranceBannerUiModel(
            selectedStateContent = MultipleInsuranceBannerContent(
                title = dataModel.optedBannerText,
                infoIconUrl = dataModel.infoIconUrl,
                logoUrl = dataModel.animatedlogoUrl,
            ),
            unselectedStateContent = MultipleInsuranceBannerContent(
                title = dataModel.bannerText,
                infoIconUrl = dataModel.infoIconUrl,
                logoUrl = dataModel.animatedlogoUrl,
            ),
        )
    }
}
