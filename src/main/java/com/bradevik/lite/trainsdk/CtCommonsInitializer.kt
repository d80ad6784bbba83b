/*
 * Joins the CT commons SDK features to the app: remote config values come from AppRemoteConfig,
 * analytics events go to AppController, the trains core API is the one TrainSdkDependencyProvider
 * holds, and deeplinks open in the app. The app's metro and IRCTC callbacks are registered with the
 * SDK's callback providers.
 * Screens that use a feature ask for it here; the first call initializes the SDK.
 */
package com.bradevik.lite.trainsdk

import android.content.Context
import android.os.Bundle
import com.bradevik.lite.app.AppController
import com.bradevik.lite.callback.IrctcCallbackImpl
import com.bradevik.lite.callback.MetroCallbackImpl
import com.bradevik.lite.app.AppRemoteConfig
import com.jalrono.ct.commons.Configuration
import com.jalrono.ct.commons.JalronoCtCommons
import com.jalrono.ct.commons.feature.aadharlink.AadharLinkFeature
import com.jalrono.ct.commons.feature.dynamicoffers.DynamicOffersFeature
import com.jalrono.ct.commons.feature.metro.MetroCallbackProvider
import com.jalrono.ct.commons.model.IrctcCallbackProvider
import com.jalrono.lib.common.ratingbottomsheet.utils.DeeplinkLauncher
import com.jalrono.lib.common.ratingbottomsheet.utils.DefaultDeeplinkLauncher
import com.jalrono.sdk.trains.api.ixiAPISDK

object CtCommonsInitializer {

    @JvmStatic
    fun init(context: Context): JalronoCtCommons {
        val appContext = context.applicationContext
        MetroCallbackProvider.setCallback(MetroCallbackImpl())
        IrctcCallbackProvider.setCallback(IrctcCallbackImpl())
        return JalronoCtCommons.initialize(object : JalronoCtCommons.Dependencies {
            override fun getRemoteConfigValue(key: String): String? =
                AppRemoteConfig.getInstance().getString(key)

            override fun trackEvent(name: String, properties: Map<String, Any?>) {
                val params = Bundle()
                properties.forEach { (key, value) -> params.putString(key, value?.toString()) }
                AppController.getInstance()?.trackEvent(name, params)
            }

            override fun getCoreApi(): ixiAPISDK {
                val provider = TrainSdkDependencyProvider.getInstance()
                if (!provider.isInitialized()) {
                    provider.init(appContext)
                }
                return provider.getTrainsSdkApi()
            }

            override fun getDeeplinkLauncher(): DeeplinkLauncher = DefaultDeeplinkLauncher()

            override fun getConfiguration(): Configuration = Configuration(appContext.packageName)
        })
    }

    @JvmStatic
    fun getDynamicOffersFeature(context: Context): DynamicOffersFeature =
        init(context).component.dynamicOffersFeature()

    @JvmStatic
    fun getAadharLinkFeature(context: Context): AadharLinkFeature =
        init(context).component.aadharLinkFeature()
}
