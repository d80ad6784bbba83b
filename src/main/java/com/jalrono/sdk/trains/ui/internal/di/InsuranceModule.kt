package com.jalrono.sdk.trains.ui.internal.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.DefaultAssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.preference.AssuredSharedPreference
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.preference.DefaultAssuredSharedPreference
import com.jalrono.sdk.trains.ui.api.features.common.preference.PreOptInsurancePreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.DefaultFcfAutoOptConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.DefaultInsuranceUrgencyNudgeRemoteConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.DefaultMultipleInsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FcfAutoOptConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeRemoteConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.DefaultPreOptInsurancePreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig
import dagger.Module
import dagger.Provides

/** Insurance configs and preferences of the trains SDK. */
@Module
internal class InsuranceModule {
    companion object {
        private const val ASSURED_PREFERENCE_NAME = "trains_sdk_assured_preference"

        @Provides
        fun provideMultipleInsuranceConfig(remoteConfig: TrainSdkRemoteConfig): MultipleInsuranceConfig =
            DefaultMultipleInsuranceConfig(remoteConfig)

        @Provides
        fun provideAssuredAndAssuredMaxConfig(remoteConfig: TrainSdkRemoteConfig): AssuredAndAssuredMaxConfig =
            DefaultAssuredAndAssuredMaxConfig(remoteConfig)

        @Provides
        fun provideAssuredSharedPreference(application: Application): SharedPreferences =
            application.getSharedPreferences(ASSURED_PREFERENCE_NAME, Context.MODE_PRIVATE)

        @Provides
        fun provideDefaultAssuredSharedPreference(sharedPreferences: SharedPreferences): AssuredSharedPreference =
            DefaultAssuredSharedPreference(sharedPreferences)

        @Provides
        fun provideFcfAutoOptConfig(remoteConfig: TrainSdkRemoteConfig): FcfAutoOptConfig =
            DefaultFcfAutoOptConfig(remoteConfig)

        @Provides
        fun providePreOptInsurancePreference(application: Application): PreOptInsurancePreference =
            DefaultPreOptInsurancePreference(
                application.getSharedPreferences(DefaultPreOptInsurancePreference.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
            )

        @Provides
        fun providInsuranceUrgencyNudgeRemoteConfig(remoteConfig: TrainSdkRemoteConfig): InsuranceUrgencyNudgeRemoteConfig =
            DefaultInsuranceUrgencyNudgeRemoteConfig(remoteConfig)
    }
}
