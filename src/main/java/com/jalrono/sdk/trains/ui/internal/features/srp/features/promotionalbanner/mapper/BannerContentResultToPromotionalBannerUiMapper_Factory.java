/*
 * Produces BannerContentResultToPromotionalBannerUiMapper instances with no inputs. The factory
 * itself is a single instance, created when InstanceHolder is first touched through create(), yet
 * each get() constructs a separate mapper via newInstance().
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.mapper;

import dagger.internal.Factory;

public final class BannerContentResultToPromotionalBannerUiMapper_Factory implements Factory {
    public static BannerContentResultToPromotionalBannerUiMapper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static BannerContentResultToPromotionalBannerUiMapper newInstance() {
        return new BannerContentResultToPromotionalBannerUiMapper();
    }

    @Override
    public BannerContentResultToPromotionalBannerUiMapper get() {
        return newInstance();
    }

    private static final class InstanceHolder {
        private static final BannerContentResultToPromotionalBannerUiMapper_Factory INSTANCE = new BannerContentResultToPromotionalBannerUiMapper_Factory();
    }
}
