/*
 * Shows a short toast a given distance (dp) above the bottom of the screen.
 */
package com.jalrono.ct.commons.feature.runningstatus.widget

import android.app.Activity
import android.util.TypedValue
import android.view.Gravity
import android.widget.Toast

object ToastHelper {
    @JvmStatic
    fun show(toast: Toast, message: String, activity: Activity, bottomOffsetDp: Int) {
        val offset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, bottomOffsetDp.toFloat(), activity.resources.displayMetrics
        ).toInt()
        @Suppress("DEPRECATION")
        toast.setText(message)
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, offset)
        toast.show()
    }
}
