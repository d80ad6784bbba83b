/*
 * Draws an outlined material3 button whose border and text both use the ComponentColor's main
 * resource. Corner radius and border width come from SecondaryButtonStyle, which defaults to
 * defaultStyle().
 */
package com.jalrono.design.sdk.components.buttons.composable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.jalrono.design.sdk.components.buttons.styles.ButtonSize
import com.jalrono.design.sdk.components.buttons.styles.SecondaryButtonStyle
import com.jalrono.design.sdk.components.styles.ComponentColor

/** An outlined button on material3, in a colour scheme and a size. */
@Composable
fun SecondaryButton(
    text: String,
    color: ComponentColor,
    size: ButtonSize,
    onClick: () -> Unit,
    isEnabled: Boolean = true,
    buttonStyle: SecondaryButtonStyle = SecondaryButtonStyle.defaultStyle(),
    modifier: Modifier = Modifier,
) {
    OutlinedButton(
        onClick = onClick,
        enabled = isEnabled,
        modifier = modifier.height(size.height),
        shape = RoundedCornerShape(buttonStyle.cornerRadius),
        border = BorderStroke(buttonStyle.borderWidth, colorResource(color.main)),
    ) {
        // The explicit main colour overrides the content colour, whether the button is enabled or
        // not.
        Text(text = text, color = colorResource(color.main))
    }
}
