/*
 * Entry point of the trains API core: builds the network configuration from the host's
 * CoreSdkConfiguration and app details, starts the SDK's own Koin container through KoinInit.init
 * and hands out the services resolved from it. Creating a new instance starts a fresh container.
 */
package com.jalrono.sdk.trains.api

import com.jalrono.sdk.trains.api.core.api.config.CoreSdkConfiguration
import com.jalrono.sdk.trains.api.core.api.service.banner.BannerService
import com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.DynamicOffersService
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.FoodOrderService
import com.jalrono.sdk.trains.api.core.api.service.insurance.InsuranceEligibilityService
import com.jalrono.sdk.trains.api.core.api.service.multitrain.AlternateTrainService
import com.jalrono.sdk.trains.api.core.api.service.schedule.ScheduleService
import com.jalrono.sdk.trains.api.core.api.service.srp.SrpService
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.TravelGuaranteeService
import com.jalrono.sdk.trains.api.di.IsolatedKoinComponent
import com.jalrono.sdk.trains.api.di.KoinInit
import com.jalrono.sdk.trains.api.network.api.config.HeaderMapConfiguration
import com.jalrono.sdk.trains.api.network.api.config.HostAppInfo
import com.jalrono.sdk.trains.api.network.api.config.NetworkConfiguration
import org.koin.core.component.get

/**
 * Every get() call in this class resolves through IsolatedKoinComponent, and so sees the container
 * that KoinInit.init set up.
 */
class ixiAPISDK(
    coreSdkConfiguration: CoreSdkConfiguration,
    appInfo: HostAppInfo,
) : IsolatedKoinComponent {

    /**
     * This block runs in the constructor, so the container is ready before any getter can be
     * called on the instance.
     */
    init {
        // Only two inputs get fallbacks: a null homeServerUrl becomes an empty string and a null
        // headerMapConfiguration becomes HeaderMapConfiguration(). The field
        // tokenSSOTokenStorageProvider is passed on under the name tokenStorageProvider, and
        // appInfo comes from the constructor rather than from coreSdkConfiguration.
        val networkConfiguration = NetworkConfiguration(
            homeServerUrl = coreSdkConfiguration.homeServerUrl.orEmpty(),
            packageName = coreSdkConfiguration.packageName,
            refreshTokenTimeoutInSecs = coreSdkConfiguration.refreshTokenTimeoutInSecs,
            loggingConfiguration = coreSdkConfiguration.loggingConfiguration,
            headerMapConfiguration = coreSdkConfiguration.headerMapConfiguration ?: HeaderMapConfiguration(),
            cacheConfiguration = coreSdkConfiguration.cacheConfiguration,
            deviceConfiguration = coreSdkConfiguration.deviceConfiguration,
            appInfo = appInfo,
            ssoTokenProvider = coreSdkConfiguration.ssoTokenProvider,
            tokenStorageProvider = coreSdkConfiguration.tokenSSOTokenStorageProvider,
            commonLoggingBaseUrl = coreSdkConfiguration.commonLoggingBaseUrl,
            deviceFingerPrintProvider = coreSdkConfiguration.deviceFingerPrintProvider,
            jalronoTrainsUrl = coreSdkConfiguration.jalronoTrainsUrl,
            bradeVikSecuredUrl = coreSdkConfiguration.bradeVikSecuredUrl,
            apiBradeVikUrl = coreSdkConfiguration.apiBradeVikUrl,
        )
        // The SSO token provider goes in twice, once inside networkConfiguration and once as its
        // own argument.
        KoinInit.init(networkConfiguration, coreSdkConfiguration.ssoTokenProvider)
    }

    /**
     * Although this is a property, each read calls get() again, so whether callers share one
     * service or get a new one depends on how the module defines it.
     */
    val dynamicOffersService: DynamicOffersService
        get() = get()

    /**
     * Each getter resolves on every call, and Koin's get() throws if no definition for the
     * requested type is registered.
     */
    fun getInsuranceService(): InsuranceEligibilityService = get()

    fun getPrebookFoodOrderService(): FoodOrderService = get()

    fun getSrpService(): SrpService = get()

    fun getAlternateTrainService(): AlternateTrainService = get()

    fun getScheduleService(): ScheduleService = get()

    /**
     * internal, so only code in the same module can obtain the banner service.
     */
    internal fun getBannerService(): BannerService = get()

    /**
     * Resolved from the same container as the other services, so it uses the HTTP setup built from
     * networkConfiguration.
     */
    fun getTravelGuaranteeService(): TravelGuaranteeService = get()
}
