/*
 * A three-value enum with UNKNOWN as the catch-all; it defines no string mapping.
 */
package com.jalrono.sdk.trains.api.core.api.service.srp.models

enum class JugaadType {
    BOOST,
    CONFIRMED,
    UNKNOWN
}
