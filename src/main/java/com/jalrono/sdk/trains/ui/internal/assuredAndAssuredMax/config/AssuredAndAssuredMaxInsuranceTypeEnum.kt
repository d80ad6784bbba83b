/*
 * Pairs each insurance tier with its string value; ASSURED_MAX's value has no underscore.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config

import androidx.annotation.Keep

@Keep
internal enum class AssuredAndAssuredMaxInsuranceTypeEnum(val value: String) {
    ASSURED("ASSURED"),
    ASSURED_MAX("ASSUREDMAX")
}
