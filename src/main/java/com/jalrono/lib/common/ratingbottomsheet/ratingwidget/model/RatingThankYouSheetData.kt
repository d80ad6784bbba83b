/*
 * Describes what a thank-you sheet shows after a rating: header, description, button label, image
 * URL and an optional button drawable. The companion offers three shared presets built from the
 * constructor defaults, each overriding only the fields it changes.
 */
package com.jalrono.lib.common.ratingbottomsheet.ratingwidget.model

import androidx.annotation.DrawableRes
import com.jalrono.lib.common.ratingbottomsheet.DrawableIds

/**
 * buttonDrawableRes defaults to 0, which is not a valid Android resource ID; of the presets, only
 * THANK_YOU_SHARE sets it.
 */
data class RatingThankYouSheetData(
    val header: String = "Thank you for the rating!",
    val description: String = "Your feedback will help us improve our services.",
    val buttonText: String = "Okay",
    val imageUrl: String = "https://images.example/image/upload/trains/trains/eb8f2e990370137839077d9cbb84731c-krila.png",
    @DrawableRes val buttonDrawableRes: Int = 0,
) {
    companion object {
        /**
         * Uses every constructor default unchanged.
         */
        val DEFAULT: RatingThankYouSheetData = RatingThankYouSheetData()

        /**
         * Keeps the default header and button text and replaces only the description and image.
         */
        val FEEDBACK: RatingThankYouSheetData = RatingThankYouSheetData(
            description = "Your feedback helps us improve the experience for other passengers.",
            imageUrl = "https://images.example/image/upload/trains/trains/d8739535d96d77f7f3d67452494ef355-scjbb.png",
        )

        /**
         * Overrides every text field and the image, and adds the vector_whatsapp drawable for the
         * button.
         */
        val THANK_YOU_SHARE: RatingThankYouSheetData = RatingThankYouSheetData(
            header = "Thanks for the rating!",
            description = "We're glad you enjoyed the experience. Feel free to share it with your loved ones.",
            buttonText = "Share",
            imageUrl = "https://images.example/image/upload/trains/trains/f7cf9c3ecc3e27fd90eacd0c1f92f7b3-onymh.png",
            buttonDrawableRes = DrawableIds.vector_whatsapp,
        )
    }
}
