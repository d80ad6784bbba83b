/*
 * Renders an insurance opt-in banner in two layouts, each choosing the selected or unselected
 * content from a MultipleInsuranceBannerUiModel and reporting taps as onClicked(!selected), so the
 * caller owns the selection state and must pass the new value back. MultipleInsuranceBanner is a
 * fixed-height tinted strip with a logo loaded through a Coil ImageLoader that can decode animated
 * images. MultipleInsuranceBannerV2 is a padded row with no logo. Both hand the title and info
 * glyph to RichTextWithInfo, which tags the two text ranges with INFO_CLICK and TEXT_CLICK and
 * routes each tap by character offset.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.widgets

import android.os.Build

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder

import com.jalrono.design.sdk.components.styles.JTypography
import com.jalrono.design.sdk.theme.JTheme
import com.jalrono.sdk.trains.ui.R
import com.jalrono.sdk.trains.ui.internal.common.ui.TrainSdkAsyncImageView
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.RoundedCheckView
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.RoundedCheckViewStyle

/**
 * Full-width banner with a check mark, the title with an info glyph, and a 40dp logo; tapping the
 * box or the title flips the selection, while tapping the glyph calls onInfoClicked instead.
 */
@Composable
internal fun MultipleInsuranceBanner(
    uiModel: MultipleInsuranceBannerUiModel,
    selected: Boolean,
    onClicked: (selected: Boolean) -> Unit,
    onInfoClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The title and logo both come from this one content object, so they always change together
    // when selected flips.
    val content = if (selected) uiModel.selectedStateContent else uiModel.unselectedStateContent
    // The loader is not remembered, so a new one is built on every recomposition.
    // ImageDecoderDecoder needs API 28 (P), so older devices fall back to GifDecoder.
    val imageLoader = ImageLoader.Builder(LocalContext.current)
        .components {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()
    // Background is applied before padding, so the tint fills the whole 60dp box. Clickable comes
    // after padding, so the touch area is the inner padded region only. End padding is 0 so the
    // logo can sit at the right edge.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(color = colorResource(JTheme.color.colorForChip))
            .padding(start = 15.dp, top = 10.dp, end = 0.dp, bottom = 10.dp)
            .clickable {
                // Nothing changes on screen until the caller recomposes with the new selected
                // value.
                onClicked(!selected)
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Selected and unselected colours are the same resource, so any visible difference
            // between the states depends on how RoundedCheckView uses selected.
            RoundedCheckView(
                selected = selected,
                modifier = Modifier.size(24.dp),
                style = RoundedCheckViewStyle(
                    iconResId = android.R.color.transparent,
                    selectColorId = JTheme.color.primary_300,
                    unselectedColorId = JTheme.color.primary_300,
                    textColorId = JTheme.color.colorForChipBorder
                )
            )
            Spacer(modifier = Modifier.size(10.dp))
            // The 0.8 fraction applies to the width left after the check and spacer. Example: a
            // 300dp row minus 24dp and 10dp leaves 266dp, so this row is 212.8dp, and the last
            // spacer and 40dp logo still fit in the remaining 53.2dp.
            Row(
                modifier = Modifier.fillMaxWidth(0.8f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A tap on the title flips the selection just as a tap on the box does, but a tap
                // on the glyph is kept separate and only calls onInfoClicked.
                RichTextWithInfo(
                    displayText = content.title,
                    onTextClick = { onClicked(!selected) },
                    onInfoClick = onInfoClicked,
                    infoText = "  ⓘ  "
                )
            }
            Spacer(modifier = Modifier.size(10.dp))
            // Uses the loader built above so that animated logos can decode on either API path.
            TrainSdkAsyncImageView(
                modifier = Modifier.size(40.dp),
                url = content.logoUrl,
                imageLoader = imageLoader,
                placeholder = null,
                contentScale = ContentScale.Fit
            )
        }
    }
}

/**
 * Lighter variant with no background, no fixed height and no logo. Clickable comes before padding
 * here, so the 16dp padding is part of the touch area.
 */
@Composable
internal fun MultipleInsuranceBannerV2(
    uiModel: MultipleInsuranceBannerUiModel,
    selected: Boolean,
    onClicked: (selected: Boolean) -> Unit,
    onInfoClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val content = if (selected) uiModel.selectedStateContent else uiModel.unselectedStateContent
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClicked(!selected) }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ){
        // Adds 2dp start and end padding and a grey text colour resource, unlike the first banner.
        RoundedCheckView(
            selected = selected,
            modifier = Modifier.size(24.dp),
            paddingStart = 2.dp,
            paddingEnd = 2.dp,
            style = RoundedCheckViewStyle(
                iconResId = android.R.color.transparent,
                selectColorId = JTheme.color.primary_300,
                unselectedColorId = JTheme.color.primary_300,
                textColorId = R.color.ts_border_grey
            )
        )
        Spacer(modifier = Modifier.size(12.dp))
        // Overrides only the glyph colour; the title keeps the textPrimary default.
        RichTextWithInfo(
            displayText = content.title,
            onTextClick = { onClicked(!selected) },
            onInfoClick = onInfoClick,
            infoText = "  ⓘ  ",
            infoColor = colorResource(JTheme.color.colorForChipText)
        )
    }
}

/**
 * All four previews build the same model and differ only in which banner they call and whether
 * selected is true.
 */
@Preview(name = "MultipleInsuranceBannerSelected")
@Composable
private fun PreviewMultipleInsuranceBannerSelected() {
    val model = MultipleInsuranceBannerUiModel(
        selectedStateContent = MultipleInsuranceBannerContent(title = "Opted For Travel Guarantee or Free Cancellation", logoUrl = "https://images.example/image/upload/trains/e63b9863244841bd3a03e122fd43df82-dfzkf.png", infoIconUrl = "https://images.example/image/upload/trains/dcba1f34620e6611a5c8bb7b0c7a3ab7-pockv.gif"),
        unselectedStateContent = MultipleInsuranceBannerContent(title ="Opt For Travel Guarantee or Free Cancellation", logoUrl = "https://images.example/image/upload/trains/e63b9863244841bd3a03e122fd43df82-dfzkf.png", infoIconUrl = "https://images.example/image/upload/trains/4e1a5bf5cb1fb4dd0c5481f2562e4e95-obzmj.png")
    )
    MultipleInsuranceBanner(model, true, {}, {})
}

@Preview(name = "MultipleInsuranceBannerUnselected")
@Composable
private fun PreviewMultipleInsuranceBannerUnselected() {
    val model = MultipleInsuranceBannerUiModel(
        selectedStateContent = MultipleInsuranceBannerContent(title = "Opted For Travel Guarantee or Free Cancellation", logoUrl = "https://images.example/image/upload/trains/e63b9863244841bd3a03e122fd43df82-dfzkf.png", infoIconUrl = "https://images.example/image/upload/trains/dcba1f34620e6611a5c8bb7b0c7a3ab7-pockv.gif"),
        unselectedStateContent = MultipleInsuranceBannerContent(title ="Opt For Travel Guarantee or Free Cancellation", logoUrl = "https://images.example/image/upload/trains/e63b9863244841bd3a03e122fd43df82-dfzkf.png", infoIconUrl = "https://images.example/image/upload/trains/4e1a5bf5cb1fb4dd0c5481f2562e4e95-obzmj.png")
    )
    MultipleInsuranceBanner(model, false, {}, {})
}

/**
 * Previews of the V2 layout, which ignores logoUrl and bgImageUrl.
 */
@Preview(name = "PreviewTravelGuaranteeCheckboxChecked")
@Composable
private fun PreviewTravelGuaranteeCheckboxChecked() {
    val model = MultipleInsuranceBannerUiModel(
        selectedStateContent = MultipleInsuranceBannerContent(title = "Opted For Travel Guarantee or Free Cancellation", logoUrl = "https://images.example/image/upload/trains/e63b9863244841bd3a03e122fd43df82-dfzkf.png", infoIconUrl = "https://images.example/image/upload/trains/dcba1f34620e6611a5c8bb7b0c7a3ab7-pockv.gif"),
        unselectedStateContent = MultipleInsuranceBannerContent(title ="Opt For Travel Guarantee or Free Cancellation", logoUrl = "https://images.example/image/upload/trains/e63b9863244841bd3a03e122fd43df82-dfzkf.png", infoIconUrl = "https://images.example/image/upload/trains/4e1a5bf5cb1fb4dd0c5481f2562e4e95-obzmj.png")
    )
    MultipleInsuranceBannerV2(model, true, {}, {})
}

@Preview(name = "PreviewTravelGuaranteeCheckboxUnchecked")
@Composable
private fun PreviewTravelGuaranteeCheckboxUnchecked() {
    val model = MultipleInsuranceBannerUiModel(
        selectedStateContent = MultipleInsuranceBannerContent(title = "Opted For Travel Guarantee or Free Cancellation", logoUrl = "https://images.example/image/upload/trains/e63b9863244841bd3a03e122fd43df82-dfzkf.png", infoIconUrl = "https://images.example/image/upload/trains/dcba1f34620e6611a5c8bb7b0c7a3ab7-pockv.gif"),
        unselectedStateContent = MultipleInsuranceBannerContent(title ="Opt For Travel Guarantee or Free Cancellation", logoUrl = "https://images.example/image/upload/trains/e63b9863244841bd3a03e122fd43df82-dfzkf.png", infoIconUrl = "https://images.example/image/upload/trains/4e1a5bf5cb1fb4dd0c5481f2562e4e95-obzmj.png")
    )
    MultipleInsuranceBannerV2(model, false, {}, {})
}

/**
 * Draws a title followed by a tappable info glyph in one text run. The default 1dp padding is lost
 * whenever the caller passes its own modifier.
 */
@Composable
fun RichTextWithInfo(
    modifier: Modifier = Modifier.padding(1.dp),
    displayText: String,
    onTextClick: () -> Unit,
    onInfoClick: () -> Unit,
    infoText: String = "  ⓘ  ",
    style: TextStyle = JTypography.body1Regular,
    textColor: Color = colorResource(JTheme.color.textPrimary),
    infoColor: Color = colorResource(JTheme.color.textPrimary)
) {
    // The title takes the colour and weight from the arguments. Its size comes from style, which
    // ClickableText applies to the whole string.
    val annotatedString = buildAnnotatedString {
        // First part - clickable text
        withStyle(
            style =
                SpanStyle(
                    color = textColor,
                    fontWeight = style.fontWeight,
                ),
        ) {
            append(displayText)
        }
        // TEXT_CLICK covers offsets 0 until displayText.length, exactly the appended title.
        addStringAnnotation(tag = TEXT_CLICK, annotation = "main", start = 0, end = displayText.length)

        // Info icon - tappable
        pushStringAnnotation(tag = INFO_CLICK, annotation = "info")
        // The INFO_CLICK annotation pushed above covers all of infoText, so the spaces around the
        // glyph are tappable too. Its weight is always bold, whatever style is passed.
        withStyle(
            style = SpanStyle(
                color = infoColor,
                fontSize = JTypography.body1Regular.fontSize,
                fontWeight = JTypography.body1Bold.fontWeight
            )
        ) {
            append(infoText)
        }
        // Closes the info annotation so that it ends at the end of infoText.
        pop()
    }
    // onClick receives the offset of the tapped character and checks INFO_CLICK first. Example:
    // with displayText "Opt", offsets 0 to 2 call onTextClick and offsets 3 to 7 call onInfoClick.
    // If a tap matches neither range, nothing is called.
    ClickableText(
        text = annotatedString,
        style = style,
        modifier = modifier,
        onClick = { offset ->
            val infoAnnotations = annotatedString.getStringAnnotations(INFO_CLICK, offset, offset)
            if (infoAnnotations.firstOrNull() != null) {
                onInfoClick()
            } else {
                val textAnnotations = annotatedString.getStringAnnotations(TEXT_CLICK, offset, offset)
                if (textAnnotations.firstOrNull() != null) {
                    onTextClick()
                }
            }
        }
    )
}

/**
 * Annotation tags shared by the builder and the click handler above; both must use the same
 * strings for taps to match.
 */
private const val INFO_CLICK = "INFO_CLICK"
private const val TEXT_CLICK = "TEXT_CLICK"
