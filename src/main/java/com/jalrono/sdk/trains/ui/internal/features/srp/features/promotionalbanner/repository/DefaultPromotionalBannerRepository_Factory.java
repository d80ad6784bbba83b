/*
 * Builds DefaultPromotionalBannerRepository around a BannerService obtained from
 * bannerServiceProvider. Each get() asks that provider again and creates a new repository, so
 * whether repositories share one BannerService depends on what the provider returns.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.repository;

import com.jalrono.sdk.trains.api.core.api.service.banner.BannerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultPromotionalBannerRepository_Factory implements Factory {
    private final Provider bannerServiceProvider;

    public DefaultPromotionalBannerRepository_Factory(Provider bannerServiceProvider) {
        this.bannerServiceProvider = bannerServiceProvider;
    }

    public static DefaultPromotionalBannerRepository_Factory create(Provider bannerServiceProvider) {
        return new DefaultPromotionalBannerRepository_Factory(bannerServiceProvider);
    }

    public static DefaultPromotionalBannerRepository newInstance(BannerService bannerService) {
        return new DefaultPromotionalBannerRepository(bannerService);
    }

    @Override
    public DefaultPromotionalBannerRepository get() {
        // Fails with ClassCastException when bannerServiceProvider returns something that is not a
        // BannerService.
        return newInstance((BannerService) this.bannerServiceProvider.get());
    }
}
