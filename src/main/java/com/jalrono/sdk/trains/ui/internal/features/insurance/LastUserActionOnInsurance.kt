/*
 * Last user action on insurance: none yet, opted in, or opted out.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance

enum class LastUserActionOnInsurance {
    UNSELECTED, SELECTED, DESELECTED
}
