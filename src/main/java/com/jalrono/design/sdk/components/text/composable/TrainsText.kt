package com.jalrono.design.sdk.components.text.composable

import android.text.Spanned
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** Text of the trains widgets in a colour and a style. */
@Composable
fun TrainsText(
    text: String,
    color: Color,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    Text(text = text, style = style, color = color, modifier = modifier)
}

/** Text of HTML (already parsed to spans) on the trains widgets. */
@Composable
fun WebTextComp(
    htmlText: Spanned,
    color: Color,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    HtmlText(htmlSpanned = htmlText, modifier = modifier, color = color, style = style)
}

/** Text of the trains widgets from HTML already parsed to spans. */
@Composable
fun TrainsText(text: Spanned, color: Color, style: TextStyle, modifier: Modifier = Modifier) =
    WebTextComp(htmlText = text, color = color, style = style, modifier = modifier)
