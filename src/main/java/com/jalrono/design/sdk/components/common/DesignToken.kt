package com.jalrono.design.sdk.components.common

import androidx.annotation.DrawableRes

/** Design tokens handed to components. */
sealed class DesignToken {
    /** A drawable resource with its content description. */
    data class ImageResource(
        @DrawableRes val designResource: Int,
        val contentDescription: String?
    ) : DesignToken()
}
