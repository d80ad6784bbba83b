/*
 * Declares a login action that reports completion by invoking the given callback.
 */
package com.jalrono.sdk.hotels.ui

public interface LoginHelper {
    public fun login(callback: (Boolean) -> Unit)
}
