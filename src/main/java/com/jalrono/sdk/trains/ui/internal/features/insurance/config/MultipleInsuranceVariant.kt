/*
 * Gives the two config variants, each matched by its value string.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

enum class MultipleInsuranceVariant(val value: String) {
    VARIANT_A("variantA"),
    VARIANT_B("variantB")
}
