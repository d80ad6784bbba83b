/*
 * Fixed berth preference codes, kept as short uppercase constant names.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

enum class BerthPreference {
    NP, LB, UB, MB, SU,
    SL, CB, CP, WS, SM,
    NC, HB, AS
}
