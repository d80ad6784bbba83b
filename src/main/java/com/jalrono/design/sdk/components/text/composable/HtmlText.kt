package com.jalrono.design.sdk.components.text.composable

import android.text.Spanned
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.fromHtml
import androidx.core.text.HtmlCompat
import com.jalrono.design.sdk.components.styles.IxiCaption

/** Text of HTML already parsed to spans, shown with its bold, italic, underline and colour spans. */
@Composable
fun HtmlText(
    htmlSpanned: Spanned,
    modifier: Modifier = Modifier,
    color: Color,
    style: TextStyle = IxiCaption.regular,
) {
    androidx.compose.material3.Text(
        text = AnnotatedString.fromHtml(HtmlCompat.toHtml(htmlSpanned, HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)),
        modifier = modifier,
        color = color,
        style = style,
    )
}

/** IxiText of HTML already parsed to spans. */
@Composable
fun IxiText(
    text: Spanned,
    color: Color,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    HtmlText(htmlSpanned = text, modifier = modifier, color = color, style = style)
}

/** A text view of the design system, in Compose: text in a colour and a style. */
@Composable
fun IxiTextView(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    textStyle: TextStyle,
) {
    Text(text = text, style = textStyle, color = color, modifier = modifier)
}
