/*
 * Shows toasts built from a caller's view or from the inflated CustomToastLayoutBinding,
 * optionally placed by gravity and pixel offsets. showCustomToastWithMessage fills in the layout's
 * text and hands its root to showCustomToastWithPosition. showToast derives one vertical offset
 * and shows the message once, through the a_2 chain.
 */
package com.jalrono.sdk.trains.ui.internal.common.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import com.jalrono.design.sdk.components.toast.a_2
import com.jalrono.design.sdk.components.toast.b_2
import com.jalrono.design.sdk.components.toast.d_2
import com.jalrono.sdk.trains.ui.databinding.CustomToastLayoutBinding

object SdkToast {

    /**
     * Sets no gravity, so the toast appears at the platform's default position.
     */
    fun showCustomToast(context: Context, customView: View, duration: Int = Toast.LENGTH_LONG) {
        val toast = Toast(context)
        toast.view = customView
        toast.duration = duration
        toast.show()
    }

    /**
     * Gravity is fixed to CENTER_VERTICAL with no horizontal offset, so toastY moves the toast
     * vertically from the centre.
     */
    fun showCustomToastWithMessage(
        context: Context,
        message: String,
        duration: Int = Toast.LENGTH_LONG,
        toastY: Int
    ) {
        // Inflate the custom layout
        val binding = CustomToastLayoutBinding.inflate(LayoutInflater.from(context))

        // Set the message
        binding.tvToastMessage.text = message

        // Show the toast
        showCustomToastWithPosition(
            context = context,
            customView = binding.root,
            duration = duration,
            gravity = Gravity.CENTER_VERTICAL,
            xOffset = 0,
            yOffset = toastY
        )
    }

    fun showCustomToastWithPosition(
        context: Context,
        customView: View,
        duration: Int = Toast.LENGTH_LONG,
        gravity: Int = Gravity.CENTER,
        xOffset: Int = 0,
        yOffset: Int = 0
    ) {
        val toast = Toast(context)
        toast.view = customView
        toast.duration = duration
        toast.setGravity(gravity, xOffset, yOffset)
        toast.show()
    }

    fun showToast(context: Context, lifecycleOwner: LifecycleOwner, message: String) {
        // One third of the display height in pixels: 2400 gives 800, and integer division drops
        // any remainder.
        val toastY = context.resources.displayMetrics.heightPixels / 3
        a_2.b_2(context, lifecycleOwner)
            .c(message)
            .e(d_2.BLACK)
            .f(0)
            .g(toastY)
            .b(b_2.LONG)
            .a()
    }
}
