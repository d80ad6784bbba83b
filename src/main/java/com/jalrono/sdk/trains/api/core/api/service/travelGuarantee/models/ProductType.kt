/*
 * Pairs each travel product kind with a capitalised stringValue, plus an UNKNOWN entry.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

enum class ProductType(val stringValue: String) {

    BUS("Bus"),
    TRAIN("Train"),
    FLIGHT("Flight"),
    UNKNOWN("")

}
