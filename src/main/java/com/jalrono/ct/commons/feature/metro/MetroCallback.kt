/*
 * What the host app does when the metro banner is clicked, and where the banner finds it.
 */
package com.jalrono.ct.commons.feature.metro

import android.content.Context

interface MetroCallback {
    fun onOpenUrl(context: Context, url: String)
}

/** Holds the host's MetroCallback; until the host registers one, DefaultMetroCallback ignores clicks. */
object MetroCallbackProvider {
    private var callback: MetroCallback = DefaultMetroCallback()

    @JvmStatic
    fun setCallback(callback: MetroCallback) {
        this.callback = callback
    }

    @JvmStatic
    fun getCallback(): MetroCallback = callback
}
