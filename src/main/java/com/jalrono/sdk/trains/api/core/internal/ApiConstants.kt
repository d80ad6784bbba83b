/*
 * Base URLs for the backend hosts used here; each ends with a slash, so relative endpoint paths
 * append directly.
 */
package com.jalrono.sdk.trains.api.core.internal

internal const val CT_BASE_URL = "https://cttrainsapi.bradevik.com/"
internal const val JALRONO_BASE_URL = "https://www.jalrono.com/"
internal const val COMMON_BASE_URL = "https://ixigotrainsapi.bradevik.com/"
internal const val API_BRADEVIK_BASE_URL = "https://api.bradevik.com/"
internal const val SECURED_BRADEVIK_BASE_URL = "https://securedapi.bradevik.com/"
