/*
 * Lists the API kinds that ApiEndpointType can attach to endpoint functions.
 */
package com.jalrono.sdk.trains.api.core.api.annotations

enum class ApiType {
    DEFAULT,
    BRADEVIK,
    BRADEVIK_V2,
    BRADEVIK_V3,
    LEGACY
}
