package com.jalrono.sdk.trains.ui.internal.features.bookingreview.di

import com.jalrono.sdk.trains.ui.api.TrainSdkCallback
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.DefaultTncHelper
import dagger.Module
import dagger.Provides

@Module
internal class BookingReviewModule {
    companion object {
        @Provides
        fun provideTncHelper(trainSdkCallback: TrainSdkCallback): DefaultTncHelper =
            DefaultTncHelper(trainSdkCallback)
    }
}
