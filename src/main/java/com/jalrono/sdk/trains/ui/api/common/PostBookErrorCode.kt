/*
 * Pairs each post-booking error case with a fixed integer code.
 */
package com.jalrono.sdk.trains.ui.api.common

/**
 * # Enum to represent different error codes that can occur after booking in the SDK
 */
enum class PostBookErrorCode(val value: Int) {
    OPEN_IRCTC_ID_SUSPENDED_BOTTOM_SHEET(1000)
}
