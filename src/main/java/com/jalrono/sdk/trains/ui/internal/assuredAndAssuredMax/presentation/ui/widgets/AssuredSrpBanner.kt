/*
 * Wraps the shared insurance banner for the search results page and provides a design preview.
 * AssuredSrpBanner passes its model and flag straight to InsuranceBanner and hands the banner's
 * click, with its checkbox flag, back to the caller unchanged.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.widgets

import androidx.compose.runtime.Composable

import com.jalrono.sdk.trains.ui.internal.features.srp.features.banner.presentation.widgets.InsuranceBanner
import com.jalrono.sdk.trains.ui.internal.features.srp.features.banner.presentation.widgets.InsuranceBannerContent
import com.jalrono.sdk.trains.ui.internal.features.srp.features.banner.presentation.widgets.InsuranceBannerUiModel

@Composable
internal fun AssuredSrpBanner(
    uiModel: InsuranceBannerUiModel,
    enableRevisedBottomSheet: Boolean = false,
    onClicked: (Boolean) -> Unit
) {
    // The lambda only relays the Boolean that says whether the click came from the checkbox and
    // adds no handling of its own.
    InsuranceBanner(
        uiModel = uiModel,
        enableRevisedBottomSheet = enableRevisedBottomSheet
    ) { clickedFromCheckbox ->
        onClicked(clickedFromCheckbox)
    }
}

@RealAssuredPreview
@Composable
fun PreviewAssuredSrpBanner(){
    // The opted-out block has a title, four subtitles, a background image and a logo, while the
    // opted-in block has one subtitle, a logo and a background colour.
    val uiModel = InsuranceBannerUiModel(
        insuranceOptedOut = InsuranceBannerContent(
            title = "Get a full refund on cancellation",
            subtitles = listOf(
                "Free Cancellation with instant refunds",
                "Modify your bookings for free",
                "Change your travel plans flexibly",
                "Hassle-free instant refund process"
            ),
            backgroundImageUrl = "https://images.example/image/upload/trains/trains/6ff17a1a8decf40c7ce62dcdce8029bd-kpvwg.webp",
            iconUrl = "https://images.example/image/upload/trains/trains/37c771fdaaaeb5c55d67bb4acfc3df16-ddfac.gif"
        ),
        insuranceOptedIn = InsuranceBannerContent(
            title = "Full refund applicable on cancellation",
            subtitles = listOf(
                "Hassle-free instant refund process"
            ),
            iconUrl = "https://images.example/image/upload/trains/trains/c1de59ecde6fc8efa8242d1f58d43d8a-fkkrg.webp",
            backgroundColor = "#E5F0FC"
        )
    )

    // The empty click handler and the default flag of false keep the preview display-only.
    AssuredSrpBanner(
        uiModel = uiModel
    ) {

    }
}
