/*
 * Renders promotional banners above a divider, and the layout depends on how many there are.
 * Exactly one banner fills the width inside rounded corners. Any other count, including zero,
 * becomes a horizontally scrolling row of fixed-size cards. Each banner goes through
 * PromotionalBannerContent, which plays a Lottie animation when the media type is "lottie" and
 * otherwise passes the URL to IxiImage. Taps report the banner's terms URL and type, not its banner
 * URL.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.presentation.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.HorizontalDivider
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.jalrono.design.sdk.components.imageutils.IxiImage
import com.jalrono.design.sdk.theme.IxiTheme

/**
 * Missing fields get defaults here: a null media type becomes "image" and a null repeat count
 * becomes Int.MAX_VALUE, which Lottie treats as looping forever.
 */
@Composable
internal fun PromotionalBanner(
    model: PromotionalBannerUiModel,
    onBannerClicked: ((String?, String?) -> Unit)? = null
) {
    Column(
        modifier = Modifier
    ) {
        // The carousel drops horizontal padding because the LazyRow adds its own 15dp content
        // padding. Its first card still lines up with the single-banner inset, while cards can
        // scroll under the screen edge.
        val outerPadding = if (model.banners.size == 1) {
            Modifier.padding(horizontal = 15.dp, vertical = 15.dp)
        } else {
            Modifier.padding(vertical = 15.dp)
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .then(outerPadding),
            contentAlignment = Alignment.CenterStart
        ) {
            // Only a count of exactly one takes this branch. An empty list falls to the carousel,
            // which draws no cards but keeps the vertical padding and the divider.
            if (model.banners.size == 1) {
                // Single banner
                val banner = model.banners[0]
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .clip(RoundedCornerShape(20.dp))
                ) {
                    PromotionalBannerContent(
                        url = banner.bannerUrl,
                        mediaType = banner.mediaType ?: "image",
                        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                        tncUrl = banner.tncUrl,
                        tncType = banner.tncType,
                        fallbackUrl = banner.fallbackUrl,
                        repeatCount = banner.repeatCount ?: Int.MAX_VALUE,
                        onClick = onBannerClicked
                    )
                }
            } else {
                // Multiple banners - show carousel
                val screenWidth = LocalConfiguration.current.screenWidthDp
                // Width comes from the screen, not the parent. On a 360dp screen each card is
                // 288dp, and the next card shows past the 15dp gap.
                val bannerWidth = (screenWidth * 0.8f).dp // 80% of screen width
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentPadding = PaddingValues(start = 15.dp, end = 15.dp),
                    horizontalArrangement = Arrangement.spacedBy(15.dp)
                ) {
                    items(model.banners) { banner ->
                        Box(
                            modifier = Modifier
                                .width(bannerWidth)
                                .height(110.dp)
                                .clip(RoundedCornerShape(20.dp))
                        ) {
                            // The 110.dp height is also passed down, so a Lottie animation sizes
                            // to the card rather than to its own measured height.
                            PromotionalBannerContent(
                                url = banner.bannerUrl,
                                mediaType = banner.mediaType ?: "image",
                                modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                                height = 110.dp,
                                tncUrl = banner.tncUrl,
                                tncType = banner.tncType,
                                fallbackUrl = banner.fallbackUrl,
                                repeatCount = banner.repeatCount ?: Int.MAX_VALUE,
                                onClick = onBannerClicked
                            )
                        }
                    }
                }
            }
        }

        HorizontalDivider(
            thickness = 1.dp,
            color = colorResource(IxiTheme.colors.divider)
        )
    }
}

@Composable
private fun PromotionalBannerContent(
    url: String,
    mediaType: String,
    modifier: Modifier = Modifier,
    height: Dp = Dp.Unspecified,
    tncUrl: String? = null,
    tncType: String? = null,
    fallbackUrl: String? = null,
    repeatCount: Int = Int.MAX_VALUE,
    onClick: ((String?, String?) -> Unit)? = null
) {
    // The clickable modifier wraps whichever content is drawn, so the whole banner area is the tap
    // target. When onClick is null, no click handling is attached.
    val contentModifier = if (onClick != null) {
        modifier.clickable { onClick(tncUrl, tncType) }
    } else {
        modifier
    }
    
    // The match is exact and case-sensitive. Any other value, such as "Lottie", goes to the IxiImage
    // branch with FillWidth scaling.
    if (mediaType == "lottie") {
        // Use Lottie animation for lottie type
        Box(modifier = contentModifier) {
            PromotionalBannerLottieAnimation(
                url = url,
                fallbackUrl = fallbackUrl,
                repeatCount = repeatCount,
                height = height
            )
        }
    } else {
        // Use image for other types (default)
        IxiImage(
            modifier = contentModifier,
            url = url,
            contentScale = ContentScale.FillWidth
        )
    }
}

@Composable
private fun PromotionalBannerLottieAnimation(
    url: String,
    fallbackUrl: String?,
    repeatCount: Int = Int.MAX_VALUE,
    height: Dp = Dp.Unspecified
) {
    // The composition is remembered across recompositions for the same spec, so the URL is not
    // fetched again on every redraw.
    val composition = rememberLottieComposition(LottieCompositionSpec.Url(url))
    // Progress only advances once composition.value is non-null, that is, after the download
    // completes.
    val progress by animateLottieCompositionAsState(
        composition = composition.value,
        isPlaying = true,
        iterations = repeatCount
    )

    // isSuccess is false both while loading and after a failed load, so the fallback covers both
    // cases. A null fallbackUrl leaves the area empty.
    if (composition.isSuccess) {
        // The single-banner path passes Dp.Unspecified and so fills the available height. The
        // carousel passes 110.dp and gets a fixed 110dp animation.
        val modifier = if (height != Dp.Unspecified && height > 0.dp) {
            Modifier.fillMaxWidth().height(height)
        } else {
            Modifier.fillMaxWidth().fillMaxHeight()
        }
        
        LottieAnimation(
            composition = composition.value,
            progress = { progress },
            modifier = modifier,
            contentScale = ContentScale.FillWidth
        )
    } else {
        // Show the fallback image while the Lottie composition is not available
        fallbackUrl?.let { fallback ->
            IxiImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                url = fallback,
                contentScale = ContentScale.FillWidth
            )
        }
    }
}
