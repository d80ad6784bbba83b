/*
 * Lists product kinds, each carrying its string form in value.
 */
package com.jalrono.sdk.core

internal enum class ProductType(val value: String) {
    FLIGHT("FLIGHT"), TRAIN("TRAIN")
}
