package com.jalrono.sdk.trains.ui.internal.features.sso.di

import com.jalrono.sdk.trains.api.core.api.config.SSOTokenStorageProvider
import com.jalrono.sdk.trains.ui.internal.core.platform.PreferenceStorage
import com.jalrono.sdk.trains.ui.internal.features.sso.DefaultKMMSSOTokenStorageProvider
import dagger.Module
import dagger.Provides

/** The store of the SSO tokens the trains API sends, kept in the SDK's preferences. */
@Module
internal class SsoTokenModule {
    companion object {
        @Provides
        fun provideKMMTokenStorageProvider(preferenceStorage: PreferenceStorage): SSOTokenStorageProvider =
            DefaultKMMSSOTokenStorageProvider(preferenceStorage)
    }
}
