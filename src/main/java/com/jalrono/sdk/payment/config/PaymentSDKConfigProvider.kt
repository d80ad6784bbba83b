/*
 * Serves payment SDK settings from the remote config key paymentSDKConfig, decoded with kotlinx,
 * or else a default instance.
 */
package com.jalrono.sdk.payment.config

import com.jalrono.sdk.core.KotlinxDeserializer
import com.jalrono.sdk.core.remoteConfig.RemoteConfig

internal class PaymentSDKConfigProvider(private val remoteConfig: RemoteConfig) {

    /**
     * A getter with no backing field: each read calls remoteConfig.get again, and nothing is
     * cached here.
     */
    val paymentSDKConfig: PaymentSDKConfig get() = remoteConfig.get(
        CONFIG_REMOTE_KEY,
        defaultPaymentSDKConfig,
        PaymentSDKConfig::class,
        KotlinxDeserializer()
    )

    private companion object {
        val defaultPaymentSDKConfig = PaymentSDKConfig(useLegacyUrl = true)
        const val CONFIG_REMOTE_KEY = "paymentSDKConfig"
    }
}
