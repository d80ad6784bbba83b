/*
 * Holds the promotional banner widget's state: a loading flag, the mapped banner model once
 * available, and an error flag, all idle by default.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.interaction

import com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.presentation.widgets.PromotionalBannerUiModel

@Suppress("EmptyClassBlock")
internal data class PromotionalBannerState(
    val isLoading: Boolean = false,
    val promotionalBannerUiModel: PromotionalBannerUiModel? = null,
    val isError: Boolean = false
) {
}
