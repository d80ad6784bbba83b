/*
 * Holds the assets a rating widget needs: URLs for a thumbnail, a video and per-star animations,
 * flags for pre-caching, share content, and three thank-you sheet configurations. Every value has
 * a fallback, so a partly filled instance still yields usable data. The nullable private fields
 * are read only through computed getters that substitute a default on each access.
 */
package com.jalrono.lib.common.ratingbottomsheet.ratingwidget.model

import androidx.annotation.Keep
import com.jalrono.lib.common.ratingbottomsheet.DrawableIds

/**
 * Keeps the class and its members from being removed or renamed when the code is shrunk.
 */
@Keep
data class RatingWidgetAssetsData(
    val thumbnailImageUrl: String = DEFAULT_THUMBNAIL_IMAGE_URL,
    val videoUrl: String = DEFAULT_VIDEO_URL,
    val starAnimations: List<String> = DEFAULT_STAR_ANIMATIONS,
    val preCacheAllAssets: Boolean = false,
    val preCacheVideo: Boolean = false,
    private val thankYouSheet: RatingThankYouSheetData? = null,
    private val thankYouSheetNps: RatingThankYouSheetData? = null,
    private val thankYouSheetNpsShare: RatingThankYouSheetData? = null,
    private val shareImage: String? = null,
    private val shareText: String? = null,
) {

    /**
     * Recomputed on every read. Only null falls back to the default, so an empty string passes
     * through unchanged.
     */
    val shareImageUrl: String
        get() = shareImage ?: DEFAULT_SHARE_IMAGE_URL

    val shareTextData: String
        get() = shareText ?: DEFAULT_SHARE_TEXT

    val thankYouSheetData: RatingThankYouSheetData
        get() = thankYouSheet ?: RatingThankYouSheetData.DEFAULT

    /**
     * The NPS sheet falls back to the feedback variant, not the general default.
     */
    val thankYouSheetNpsData: RatingThankYouSheetData
        get() = thankYouSheetNps ?: RatingThankYouSheetData.FEEDBACK

    /**
     * A supplied sheet always has its button drawable replaced with vector_whatsapp, whatever it
     * came with. The fallback sheet is returned as is.
     */
    val thankYouSheetNpsShareData: RatingThankYouSheetData
        get() = thankYouSheetNpsShare?.copy(
            buttonDrawableRes = DrawableIds.vector_whatsapp
        ) ?: RatingThankYouSheetData.THANK_YOU_SHARE

    /**
     * These defaults are private, so callers reach them only through the constructor defaults and
     * the getters above.
     */
    companion object {
        private const val DEFAULT_THUMBNAIL_IMAGE_URL =
            "https://images.railtrip.example/image/upload/trains/6518ef8cb25601c24dce55c1b172d3ae-kymyr.png"

        private const val DEFAULT_VIDEO_URL =
            "https://videos.railtrip.example/train/train_playstore_rating_tutorial.mp4"

        private const val DEFAULT_SHARE_IMAGE_URL =
            "https://images.railtrip.example/image/upload/trains/trains/212bcb02ffc5c1ca23ba733185e20e9d-gnlao.png"

        private const val DEFAULT_SHARE_TEXT =
            "Hey! 👋\n\nI just ordered food on my seat during my train journey via RailTrip. Hygienic, flavourful meals delivered right to my seat \uD83C\uDF71.\n\nSkip the pantry food and enjoy meals from your fav restaurants on your next trip. \uD83C\uDF55\uD83C\uDF54\n\nHighly recommend it! Download now for a delicious journey!\n\nhttps://l.railtrip.example/Bv5noU0uvcjG"

        private val DEFAULT_STAR_ANIMATIONS = listOf(
            "https://www.railtrip.example/action/content?searchFor=cmsContent&page=staticData&identifier=rate1_star&token=json",
            "https://www.railtrip.example/action/content?searchFor=cmsContent&page=staticData&identifier=rate2_star&token=json",
            "https://www.railtrip.example/action/content?searchFor=cmsContent&page=staticData&identifier=rate3_star&token=json",
            "https://www.railtrip.example/action/content?searchFor=cmsContent&page=staticData&identifier=rate4_star&token=json",
            "https://www.railtrip.example/action/content?searchFor=cmsContent&page=staticData&identifier=rate5_star&token=json",
        )
    }
}
