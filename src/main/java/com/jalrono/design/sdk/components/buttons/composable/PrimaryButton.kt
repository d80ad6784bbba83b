/*
 * Provides two filled material3 buttons. The first maps a colour scheme to a fixed container
 * colour and can stretch to full width. The second takes its container and text colours from a
 * ComponentColor, rounds its corners by the style's radius and can be disabled.
 */
package com.jalrono.design.sdk.components.buttons.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.jalrono.design.sdk.components.buttons.styles.ButtonSize
import com.jalrono.design.sdk.components.styles.IxiColor
import com.jalrono.sdk.trains.ui.R
import androidx.compose.foundation.shape.RoundedCornerShape
import com.jalrono.design.sdk.components.buttons.styles.PrimaryButtonStyle
import com.jalrono.design.sdk.components.styles.ComponentColor

/** A filled button on material3. */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    style: ButtonSize,
    colorScheme: IxiColor,
    fullWidth: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Primary maps to the ds_cta_primary resource; the text keeps material3's default content
    // colour.
    val container = when (colorScheme) {
        IxiColor.Primary -> colorResource(R.color.ds_cta_primary)
    }
    // fillMaxWidth is applied before the height, so a full-width button still takes the size's
    // height.
    Button(
        onClick = onClick,
        modifier = (if (fullWidth) modifier.fillMaxWidth() else modifier).height(style.height),
        colors = ButtonDefaults.buttonColors(containerColor = container)
    ) {
        Text(text = text)
    }
}

/** A filled button on material3 in a colour scheme, a size and a shape. */
@Composable
fun PrimaryButton(
    text: String,
    buttonStyle: PrimaryButtonStyle,
    color: ComponentColor,
    size: ButtonSize,
    onClick: () -> Unit,
    isEnabled: Boolean = true,
    modifier: Modifier = Modifier,
) {
    // Corners are rounded by the style's cornerRadius, and the fill is the colour's main resource.
    Button(
        onClick = onClick,
        enabled = isEnabled,
        modifier = modifier.height(size.height),
        shape = RoundedCornerShape(buttonStyle.cornerRadius),
        colors = ButtonDefaults.buttonColors(containerColor = colorResource(color.main))
    ) {
        // The explicit onMain colour overrides the button's content colour in both the enabled and
        // disabled states.
        Text(text = text, color = colorResource(color.onMain))
    }
}
