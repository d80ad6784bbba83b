/*
 * Draws the secondary outlined button with material3, with its border, fill and text colours from
 * IxiButtonColors and its height from ButtonSize. Unlike IxiOutlinedButton, it keeps material3's
 * default shape, padding and enabled state.
 */
package com.jalrono.design.sdk.components.buttons.composable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.jalrono.design.sdk.components.buttons.styles.ButtonSize
import com.jalrono.design.sdk.components.buttons.styles.IxiButtonColors
import com.jalrono.design.sdk.components.common.ButtonIcons
import com.jalrono.design.sdk.components.styles.ButtonStyle
import com.jalrono.design.sdk.components.styles.IxiBody

/** The design system's secondary button (outlined) on material3; width -1 fills the parent's width, any other value is in dp. */
@Composable
fun IxiSecondaryButton(
    text: String,
    colors: IxiButtonColors,
    style: ButtonStyle,
    size: ButtonSize,
    width: Int,
    icons: ButtonIcons,
    onClick: () -> Unit,
) {
    // Width and height are chained into one modifier. A negative width fills the parent, and any
    // other value is in dp; Large makes the button 48 dp tall.
    val modifier = (if (width < 0) Modifier.fillMaxWidth() else Modifier.width(width.dp)).height(size.height)
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        border = BorderStroke(1.dp, colorResource(colors.borderColor)),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = colorResource(colors.backgroundColor),
            contentColor = colorResource(colors.textColor),
        ),
    ) {
        // No colour is set on the text, so it follows the outlined button's contentColor.
        androidx.compose.material3.Text(text = text, style = IxiBody.bold)
    }
}
