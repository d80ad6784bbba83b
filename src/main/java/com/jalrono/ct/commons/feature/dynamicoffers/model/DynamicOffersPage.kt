/*
 * Pages of the app that can show the dynamic offers strip.
 */
package com.jalrono.ct.commons.feature.dynamicoffers.model

enum class DynamicOffersPage {
    HOME,
    PASSENGER_DETAIL,
}
