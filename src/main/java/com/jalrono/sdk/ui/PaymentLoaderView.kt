/*
 * Shows a payment loader layout with two badge images fetched from fixed remote addresses.
 * Everything happens in the constructor: it inflates the layout into this view, finds both image
 * views, and then starts both image loads. This means the requests are made as soon as the view is
 * created, whether or not it is ever shown.
 */
package com.jalrono.sdk.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.jalrono.sdk.JalronoSDK
import com.jalrono.sdk.R

class PaymentLoaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    ConstraintLayout(context, attrs) {

    private val trustedImage: ImageView
    private val secureImage: ImageView

    init {

        // Passing true attaches the inflated layout to this view, so the findViewById calls below
        // can find its children.
        LayoutInflater.from(context).inflate(R.layout.payment_loader_view, this, true)
        trustedImage = findViewById(R.id.trusted_image)
        secureImage = findViewById(R.id.secure_image)
        // The badges are served from the SDK's own server address.
        val config = JalronoSDK.getInstance().config
        setImages(
            config.createUrl(TRUST_IMAGE_URL),
            config.createUrl(SECURE_IMAGE_URL)
        )
    }

    /**
     * This starts one image-library request per badge, and each request draws into its own
     * ImageView using the view's context.
     */
    private fun setImages(trustedImageUrl: String, secureImageUrl: String) {
        Glide.with(context).load(trustedImageUrl).into(trustedImage)
        Glide.with(context).load(secureImageUrl).into(secureImage)
    }

    companion object {
        private const val SECURE_IMAGE_URL =
            "images/payments/secure-badge.png"
        private const val TRUST_IMAGE_URL =
            "images/payments/trust-badge.png"
    }
}
