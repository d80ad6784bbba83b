/*
 * Shows or hides several views at once.
 */
package com.jalrono.lib.utils.view

import android.view.View

object ViewUtils {
    @JvmStatic
    fun setVisible(vararg views: View) = views.forEach { it.visibility = View.VISIBLE }

    @JvmStatic
    fun setGone(vararg views: View) = views.forEach { it.visibility = View.GONE }
}
