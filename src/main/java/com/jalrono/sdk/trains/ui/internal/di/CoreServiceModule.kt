package com.jalrono.sdk.trains.ui.internal.di

import android.os.Build
import com.jalrono.sdk.trains.api.core.api.config.CoreSdkConfiguration
import com.jalrono.sdk.trains.api.core.api.config.SSOTokenStorageProvider
import com.jalrono.sdk.trains.api.ixiAPISDK
import com.jalrono.sdk.trains.api.network.api.config.HostAppInfo
import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * The trains API (ixiAPISDK) of the SDK's screens: the host's core configuration with the SDK's
 * own SSO token store, and the app details the core configuration names (package, device).
 */
@Module
internal class CoreServiceModule {
    companion object {
        @Provides
        @Singleton
        fun provideTrainsCoreSdkKmm(
            coreSdkConfiguration: CoreSdkConfiguration,
            trainsSdkConfiguration: TrainsSdkConfiguration,
            tokenStorageProviderKmm: SSOTokenStorageProvider,
        ): ixiAPISDK = ixiAPISDK(
            coreSdkConfiguration.copy(tokenSSOTokenStorageProvider = tokenStorageProviderKmm),
            HostAppInfo(
                clientId = coreSdkConfiguration.packageName,
                apiKey = "",
                appVersion = coreSdkConfiguration.deviceConfiguration?.versionCode?.toLong() ?: 0L,
                appName = coreSdkConfiguration.packageName,
                uuid = coreSdkConfiguration.deviceConfiguration?.deviceId.orEmpty(),
                os = "android",
                osVersion = Build.VERSION.RELEASE.orEmpty(),
            ),
        )
    }
}
