/*
 * Lets an activity's content view pad itself from WindowInsetsCompat values. handleEdgeToEdge
 * passes the content view and a callback to ViewCompat.setOnApplyWindowInsetsListener. That callback forwards each view and its insets
 * to applyWindowInsets. applyWindowInsets sets the padding, calls configureStatusBar, and returns
 * the insets it was given.
 */
package com.jalrono.sdk.util

import android.app.Activity
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

object EdgeToEdgeUtils {
    @JvmStatic
    fun handleEdgeToEdge(
        activity: Activity,
        addTopPadding: Boolean = true,
    ) {
        ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById(android.R.id.content)) { view, windowInsets ->
            applyWindowInsets(view, windowInsets, activity, addTopPadding)
        }
    }

    @VisibleForTesting
    internal fun applyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat,
        activity: Activity,
        addTopPadding: Boolean
    ): WindowInsetsCompat {
        val insets =
            windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars() or
                    WindowInsetsCompat.Type.displayCutout(),
            )

        val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
        // The second inset query's bottom takes priority whenever it is positive. For example, a
        // bottom of 600 there gives 600 of padding; if it is 0, the bottom from the first query is
        // used instead.
        val bottomPadding = if (imeInsets.bottom > 0) imeInsets.bottom else insets.bottom

        view.setPadding(
            insets.left,
            if (addTopPadding) insets.top else 0,
            insets.right,
            bottomPadding,
        )

        configureStatusBar(activity)

        // The insets are returned as they were received.
        return windowInsets
    }

    @VisibleForTesting
    internal fun configureStatusBar(activity: Activity) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).apply {
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
        }
    }
}
