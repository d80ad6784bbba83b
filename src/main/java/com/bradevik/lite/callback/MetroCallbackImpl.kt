/*
 * Implements MetroCallback by passing every requested URL, with the caller's context, to the
 * shared PwaLauncher instance to open.
 */
package com.bradevik.lite.callback

import android.content.Context
import com.bradevik.lite.pwa.PwaLauncher
import com.jalrono.ct.commons.feature.metro.MetroCallback

class MetroCallbackImpl : MetroCallback {
    override fun onOpenUrl(context: Context, url: String) {
        PwaLauncher.getInstance().open(url, context)
    }
}
