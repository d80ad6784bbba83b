package com.jalrono.sdk.location

import android.location.Location

/**
 * Gets Location from Location providers
 */
interface LocationClient {
    /**
     * Fetches the last known Location, or null if it could not be obtained.
     */
    fun getLastLocation(callback: (Location?) -> Unit)
}
