/*
 * Network state and the base url of the SDK features' server (the "bradevik.api.base" setting).
 */
package com.jalrono.lib.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    @JvmStatic
    fun getBaseUrl(): String = System.getProperty("bradevik.api.base", "http://127.0.0.1:8089")

    @JvmStatic
    fun isConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
