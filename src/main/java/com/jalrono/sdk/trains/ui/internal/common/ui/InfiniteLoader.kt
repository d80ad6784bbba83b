/*
 * Shows a blocking loading indicator in Compose: a rounded card with a spinner and, when a message
 * is given, a line of text below it. The dialog ignores back press and outside taps, and its
 * dismiss request does nothing. It therefore stays on screen for as long as the caller keeps it in
 * composition, and leaving composition is the only way to hide it.
 */
package com.jalrono.sdk.trains.ui.internal.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.jalrono.design.sdk.components.styles.IxiTypography
import com.jalrono.design.sdk.components.text.composable.TypographyText
import com.jalrono.design.sdk.theme.IxiTheme

@Composable
internal fun InfiniteLoader(message: String = "") {
    // usePlatformDefaultWidth is false, so the card is sized by its own content and padding rather
    // than the platform's standard dialog width.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Card(
            modifier = Modifier
                .padding(20.dp)
                .wrapContentWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(20.dp)),
        ) {
            Column(
                modifier = Modifier
                    .background(colorResource(IxiTheme.colors.backgroundPrimary), RoundedCornerShape(20.dp))
                    .padding(20.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .width(40.dp)
                        .height(40.dp),
                    color = colorResource(IxiTheme.colors.iconActiveOnPrimary),
                    trackColor = colorResource(IxiTheme.colors.surfacePrimary)
                )
                // With the default empty message, only the spinner shows. A non-empty message,
                // such as the preview's, adds a 15 dp gap and then the text.
                if (message.isNotEmpty()) {
                    Spacer(
                        modifier = Modifier.height(15.dp)
                    )
                    TypographyText(
                        text = message,
                        style = IxiTypography.textS
                    )
                }
            }
        }
    }
}

/**
 * Preview renders the loader with a sample message, so the text branch is visible.
 */
@Preview
@Composable
internal fun PreviewLoader() = InfiniteLoader("Verifying IrctcId")
