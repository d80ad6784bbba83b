/*
 * Hands out PromotionalBannerResultToUiMapper objects built with the no-argument constructor.
 * create() returns the one factory kept in InstanceHolder, and get() goes through newInstance(),
 * so it returns a new mapper per call.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.mapper;

import dagger.internal.Factory;

public final class PromotionalBannerResultToUiMapper_Factory implements Factory {
    public static PromotionalBannerResultToUiMapper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static PromotionalBannerResultToUiMapper newInstance() {
        return new PromotionalBannerResultToUiMapper();
    }

    @Override
    public PromotionalBannerResultToUiMapper get() {
        return newInstance();
    }

    private static final class InstanceHolder {
        private static final PromotionalBannerResultToUiMapper_Factory INSTANCE = new PromotionalBannerResultToUiMapper_Factory();
    }
}
