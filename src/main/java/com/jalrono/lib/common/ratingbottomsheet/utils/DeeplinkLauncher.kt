/*
 * Opens a deeplink or web url from an SDK screen inside the host app.
 */
package com.jalrono.lib.common.ratingbottomsheet.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

interface DeeplinkLauncher {
    fun launch(url: String, activity: Activity)
}

/** Sends the url as a VIEW intent to the host app itself, which owns the deeplink screens. */
class DefaultDeeplinkLauncher : DeeplinkLauncher {
    override fun launch(url: String, activity: Activity) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(activity.packageName)
        if (intent.resolveActivity(activity.packageManager) == null) {
            intent.setPackage(null)
        }
        activity.startActivity(intent)
    }
}
