/*
 * Plain value holder for the device model, brand, OS name and OS version.
 */
package com.jalrono.sdk.core.expected

data class DeviceInfo(
    val model: String,
    val brand: String,
    val os: String,
    val osVersion: String
)
