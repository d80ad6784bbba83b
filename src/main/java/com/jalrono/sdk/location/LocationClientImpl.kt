/*
 * Puts the fused location provider behind LocationClient, turning its asynchronous last-location
 * task into a plain callback.
 */
package com.jalrono.sdk.location

import android.location.Location
import androidx.annotation.RequiresPermission
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

internal class LocationClientImpl(
    private val activity: FragmentActivity,
    private val fusedProviderClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity),
) : LocationClient {
    @RequiresPermission(anyOf = ["android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"])
    override fun getLastLocation(callback: (Location?) -> Unit) {
        // The listener is scoped to the activity's lifecycle, and a failed task reports null.
        fusedProviderClient.lastLocation.addOnCompleteListener(activity) { task ->
            if (task.isSuccessful) {
                // task.result is passed on unchanged, including when it is null.
                callback(task.result)
            } else {
                callback(null)
            }
        }
    }
}
