package com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.di

import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateRequestBody
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateResult
import com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.mapper.SameTrainAlternateResultToUiDataMapper
import com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.presentation.SameTrainAlternateUiData
import com.jalrono.sdk.trains.ui.internal.utils.ParameterizedMapper
import dagger.Module
import dagger.Provides

/**
 * The mapper from the same-train alternates answer to its cards. (The v2 answer's mapper,
 * SameTrainAlternateResultNewToUiDataMapper, builds another shape of SameTrainAlternateUiData and
 * stays out of the build with its provision.)
 */
@Module
internal class SameTrainAlternateModule {
    companion object {
        @Provides
        fun provideSameTrainAlternateResultToUiDataMapper():
            ParameterizedMapper<SameTrainAlternateResult, SameTrainAlternateRequestBody, List<SameTrainAlternateUiData>> =
            SameTrainAlternateResultToUiDataMapper()
    }
}
