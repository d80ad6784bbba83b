/*
 * Builds DefaultKMMSSOTokenStorageProvider on top of a PreferenceStorage read from
 * preferenceStorageProvider. Every get() fetches the storage anew and wraps it in a new provider
 * object, and create() likewise returns a new factory each time.
 */
package com.jalrono.sdk.trains.ui.internal.features.sso;

import com.jalrono.sdk.trains.ui.internal.core.platform.PreferenceStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultKMMSSOTokenStorageProvider_Factory implements Factory {
    private final Provider preferenceStorageProvider;

    public DefaultKMMSSOTokenStorageProvider_Factory(Provider preferenceStorageProvider) {
        this.preferenceStorageProvider = preferenceStorageProvider;
    }

    public static DefaultKMMSSOTokenStorageProvider_Factory create(Provider preferenceStorageProvider) {
        return new DefaultKMMSSOTokenStorageProvider_Factory(preferenceStorageProvider);
    }

    public static DefaultKMMSSOTokenStorageProvider newInstance(PreferenceStorage preferenceStorage) {
        return new DefaultKMMSSOTokenStorageProvider(preferenceStorage);
    }

    @Override
    public DefaultKMMSSOTokenStorageProvider get() {
        // Throws ClassCastException if preferenceStorageProvider returns anything other than a
        // PreferenceStorage.
        return newInstance((PreferenceStorage) this.preferenceStorageProvider.get());
    }
}
