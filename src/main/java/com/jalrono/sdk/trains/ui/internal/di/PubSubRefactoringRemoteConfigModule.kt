/*
 * Supplies TrainPubSubRefactoringRemoteConfig by wrapping the shared TrainSdkRemoteConfig in its
 * default implementation.
 */
package com.jalrono.sdk.trains.ui.internal.di

import com.jalrono.sdk.trains.ui.api.common.DefaultTrainPubSubRefactoringRemoteConfig
import com.jalrono.sdk.trains.ui.api.common.TrainPubSubRefactoringRemoteConfig
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig
import dagger.Module
import dagger.Provides

@Module
class PubSubRefactoringRemoteConfigModule {

    /**
     * This has no scope, so each injection gets a new wrapper.
     */
    @Provides
    fun providePubSubRefactoringRemoteConfig(
        trainSdkRemoteConfig: TrainSdkRemoteConfig,
    ): TrainPubSubRefactoringRemoteConfig =
        DefaultTrainPubSubRefactoringRemoteConfig(remoteConfig = trainSdkRemoteConfig)
}
