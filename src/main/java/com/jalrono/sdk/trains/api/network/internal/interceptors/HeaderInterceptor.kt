/*
 * Appends signing, identity and configured headers to each outgoing request just before it is
 * sent. The companion builds an instance from a Config block. Install hands HttpSend's plugin a
 * block that reads the instance's networkConfiguration, adds request headers, then device headers,
 * then calls execute. Because networkConfiguration is a var read on every request, changing it
 * after install affects later requests, and while it is null nothing is added. Request headers
 * depend on the URL matching a pattern, while device headers depend only on appInfo being present.
 */
package com.jalrono.sdk.trains.api.network.internal.interceptors

import com.jalrono.sdk.trains.api.network.api.config.DeviceFingerprint
import com.jalrono.sdk.trains.api.network.api.config.getDeviceFingerprint
import com.jalrono.sdk.trains.api.network.api.config.HostAppInfo
import com.jalrono.sdk.trains.api.network.api.config.getRequestSignature
import com.jalrono.sdk.trains.api.network.api.config.NetworkConfiguration
import com.jalrono.sdk.trains.api.network.internal.utils.ensureProtocol
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.plugin
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HeadersBuilder
import io.ktor.util.AttributeKey

internal class HeaderInterceptor(
    var networkConfiguration: NetworkConfiguration? = null,
) {

    class Config {
        var networkConfig: NetworkConfiguration? = null
    }

    companion object HeaderFeature : HttpClientPlugin<Config, HeaderInterceptor> {

        override val key: AttributeKey<HeaderInterceptor> = AttributeKey("HeaderInterceptor")

        /**
         * A Config left untouched keeps networkConfig null, so the resulting interceptor adds no
         * headers.
         */
        override fun prepare(block: Config.() -> Unit): HeaderInterceptor {
            val config = Config().apply(block)
            return HeaderInterceptor(config.networkConfig)
        }

        override fun install(
            plugin: HeaderInterceptor,
            scope: HttpClient,
        ) {
            scope.plugin(HttpSend).intercept { context ->
                val requestHeaders = context.headers
                plugin.networkConfiguration?.let { config ->
                    appendRequestHeaders(requestHeaders, context, config)
                }
                plugin.networkConfiguration?.appInfo?.let { appInfo -> appendDeviceHeaders(requestHeaders, appInfo) }
                // Headers are added before execute so that the request sent carries them.
                execute(context)
            }
        }

        private fun now(): Long {
            return kotlinx.datetime.Clock.System.now().toEpochMilliseconds()
        }

        private fun appendDeviceHeaders(
            headersBuilder: HeadersBuilder,
            appInfo: HostAppInfo,
        ) {
            headersBuilder.apply {
                append("uuid", appInfo.uuid)
                append("ixiSrc", appInfo.clientId)
                append("clientId", appInfo.clientId)
                append("apiKey", appInfo.apiKey)
                append("appVersion", appInfo.appVersion.toString())
                append("deviceOs", appInfo.os)
                append("deviceOsVersion", appInfo.osVersion)
            }
        }

        private fun appendRequestHeaders(
            headersBuilder: HeadersBuilder,
            httpRequestBuilder: HttpRequestBuilder,
            networkConfiguration: NetworkConfiguration,
        ) {
            val patternString = networkConfiguration.headerMapConfiguration.patternRegex.orEmpty()
            // The whole URL string, after ensureProtocol, must match the pattern entirely
            // (matches, not find); a mismatch skips every header below, including requestTimeStamp
            // and the configured map.
            if (!ensureProtocol(httpRequestBuilder.url.buildString()).matches(patternString.toRegex())) {
                return
            }
            // One timestamp feeds both the signature and the requestTimeStamp header so the two
            // agree.
            val timeStamp = now()

            val deviceConfiguration = getDeviceFingerprint(networkConfiguration = networkConfiguration)

            // If the fingerprint is missing or lacks secret, salt or secretVersion, signature and
            // fVersion are skipped, but the remaining headers are still appended.
            networkConfiguration.deviceFingerPrintProvider.deviceFingerPrint.takeIf {
                HeaderFeature.isValidDeviceFingerprint(
                    it,
                )
            }?.let { deviceFingerprint ->
                val signature = getRequestSignature(
                    request = httpRequestBuilder,
                    requestTimeStamp = timeStamp,
                    appFingerprint = deviceFingerprint,
                    deviceFingerprint = deviceConfiguration,
                )

                signature?.let { headersBuilder.append("signature", it) }
                // secretVersion was checked non-null above, so fVersion is always added when this
                // block runs.
                deviceFingerprint.secretVersion?.let { headersBuilder.append("fVersion", it) }
            }

            headersBuilder.append("requestTimeStamp", timeStamp.toString())
            networkConfiguration.deviceConfiguration?.deviceId?.run {
                headersBuilder.append("deviceId", this)
            }

            // Configured headers go last and are appended, so a name already present gains an
            // extra value rather than being replaced.
            networkConfiguration.headerMapConfiguration.headers.forEach {
                headersBuilder.append(it.key, it.value)
            }
        }

        private fun isValidDeviceFingerprint(deviceFingerprint: DeviceFingerprint?): Boolean {
            return deviceFingerprint?.secret != null &&
                deviceFingerprint.salt != null &&
                deviceFingerprint.secretVersion != null
        }
    }
}
