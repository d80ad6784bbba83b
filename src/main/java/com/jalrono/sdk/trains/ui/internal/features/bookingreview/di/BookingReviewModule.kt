/*
 * Adds the booking review pieces to the graph: DefaultTncHelper, built around the host app's
 * TrainSdkCallback, and the Assured sticky nudge mapper.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.di

import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentAssuredFilled
import com.jalrono.sdk.trains.ui.api.TrainSdkCallback
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeFragmentUiData
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.DefaultTncHelper
import com.jalrono.sdk.trains.ui.internal.features.srp.mapper.AssuredToStickyNudgeUiMapper
import com.jalrono.sdk.trains.ui.internal.utils.Mapper
import dagger.Module
import dagger.Provides

@Module
internal class BookingReviewModule {
    companion object {
        @Provides
        fun provideTncHelper(trainSdkCallback: TrainSdkCallback): DefaultTncHelper =
            DefaultTncHelper(trainSdkCallback)

        /**
         * Exposed as the generic Mapper type, so injection sites must request that type;
         * BookingReviewActivity builds its own AssuredToStickyNudgeUiMapper instead.
         */
        @Provides
        fun provideAssuredToStickyNudgeUiMapper(): Mapper<InsuranceEligibilityAndContentAssuredFilled, StickyNudgeFragmentUiData> =
            AssuredToStickyNudgeUiMapper()
    }
}
