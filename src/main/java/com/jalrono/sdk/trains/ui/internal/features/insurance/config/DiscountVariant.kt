/*
 * Names three discount placements, each holding its own name as a string value.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import androidx.annotation.Keep

@Keep
enum class DiscountVariant(val value: String) {
    NEXT_TO_TITLE("NEXT_TO_TITLE"),
    END_OF_LINE("END_OF_LINE"),
    NONE("NONE")
}
