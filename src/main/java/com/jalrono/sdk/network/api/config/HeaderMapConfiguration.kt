package com.jalrono.sdk.network.api.config

/**
 * default values and headerPattern of headers can be configured, default values are empty in nature
 *
 * @property headers list of default headers (Map<String, String)
 * @property patternRegex regex pattern for matching urls
 */
data class HeaderMapConfiguration(
    val headers: Map<String, String> = emptyMap(),
    val patternRegex: String? = null,
)
