/*
 * Draws a design-system button in Compose. It picks a filled material3 Button when the style
 * supplies a background colour resource, and otherwise an OutlinedButton bordered in the text
 * colour. Both branches share one content lambda, so the text and the spinner look the same either
 * way, and the height always comes from the input size.
 */
package com.jalrono.design.sdk.components.buttons.composable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.jalrono.design.sdk.components.buttons.styles.ButtonStyle
import com.jalrono.design.sdk.components.buttons.styles.ButtonType
import com.jalrono.design.sdk.components.styles.InputSize

/** A design-system button: filled when its style has a fill, outlined otherwise; a spinner while loading. */
@Composable
fun ButtonComponent(
    text: String,
    modifier: Modifier = Modifier,
    buttonStyle: ButtonStyle = ButtonStyle.outlined(),
    inputSize: InputSize = InputSize.MEDIUM,
    buttonType: ButtonType = ButtonType.PRIMARY,
    onClick: () -> Unit,
    isLoading: Boolean = false,
) {
    val textColor = colorResource(buttonStyle.textColor)
    // While loading, the spinner takes the text's place and its colour; onClick stays attached.
    val content: @Composable () -> Unit = {
        if (isLoading) CircularProgressIndicator(color = textColor) else Text(text = text, color = textColor)
    }
    // Copied to a local so the null check smart-casts it for colorResource.
    val background = buttonStyle.background
    if (background != null) {
        Button(
            onClick = onClick,
            modifier = modifier.height(inputSize.height),
            colors = ButtonDefaults.buttonColors(containerColor = colorResource(background))
        ) { content() }
    } else {
        // The border keeps material3's default outlined width but uses the text colour.
        OutlinedButton(
            onClick = onClick,
            modifier = modifier.height(inputSize.height),
            border = BorderStroke(ButtonDefaults.outlinedButtonBorder(true).width, textColor)
        ) { content() }
    }
}
