package com.jalrono.design.sdk.components.text.composable

import android.text.Spanned
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** Text of HTML already parsed to spans, in a colour and a style. */
@Composable
fun TextViewComposable(
    text: Spanned,
    modifier: Modifier = Modifier,
    textColor: Color,
    textStyle: TextStyle,
) {
    HtmlText(htmlSpanned = text, modifier = modifier, color = textColor, style = textStyle)
}
