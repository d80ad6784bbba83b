package com.jalrono.design.sdk.components.text.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

/** Text in a design-system style, on material3. */
@Composable
fun Text(
    text: String,
    style: TextStyle,
    color: Color,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE
) {
    androidx.compose.material3.Text(
        text = text,
        style = style,
        color = color,
        modifier = modifier,
        textAlign = textAlign,
        maxLines = maxLines
    )
}

@Composable
fun IxiText(
    text: String,
    color: Color,
    style: TextStyle,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null
) {
    Text(text = text, style = style, color = color, modifier = modifier, textAlign = textAlign)
}

/** Text in a given style and colour. */
@Composable
fun StyledText(
    text: String,
    color: Color,
    textStyle: TextStyle,
    modifier: Modifier = Modifier
) {
    Text(text = text, style = textStyle, color = color, modifier = modifier)
}

/** Text in a typography style and colour. */
@Composable
fun TypographyText(
    text: String,
    color: Color,
    textStyle: TextStyle,
    modifier: Modifier = Modifier
) {
    Text(text = text, style = textStyle, color = color, modifier = modifier)
}

/** IxiText under the name the sticky nudge's preview calls it by. */
@Composable
fun StyledText(text: String, color: Color, style: TextStyle, modifier: Modifier = Modifier, textAlign: TextAlign? = null) =
    IxiText(text = text, color = color, style = style, modifier = modifier, textAlign = textAlign)

/** Text in a typography style and colour, aligned within its width. */
@Composable
fun TypographyText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color,
    textStyle: TextStyle,
    textAlign: TextAlign
) {
    Text(text = text, style = textStyle, color = color, modifier = modifier, textAlign = textAlign)
}

/** Text in a design-system style; textColor is the colour of the text. */
@Composable
fun BaseText(text: String, style: TextStyle, textColor: Color, modifier: Modifier = Modifier, textAlign: TextAlign? = null) =
    IxiText(text = text, color = textColor, style = style, modifier = modifier, textAlign = textAlign)

/** Text in a typography style and colour, aligned as given. */
@Composable
fun TypographyText(text: String, modifier: Modifier = Modifier, color: Color, style: TextStyle, textAlign: TextAlign? = null) =
    IxiText(text = text, color = color, style = style, modifier = modifier, textAlign = textAlign)

/** Text in a typography style, in the style's colour or else the surrounding content colour. */
@Composable
fun TypographyText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier
) {
    Text(text = text, style = style, color = Color.Unspecified, modifier = modifier)
}
