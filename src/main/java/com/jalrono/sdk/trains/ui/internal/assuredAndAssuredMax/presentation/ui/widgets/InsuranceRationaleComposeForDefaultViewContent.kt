/*
 * Renders the default body of the insurance rationale pop-up into a column, reading only the
 * constructor fields and the composer it is given. Top to bottom, the column holds an optional
 * travel-guarantee-unavailable message, the title, a social-proof icon, the benefits view, the two
 * CTA buttons and an optional info-icon row with refund text. Both optional parts appear only when
 * the unavailable content is non-null and the flag is true. The three click callbacks and the
 * card's measured height are wrapped or held in remembered values, so later passes reuse them.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.jalrono.design.sdk.components.imageutils.RemoteImage
import com.jalrono.design.sdk.components.styles.BodyTextStyles
import com.jalrono.design.sdk.components.styles.HeadingTextStyles
import com.jalrono.design.sdk.components.text.composable.TypographyText
import com.jalrono.design.sdk.theme.IxiThemingProvider
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult
import com.jalrono.sdk.trains.ui.R
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.InsuranceRationalePopUpLaunchArguments
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.TgUnAvailableMessage

/**
 * hasTravelGuarantee is nullable, and the checks at the two optional sections treat null the same
 * as false.
 */
internal class InsuranceRationaleComposeForDefaultViewContent(
    private val tgUnavailableContent: TgContentResult.TgUnavailableContent?,
    private val hasTravelGuarantee: Boolean?,
    private val data: InsuranceRationalePopUpLaunchArguments.DefaultViewDataForInsuranceRationale,
    private val onTncClicked: (String) -> Unit,
    private val onPositiveCtaClicked: () -> Unit,
    private val onNegativeCtaClicked: () -> Unit,
) {
    /**
     * The content of the rationale card (the Card's ColumnScope content of
     * InsuranceRationaleComposeForDefaultView).
     */
    @Composable
    operator fun invoke(
        cardScope: ColumnScope,
    ) {
        // Remembered height of the card content, updated whenever its size changes
        // The holder is created once with mutableIntStateOf(0). Later passes get the same object
        // back, so values written by the size listener are kept across passes.
        val heightPx = remember { mutableIntStateOf(0) }

        val modifierCompanion = Modifier
        val theme = IxiThemingProvider
        // The background colour comes from theme.getStyle().bgForegroundContainer, resolved
        // through colorResource, so it follows the design-system theme.
        val backgroundModifier = modifierCompanion
            .background(colorResource(theme.getStyle().bgForegroundContainer))
            .fillMaxWidth()
        // The 20 here is reused for the vertical padding, three spacers, and the info icon's width
        // and height.
        val largeSpacing = 20f
        val paddedModifier = backgroundModifier
            .padding(horizontal = 15.dp, vertical = largeSpacing.dp)
            .wrapContentHeight()

        // The listener is built only once and is never rebuilt. It captures only heightPx, which
        // keeps its identity after creation, so nothing calls for a new listener.
        val onSizeChanged = remember { { size: IntSize -> invokeSizeChanged(heightPx, size) } }
        // onSizeChanged attaches the listener, so every size report for the column reaches
        // invokeSizeChanged.
        val columnModifier = paddedModifier.onSizeChanged(onSizeChanged)

        // Column
        Column(
            modifier = columnModifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // If the content is present but hasTravelGuarantee is null or false, the message and
            // the 10-unit spacer are both left out, and the title becomes the first child.
            if (tgUnavailableContent != null && hasTravelGuarantee != null && hasTravelGuarantee) {
                TgUnAvailableMessage(
                    message = tgUnavailableContent.genericUnavailableText
                )
                Spacer(modifier = modifierCompanion.height(10.dp))
            }

            // The title colour comes from theme.getStyle().textPrimary.
            TypographyText(
                text = data.title,
                color = colorResource(theme.getStyle().textPrimary),
                style = HeadingTextStyles.medium
            )
            Spacer(modifier = modifierCompanion.height(largeSpacing.dp))
            // The social-proof icon is 22 units tall, and data.socialProofIconUrl is passed
            // straight through as the image source.
            RemoteImage(
                modifier = modifierCompanion.wrapContentWidth().height(22.dp),
                imageUrl = data.socialProofIconUrl,
                placeholder = null,
                error = null,
                contentScale = ContentScale.Fit
            )

            // The wrapper is rebuilt when onTncClicked changes. This way the benefits view never
            // calls a stale callback, and the URL is forwarded unchanged.
            val onTncClickedCallback = remember(onTncClicked) {
                { url: String -> invokeTncClicked(onTncClicked, url) }
            }
            InsuranceRationaleDefaultViewBenefitsViewCompose(
                data.centralBannerTitle,
                data.perPersonChargeText,
                data.approxRefundText,
                data.infoIconRedirectionUrl,
                onTncClickedCallback
            )
            Spacer(modifier = modifierCompanion.height(largeSpacing.dp))

            // Same caching rule as the TnC wrapper: a new onPositiveCtaClicked produces a new
            // wrapper, while an unchanged one reuses the stored lambda.
            val onPositiveCallback = remember(onPositiveCtaClicked) {
                { invokePositiveOrNegative(onPositiveCtaClicked) }
            }

            // The negative wrapper is cached under its own key. Replacing only one CTA callback
            // therefore rebuilds only that wrapper.
            val onNegativeCallback = remember(onNegativeCtaClicked) {
                { invokeCtaRunnable(onNegativeCtaClicked) }
            }

            // The button texts come from data, and the clicks go through the cached wrappers
            // rather than the raw constructor callbacks.
            InsuranceRationaleDefaultViewButtonCompose(
                data.positiveButtonCta,
                data.negativeButtonCta,
                onPositiveCallback,
                onNegativeCallback
            )

            // This repeats the condition at the top, so the unavailable message and the refund
            // row always appear together or not at all.
            if (tgUnavailableContent != null && hasTravelGuarantee != null && hasTravelGuarantee) {
                Spacer(modifier = modifierCompanion.height(largeSpacing.dp))

                // Row
                // The row spans the full width and holds the info icon and the refund text.
                Row(
                    modifier = modifierCompanion.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Box
                    Box(modifier = modifierCompanion) {
                        // The icon is 20 by 20 and tinted with theme.getStyle().textAccent, the
                        // same colour used for the refund text.
                        Icon(
                            painter = painterResource(R.drawable.ts_info_circle_black),
                            contentDescription = null,
                            modifier = modifierCompanion.width(largeSpacing.dp).height(largeSpacing.dp),
                            tint = colorResource(theme.getStyle().textAccent)
                        )
                    }

                    Spacer(modifier = modifierCompanion.width(5.dp))
                    val refundTextModifier = modifierCompanion.fillMaxWidth()
                    val refundColor = colorResource(theme.getStyle().textAccent)
                    // The refund text fills the remaining row width and is aligned to the start.
                    TypographyText(
                        text = tgUnavailableContent.tgRefundText,
                        modifier = refundTextModifier,
                        color = refundColor,
                        style = BodyTextStyles.medium,
                        textAlign = TextAlign.Start
                    )
                }
            }
        }
    }

    companion object {
        /**
         * This and the next helper only forward the call, so the cached lambdas can refer to a
         * fixed function.
         */
        private fun invokePositiveOrNegative(onClick: () -> Unit) {
            onClick.invoke()
        }

        private fun invokeTncClicked(onTncClicked: (String) -> Unit, s: String) {
            onTncClicked.invoke(s)
        }

        private fun invokeCtaRunnable(cta: () -> Unit) {
            cta.invoke()
        }

        /**
         * Returns the value last stored by writeHeight, or 0 before the first size report.
         */
        private fun readHeight(heightPx: MutableIntState): Int {
            return heightPx.intValue
        }

        /**
         * Stores the height into the remembered holder shared with the column's size listener. For
         * example, a size of 200 by 300 writes 300.
         */
        private fun writeHeight(heightPx: MutableIntState, value: Int) {
            heightPx.intValue = value
        }

        // The height is the lower 32 bits of the packed size value
        private fun invokeSizeChanged(heightPx: MutableIntState, size: IntSize): Unit =
            writeHeight(heightPx, size.height)
    }
}
