/*
 * Supplies the trains SDK graph with its insurance pieces: each config is an implementation built
 * around the one TrainSdkRemoteConfig bound in the component builder, each preference store wraps
 * an Android SharedPreferences file opened from the Application, and the urgency nudge helper is
 * assembled from the urgency config provided here plus the graph's InsuranceStateManager. No
 * provider carries a scope annotation, so Dagger runs the method again for every injection. The
 * preference files themselves are still shared, because Android returns one SharedPreferences
 * object per file name within a process.
 */
package com.jalrono.sdk.trains.ui.internal.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.DefaultAssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.preference.AssuredSharedPreference
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.preference.DefaultAssuredSharedPreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.DefaultFcfAutoOptConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.DefaultInsuranceUrgencyNudgeRemoteConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.DefaultMultipleInsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FcfAutoOptConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeRemoteConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.DefaultFreeCancellationConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.DefaultInsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.DefaultTwidOnFcfConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FreeCancellationConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.TwidOnFcfConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.DefaultFreeCancellationSharedPreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.DefaultInsuranceSharedPreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.DefaultTgSharedPreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.FreeCancellationSharedPreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.InsuranceSharedPreference
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.DefaultTravelGuaranteeConfig
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.preference.TgSharedPreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.insuranceUrgencyNudge.DefaultInsuranceUrgencyNudgeHelper
import com.jalrono.sdk.trains.ui.internal.features.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgeHelper
import dagger.Module
import dagger.Provides

/** Insurance configs and preferences of the trains SDK. */
@Module
internal class InsuranceModule {
    companion object {
        /**
         * File name of the Assured store; changing it points the store at a new, empty file, and
         * values written under the old name are no longer read.
         */
        private const val ASSURED_PREFERENCE_NAME = "trains_sdk_assured_preference"

        /**
         * Reads multiple-insurance settings through the remote config; the same
         * TrainSdkRemoteConfig instance backs every config provider in this module.
         */
        @Provides
        fun provideMultipleInsuranceConfig(remoteConfig: TrainSdkRemoteConfig): MultipleInsuranceConfig =
            DefaultMultipleInsuranceConfig(remoteConfig)

        @Provides
        fun provideAssuredAndAssuredMaxConfig(remoteConfig: TrainSdkRemoteConfig): AssuredAndAssuredMaxConfig =
            DefaultAssuredAndAssuredMaxConfig(remoteConfig)

        /**
         * Bound as plain, unqualified SharedPreferences, so any injection of SharedPreferences in
         * this graph gets the Assured file. A second unqualified SharedPreferences provider in the
         * component would be a duplicate binding.
         */
        @Provides
        fun provideAssuredSharedPreference(application: Application): SharedPreferences =
            application.getSharedPreferences(ASSURED_PREFERENCE_NAME, Context.MODE_PRIVATE)

        /**
         * Takes its SharedPreferences from the provider above, so the Assured store reads and
         * writes the file named by ASSURED_PREFERENCE_NAME.
         */
        @Provides
        fun provideDefaultAssuredSharedPreference(sharedPreferences: SharedPreferences): AssuredSharedPreference =
            DefaultAssuredSharedPreference(sharedPreferences)

        @Provides
        fun provideFcfAutoOptConfig(remoteConfig: TrainSdkRemoteConfig): FcfAutoOptConfig =
            DefaultFcfAutoOptConfig(remoteConfig)

        /**
         * Read by the urgency nudge helper that is provided at the end of this module.
         */
        @Provides
        fun providInsuranceUrgencyNudgeRemoteConfig(remoteConfig: TrainSdkRemoteConfig): InsuranceUrgencyNudgeRemoteConfig =
            DefaultInsuranceUrgencyNudgeRemoteConfig(remoteConfig)

        @Provides
        fun provideFlexConfig(remoteConfig: TrainSdkRemoteConfig): InsuranceConfig =
            DefaultInsuranceConfig(remoteConfig)

        @Provides
        fun provideFreeCancellationConfig(remoteConfig: TrainSdkRemoteConfig): FreeCancellationConfig =
            DefaultFreeCancellationConfig(remoteConfig)

        @Provides
        fun provideTravelGuaranteeConfig(remoteConfig: TrainSdkRemoteConfig): TravelGuaranteeConfig =
            DefaultTravelGuaranteeConfig(remoteConfig)

        @Provides
        fun provideTwidOnFcfConfig(remoteConfig: TrainSdkRemoteConfig): TwidOnFcfConfig =
            DefaultTwidOnFcfConfig(remoteConfig)

        /**
         * Unlike the Assured store, this one opens its file directly from the Application, under
         * the name its implementation declares. It does not go through a graph binding, so it
         * never meets the SharedPreferences binding above.
         */
        @Provides
        fun provideFreeCancellationSharedPreference(application: Application): FreeCancellationSharedPreference =
            DefaultFreeCancellationSharedPreference(
                application.getSharedPreferences(DefaultFreeCancellationSharedPreference.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
            )

        /**
         * Follows the same pattern as the free-cancellation store, with the file name held by
         * DefaultInsuranceSharedPreference; the stores stay apart only while their declared names
         * differ.
         */
        @Provides
        fun provideFlexSharedPreference(application: Application): InsuranceSharedPreference =
            DefaultInsuranceSharedPreference(
                application.getSharedPreferences(DefaultInsuranceSharedPreference.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
            )

        /**
         * The interface comes from the travel-guarantee package, while the implementation and its
         * file name live with the insurance preferences.
         */
        @Provides
        fun provideTgSharedPreference(application: Application): TgSharedPreference =
            DefaultTgSharedPreference(
                application.getSharedPreferences(DefaultTgSharedPreference.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
            )

        /**
         * Combines the urgency config from this module with InsuranceStateManager, which the
         * component also exposes directly; both become constructor arguments of the default
         * helper.
         */
        @Provides
        fun provideInsuranceUrgencyNudgeHelper(
            urgencyNudgeRemoteConfig: InsuranceUrgencyNudgeRemoteConfig,
            insuranceStateManager: InsuranceStateManager
        ): InsuranceUrgencyNudgeHelper =
            DefaultInsuranceUrgencyNudgeHelper(urgencyNudgeRemoteConfig, insuranceStateManager)
    }
}
