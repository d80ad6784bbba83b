/*
 * The server environment: its base URL (a host, or a host with its scheme) and whether it is the
 * production one.
 */
package com.jalrono.lib.network.environment

data class EnvironmentConfig(
    val baseUrl: String,
    val isProduction: Boolean = true,
) {
    /** The base URL with a scheme: a bare host is reached over https. */
    val url: String
        get() = if (baseUrl.contains("://")) baseUrl else "https://$baseUrl"
}
