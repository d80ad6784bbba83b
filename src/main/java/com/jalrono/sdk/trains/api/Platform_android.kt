/*
 * Supplies the Platform used on Android, creating a new AndroidPlatform on every call.
 */
package com.jalrono.sdk.trains.api

internal fun getPlatform(): Platform = AndroidPlatform()
