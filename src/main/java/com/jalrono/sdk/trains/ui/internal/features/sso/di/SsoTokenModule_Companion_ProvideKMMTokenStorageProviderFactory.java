/*
 * Exposes the SSOTokenStorageProvider made by
 * SsoTokenModule.Companion.provideKMMTokenStorageProvider, feeding it a PreferenceStorage from
 * preferenceStorageProvider. Unlike the constructor-based factories, the object comes from a
 * module method, and its declared type is the SSOTokenStorageProvider interface rather than a
 * concrete class.
 */
package com.jalrono.sdk.trains.ui.internal.features.sso.di;

import com.jalrono.sdk.trains.api.core.api.config.SSOTokenStorageProvider;
import com.jalrono.sdk.trains.ui.internal.core.platform.PreferenceStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsoTokenModule_Companion_ProvideKMMTokenStorageProviderFactory implements Factory {
    private final Provider preferenceStorageProvider;

    public SsoTokenModule_Companion_ProvideKMMTokenStorageProviderFactory(Provider preferenceStorageProvider) {
        this.preferenceStorageProvider = preferenceStorageProvider;
    }

    public static SsoTokenModule_Companion_ProvideKMMTokenStorageProviderFactory create(Provider preferenceStorageProvider) {
        return new SsoTokenModule_Companion_ProvideKMMTokenStorageProviderFactory(preferenceStorageProvider);
    }

    public static SSOTokenStorageProvider provideKMMTokenStorageProvider(PreferenceStorage preferenceStorage) {
        return (SSOTokenStorageProvider) Preconditions.checkNotNullFromProvides(SsoTokenModule.Companion.provideKMMTokenStorageProvider(preferenceStorage));
    }

    @Override
    public SSOTokenStorageProvider get() {
        // Each call reads preferenceStorageProvider again and invokes the module method afresh,
        // and nothing is cached in this factory.
        return provideKMMTokenStorageProvider((PreferenceStorage) this.preferenceStorageProvider.get());
    }
}
