/*
 * Holds the app's one trains API (ixiAPISDK). AppController starts the provider; the API itself is
 * built on first use, against the app's server address (ApiUrls.BASE_URL), and every backend host
 * of the SDK points at that address. The app has no SSO sign-in of its own here, so the token
 * provider answers no token.
 */
package com.bradevik.lite.trainsdk

import android.content.Context
import android.os.Build
import com.bradevik.lite.app.ApiUrls
import com.bradevik.lite.helpers.DeviceUtils
import com.jalrono.sdk.trains.api.core.api.config.CoreSdkConfiguration
import com.jalrono.sdk.trains.api.core.internal.service.sso.SSOTokenProvider
import com.jalrono.sdk.trains.api.ixiAPISDK
import com.jalrono.sdk.trains.api.network.api.config.DeviceConfiguration
import com.jalrono.sdk.trains.api.network.api.config.DeviceFingerPrintProvider
import com.jalrono.sdk.trains.api.network.api.config.DeviceFingerprint
import com.jalrono.sdk.trains.api.network.api.config.HostAppInfo

class TrainSdkDependencyProvider private constructor() {

    private var appContext: Context? = null
    private var trainsSdkApi: ixiAPISDK? = null

    /** Starts the provider; the trains API is built when it is first asked for. */
    fun init(context: Context) {
        appContext = context.applicationContext
        trainsSdkApi = null
    }

    private fun build(context: Context, baseUrl: String): ixiAPISDK {
        val host = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        val deviceId = DeviceUtils.getDeviceId(context)
        val configuration = CoreSdkConfiguration(
            homeServerUrl = host,
            packageName = context.packageName,
            deviceConfiguration = DeviceConfiguration(deviceId = deviceId),
            ssoTokenProvider = NoSignInTokenProvider,
            commonLoggingBaseUrl = host,
            deviceFingerPrintProvider = object : DeviceFingerPrintProvider {
                override val deviceFingerPrint: DeviceFingerprint = DeviceFingerprint()
            },
            jalronoTrainsUrl = host,
            bradeVikSecuredUrl = host,
            apiBradeVikUrl = host,
        )
        val appInfo = HostAppInfo(
            clientId = context.packageName,
            apiKey = "",
            appVersion = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode,
            appName = context.applicationInfo.loadLabel(context.packageManager).toString(),
            uuid = deviceId,
            os = "android",
            osVersion = Build.VERSION.RELEASE ?: "",
        )
        return ixiAPISDK(configuration, appInfo)
    }

    fun isInitialized(): Boolean = appContext != null

    fun getTrainsSdkApi(): ixiAPISDK = trainsSdkApi ?: build(
        appContext ?: throw IllegalStateException("TrainSdkDependencyProvider.init was not called"),
        ApiUrls.BASE_URL,
    ).also { trainsSdkApi = it }

    /** No SSO account in this app: no token, and a refresh gives none either. */
    private object NoSignInTokenProvider : SSOTokenProvider {
        override fun getToken(): String? = null

        override fun refreshToken(callback: (String?, Throwable?) -> Unit) = callback(null, null)

        override fun provideSSOTokens(callback: (Map<String, String>?, String?) -> Unit) = callback(null, null)
    }

    companion object {
        private val instance = TrainSdkDependencyProvider()

        @JvmStatic
        fun getInstance(): TrainSdkDependencyProvider = instance
    }
}
