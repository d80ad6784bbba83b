/*
 * Binds one TrainsSdkEventPublisher per component: the @Singleton provider builds
 * DefaultTrainsSdkEventPublisherOld on the given coroutine scope. The generated component keeps it
 * with DoubleCheck, so every injection from that component receives the same publisher.
 */
package com.jalrono.sdk.trains.ui.internal.di

import com.jalrono.sdk.trains.ui.api.common.DefaultTrainsSdkEventPublisherOld
import com.jalrono.sdk.trains.ui.api.common.TrainPubSubRefactoringRemoteConfig
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

/** The publisher through which the SDK hands events to the host app. */
@Module
internal class CommonModule {
    companion object {
        @Provides
        @Singleton
        fun provideTrainSdkEventPublisher(
            remoteConfig: TrainPubSubRefactoringRemoteConfig,
            coroutineScope: CoroutineScope
        ): TrainsSdkEventPublisher = DefaultTrainsSdkEventPublisherOld(coroutineScope)
    }
}
