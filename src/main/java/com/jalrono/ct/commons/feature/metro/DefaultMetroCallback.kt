/*
 * MetroCallback implementation whose onOpenUrl ignores both the context and URL.
 */
package com.jalrono.ct.commons.feature.metro

import android.content.Context

class DefaultMetroCallback : MetroCallback {
    // Intentionally does nothing.
    override fun onOpenUrl(context: Context, url: String) {
    }
}
