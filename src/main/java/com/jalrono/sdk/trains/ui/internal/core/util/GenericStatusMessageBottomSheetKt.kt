/*
 * Lays out the body of the status message bottom sheet in Compose: an icon, an optional title and
 * a centred message, stacked in a column. A non-null type picks a bundled drawable, and otherwise
 * the icon is loaded from iconUrl. The title and its large gap are replaced by a small fixed
 * spacer when title is null.
 */
@file:JvmName("GenericStatusMessageBottomSheetKt")

package com.jalrono.sdk.trains.ui.internal.core.util

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jalrono.design.sdk.components.imageutils.ImageFromUrl
import com.jalrono.design.sdk.components.styles.IxiTypography
import com.jalrono.design.sdk.components.text.composable.TypographyText
import com.jalrono.design.sdk.theme.ThemeManager
import com.jalrono.sdk.trains.ui.R
import com.jalrono.sdk.trains.ui.api.features.genericstatusbs.model.StatusMessageType

@Composable
internal fun GenericStatusMessageBottomSheetContent(
    title: String? = null,
    message: String,
    iconUrl: String? = null,
    type: StatusMessageType? = null
) {
    // Stays null only when type is null. The when covers both enum values, so any non-null type
    // yields a drawable.
    var iconRes: Int? = null
    if (type != null) {
        iconRes = when (type) {
            StatusMessageType.FAILURE -> R.drawable.ts_ic_train_api_failure
            StatusMessageType.SUCCESS -> R.drawable.ts_ic_check_green
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 0.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A local drawable wins over iconUrl. For example, type SUCCESS with an iconUrl set shows
        // the green check, and the URL is never used.
        if (iconRes != null) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = stringResource(id = R.string.ts_a11ly_image),
                modifier = Modifier.size(100.dp)
            )
        } else {
            // Reached only when type is null. A null iconUrl is passed on as an empty string, with
            // both remaining arguments null.
            ImageFromUrl(Modifier.size(100.dp), iconUrl ?: "", null, null)
        }
        // With a title, the gap before the message is padding_xl plus the title height plus
        // padding_lg. Without one, it shrinks to 5dp plus padding_lg.
        if (title != null) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_xl)))
            TypographyText(
                text = title,
                color = colorResource(ThemeManager.getCurrentTheme().neutralDarkColor()),
                textStyle = IxiTypography.Heading.H5.medium
            )
        } else {
            Spacer(modifier = Modifier.height(5.dp))
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_lg)))
        // The 24dp horizontal padding keeps long centred messages clear of the sheet edges.
        TypographyText(
            text = message,
            modifier = Modifier.padding(horizontal = 24.dp),
            color = colorResource(ThemeManager.getCurrentTheme().neutralDarkColor()),
            textStyle = IxiTypography.Body.Medium.regular,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_lg)))
    }
}

/**
 * Traces the success path: type SUCCESS selects the green check drawable, so the null iconUrl is
 * never read, and the title is shown above the message.
 */
@Composable
@Preview
fun PreviewGenericStatusMessageBottomSheet() {
    GenericStatusMessageBottomSheetContent(
        "Refund initiated!",
        "The refund of Rs. 1690 including Travel Guarantee charges has been initiated",
        null,
        StatusMessageType.SUCCESS
    )
}
