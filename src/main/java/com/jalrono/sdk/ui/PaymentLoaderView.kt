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
import com.bumptech.glide.b_2 as Glide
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
        setImages(
            TRUST_IMAGE_URL,
            SECURE_IMAGE_URL
        )
    }

    /**
     * This starts one image-library request per badge, and each request draws into its own
     * ImageView using the view's context.
     */
    private fun setImages(trustedImageUrl: String, secureImageUrl: String) {
        Glide.t(context).r(trustedImageUrl).G0(trustedImage)
        Glide.t(context).r(secureImageUrl).G0(secureImage)
    }

    companion object {
        private const val SECURE_IMAGE_URL =
            "https://images.example/payments/secure-badge.png"
        private const val TRUST_IMAGE_URL =
            "https://images.example/payments/trust-badge.png"
    }
}
