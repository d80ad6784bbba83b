/*
 * The insurance banner of the search results: the opted-out form of the banner content with a
 * checkbox, or the opted-in form once the checkbox is ticked. A tap on the checkbox reports
 * onClicked(true); a tap elsewhere on the banner reports onClicked(false).
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.banner.presentation.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.jalrono.design.sdk.components.imageutils.IxiImage
import com.jalrono.design.sdk.components.styles.IxiBody
import com.jalrono.design.sdk.components.styles.IxiCaption
import com.jalrono.design.sdk.components.text.composable.BaseText
import com.jalrono.design.sdk.theme.Theme

/**
 * enableRevisedBottomSheet is handed on by the caller with the banner; the banner looks the same
 * either way. Nothing is drawn when the model has neither form.
 */
@Composable
internal fun InsuranceBanner(
    uiModel: InsuranceBannerUiModel,
    enableRevisedBottomSheet: Boolean = false,
    onClicked: (clickedFromCheckbox: Boolean) -> Unit
) {
    var optedIn by remember { mutableStateOf(false) }
    val content = (if (optedIn) uiModel.insuranceOptedIn else uiModel.insuranceOptedOut)
        ?: uiModel.insuranceOptedOut ?: uiModel.insuranceOptedIn ?: return
    val background = content.backgroundColor?.let { Color(android.graphics.Color.parseColor(it)) }
        ?: colorResource(id = Theme.colors.backgroundNeutral)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .clickable { onClicked(false) }
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(
            checked = optedIn,
            onCheckedChange = {
                optedIn = it
                onClicked(true)
            }
        )
        Column(modifier = Modifier.weight(1f)) {
            BaseText(
                text = content.title,
                style = IxiBody.bold,
                textColor = colorResource(id = Theme.colors.textPrimary)
            )
            content.subtitles.forEach { subtitle ->
                BaseText(
                    text = subtitle,
                    style = IxiCaption.regular,
                    textColor = colorResource(id = Theme.colors.textSecondary)
                )
            }
        }
        IxiImage(modifier = Modifier.size(40.dp), url = content.iconUrl)
    }
}
