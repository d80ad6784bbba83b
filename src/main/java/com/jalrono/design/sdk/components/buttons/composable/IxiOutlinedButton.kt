/*
 * Draws an outlined material3 button whose border, fill and text colours come from the colour
 * resources in IxiButtonColors. Its shape, height and inner padding come from the design-system
 * types passed in. The text always uses the bold body style. enabled is passed through, so
 * material3's default disabled colours and click blocking apply when it is false.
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
import com.jalrono.design.sdk.components.buttons.styles.IxiButtonColors
import com.jalrono.design.sdk.components.buttons.styles.IxiButtonSize
import com.jalrono.design.sdk.components.common.DrawableConfig
import com.jalrono.design.sdk.components.styles.IxiBody
import com.jalrono.design.sdk.components.styles.IxiShape

/** An outlined button on material3; width -1 fills the parent's width, any other value is in dp. */
@Composable
fun IxiOutlinedButton(
    text: String,
    colors: IxiButtonColors,
    shape: IxiShape,
    style: IxiButtonSize,
    width: Int,
    contentPadding: DrawableConfig,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Any negative width fills the parent, not only -1. A width of 0 gives a zero-width button,
    // and 120 gives 120 dp.
    val modifier = if (width < 0) Modifier.fillMaxWidth() else Modifier.width(width.dp)
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(style.height),
        enabled = enabled,
        shape = shape.shape,
        border = BorderStroke(1.dp, colorResource(colors.borderColor)),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = colorResource(colors.backgroundColor),
            contentColor = colorResource(colors.textColor),
        ),
        contentPadding = contentPadding.toPaddingValues(),
    ) {
        // No colour is set here, so the text takes the contentColor given above.
        androidx.compose.material3.Text(text = text, style = IxiBody.bold)
    }
}
