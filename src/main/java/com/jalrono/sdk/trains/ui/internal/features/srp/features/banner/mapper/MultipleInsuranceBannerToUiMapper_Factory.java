/*
 * Supplies MultipleInsuranceBannerToUiMapper instances, which need no dependencies. create()
 * always returns the single factory stored in InstanceHolder, and get() delegates to
 * newInstance(), so every get() yields a new mapper rather than a cached one.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.banner.mapper;

import dagger.internal.Factory;

public final class MultipleInsuranceBannerToUiMapper_Factory implements Factory {
    public static MultipleInsuranceBannerToUiMapper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static MultipleInsuranceBannerToUiMapper newInstance() {
        return new MultipleInsuranceBannerToUiMapper();
    }

    @Override
    public MultipleInsuranceBannerToUiMapper get() {
        return newInstance();
    }

    private static final class InstanceHolder {
        private static final MultipleInsuranceBannerToUiMapper_Factory INSTANCE = new MultipleInsuranceBannerToUiMapper_Factory();
    }
}
