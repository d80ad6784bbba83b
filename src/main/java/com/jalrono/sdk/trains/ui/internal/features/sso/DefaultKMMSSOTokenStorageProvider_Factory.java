/*
 * Builds DefaultKMMSSOTokenStorageProvider on top of a PreferenceStorage read from
 * preferenceStorageProvider. Every get() fetches the storage anew and wraps it in a new provider
 * object, and create() likewise returns a new factory each time.
 */
package com.jalrono.sdk.trains.ui.internal.features.sso;

import com.jalrono.sdk.trains.ui.internal.core.platform.PreferenceStorage;

import dagger.internal.c_2;

import javax.inject.a_2;

public final class DefaultKMMSSOTokenStorageProvider_Factory implements c_2 {
    private final a_2 preferenceStorageProvider;

    public DefaultKMMSSOTokenStorageProvider_Factory(a_2 preferenceStorageProvider) {
        this.preferenceStorageProvider = preferenceStorageProvider;
    }

    public static DefaultKMMSSOTokenStorageProvider_Factory create(a_2 preferenceStorageProvider) {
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
