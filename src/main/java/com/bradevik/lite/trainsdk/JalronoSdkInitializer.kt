/*
 * Starts the "super SDK" (JalronoSDK) for the app: its APIs and pages on the app's server address
 * (ApiUrls.BASE_URL), the app's identity (package, device id, version), the user's sign-in token
 * from the login prefs (none: not signed in), analytics events to AppController, remote config from
 * AppRemoteConfig, and signed-in pages in the app's Web screen. AppController calls init at start.
 */
package com.bradevik.lite.trainsdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.bradevik.lite.Web
import com.bradevik.lite.app.ApiUrls
import com.bradevik.lite.app.AppController
import com.bradevik.lite.app.AppRemoteConfig
import com.bradevik.lite.helpers.DeviceUtils
import com.jalrono.sdk.JalronoSDK
import com.jalrono.sdk.auth.AuthProvider
import com.jalrono.sdk.auth.PartnerTokenProvider
import com.jalrono.sdk.auth.SSOAuthProvider
import com.jalrono.sdk.core.AppInfo
import com.jalrono.sdk.core.Config
import com.jalrono.sdk.core.remoteConfig.RemoteConfig
import com.jalrono.sdk.core.remoteConfig.RemoteConfigProvider

object JalronoSdkInitializer {

    @JvmStatic
    fun init(application: Application): JalronoSDK {
        val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
        val deviceId = DeviceUtils.getDeviceId(application)
        val appInfo = AppInfo(
            clientId = application.packageName,
            apiKey = "",
            deviceId = deviceId,
            appName = application.applicationInfo.loadLabel(application.packageManager).toString(),
            appVersion = packageInfo.longVersionCode,
            appVersionString = packageInfo.versionName ?: packageInfo.longVersionCode.toString(),
            uuid = deviceId,
        )
        // The user's token as the login screens keep it; "" (nobody signed in) gives none.
        val partnerTokenProvider = PartnerTokenProvider {
            DeviceUtils.getAuthToken(application).takeIf { it.isNotEmpty() }
        }
        val authProvider: AuthProvider = SSOAuthProvider(partnerTokenProvider)
        return JalronoSDK.initialize(
            application = application,
            config = Config(apiBaseUrl = ApiUrls.BASE_URL),
            appInfo = appInfo,
            authProvider = authProvider,
            partnerTokenProvider = partnerTokenProvider,
            analyticsProvider = { event ->
                val params = Bundle()
                event.properties.forEach { (key, value) -> params.putString(key, value) }
                AppController.getInstance()?.trackEvent(event.name, params)
            },
            remoteConfigProvider = object : RemoteConfigProvider {
                override val remoteConfig: RemoteConfig =
                    RemoteConfig { key -> AppRemoteConfig.getInstance().getString(key) }
            },
            urlLauncher = { activity: Activity, url: String, _: Boolean ->
                activity.startActivity(Intent(activity, Web::class.java).putExtra("url", url))
            },
        )
    }
}
