/*
 * A composable that puts the coupon code and an optional copy icon in one row, with an optional
 * caption under them; the only tap target is the icon.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.widgets

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jalrono.design.sdk.components.styles.IxiBody
import com.jalrono.design.sdk.components.styles.IxiCaption
import com.jalrono.design.sdk.theme.IxiTheme

/**
 * The coupon code with its copy icon (when iconRes is given; a tap on it calls onCopyClick), and
 * the description under it.
 */
@Composable
internal fun CouponTextBlock(
    couponCode: String,
    description: String?,
    @DrawableRes iconRes: Int?,
    onCopyClick: (() -> Unit)?,
) {
    // The code and the icon share the row; the description is a second line under them.
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The code is shown in bold body style with the primary text colour.
            Text(couponCode, style = IxiBody.bold, color = colorResource(IxiTheme.colors.textPrimary))
            // With a null iconRes neither the spacer nor the icon is drawn, so onCopyClick cannot
            // be reached even when it is given.
            if (iconRes != null) {
                Spacer(modifier = Modifier.width(4.dp))
                // The 16dp icon is the whole tap area; with a null onCopyClick a tap on it is
                // accepted but does nothing.
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = "Copy",
                    modifier = Modifier
                        .size(16.dp)
                        .clickable { onCopyClick?.invoke() }
                )
            }
        }
        // A null description adds no caption, while an empty string still adds an empty Text.
        description?.let {
            Text(it, style = IxiCaption.regular, color = colorResource(IxiTheme.colors.textSecondary))
        }
    }
}
