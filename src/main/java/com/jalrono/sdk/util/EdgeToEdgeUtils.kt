/*
 * Lets an activity's content view pad itself from WindowInsetsCompat values. handleEdgeToEdge
 * passes the content view and a callback to a1.E0. That callback forwards each view and its insets
 * to applyWindowInsets. applyWindowInsets sets the padding, calls configureStatusBar, and returns
 * the insets it was given.
 */
package com.jalrono.sdk.util

import android.app.Activity
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.a1
import androidx.core.view.n1

object EdgeToEdgeUtils {
    @JvmStatic
    fun handleEdgeToEdge(
        activity: Activity,
        addTopPadding: Boolean = true,
    ) {
        a1.E0(activity.findViewById(android.R.id.content)) { view, windowInsets ->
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
            windowInsets.f(
                WindowInsetsCompat.l_2.i() or
                    WindowInsetsCompat.l_2.c(),
            )

        val imeInsets = windowInsets.f(WindowInsetsCompat.l_2.d())
        // The second inset query's bottom takes priority whenever it is positive. For example, a
        // bottom of 600 there gives 600 of padding; if it is 0, the bottom from the first query is
        // used instead.
        val bottomPadding = if (imeInsets.d > 0) imeInsets.d else insets.d

        view.setPadding(
            insets.a,
            if (addTopPadding) insets.b else 0,
            insets.c,
            bottomPadding,
        )

        configureStatusBar(activity)

        // The insets are returned as they were received.
        return windowInsets
    }

    @VisibleForTesting
    internal fun configureStatusBar(activity: Activity) {
        n1.a(activity.window, activity.window.decorView).apply {
            d(true)
            c(true)
        }
    }
}
