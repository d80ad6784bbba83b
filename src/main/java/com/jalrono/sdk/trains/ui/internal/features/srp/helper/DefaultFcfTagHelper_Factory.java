/*
 * Constructs DefaultFcfTagHelper from a ContextService, a TravelGuaranteeConfig and an SrpConfig.
 * Each of these sits behind its own stored provider field, and get() reads all three afresh before
 * building a new helper.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.helper;

import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService;
import com.jalrono.sdk.trains.ui.internal.features.srp.config.SrpConfig;
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultFcfTagHelper_Factory implements Factory {
    private final Provider contextServiceProvider;
    private final Provider travelGuaranteeConfigProvider;
    private final Provider srpConfigProvider;

    /**
     * All three parameters share the type Provider, so swapping arguments here still compiles and only
     * shows up as a ClassCastException in get().
     */
    public DefaultFcfTagHelper_Factory(Provider contextServiceProvider, Provider travelGuaranteeConfigProvider, Provider srpConfigProvider) {
        this.contextServiceProvider = contextServiceProvider;
        this.travelGuaranteeConfigProvider = travelGuaranteeConfigProvider;
        this.srpConfigProvider = srpConfigProvider;
    }

    public static DefaultFcfTagHelper_Factory create(Provider contextServiceProvider, Provider travelGuaranteeConfigProvider, Provider srpConfigProvider) {
        return new DefaultFcfTagHelper_Factory(contextServiceProvider, travelGuaranteeConfigProvider, srpConfigProvider);
    }

    public static DefaultFcfTagHelper newInstance(ContextService contextService, TravelGuaranteeConfig travelGuaranteeConfig, SrpConfig srpConfig) {
        return new DefaultFcfTagHelper(contextService, travelGuaranteeConfig, srpConfig);
    }

    @Override
    public DefaultFcfTagHelper get() {
        // Arguments are evaluated left to right, so the context service provider is read first and
        // the SRP config provider last.
        return newInstance((ContextService) this.contextServiceProvider.get(), (TravelGuaranteeConfig) this.travelGuaranteeConfigProvider.get(), (SrpConfig) this.srpConfigProvider.get());
    }
}
