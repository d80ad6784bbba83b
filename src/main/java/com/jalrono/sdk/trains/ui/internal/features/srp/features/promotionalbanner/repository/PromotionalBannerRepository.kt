/*
 * Declares the source of promotional banner content, delivered as a stream of loading, success and
 * failure states.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.repository

import com.jalrono.sdk.trains.ui.internal.utils.DataWrapper
import kotlinx.coroutines.flow.Flow

internal interface PromotionalBannerRepository {
    suspend fun getPromotionalBannerContent(bannerType: String, contentVariant : String) :  Flow<DataWrapper<Any?>>
}
