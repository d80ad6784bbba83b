/*
 * Renders a Spanned in Compose by writing it back to HTML with HtmlCompat.toHtml, then parsing
 * that into an AnnotatedString for a material3 Text.
 */
package com.jalrono.design.sdk.components.text.composable

import android.text.Spanned
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.core.text.HtmlCompat

/** Text of HTML already parsed to spans, in a colour, a style and an alignment. */
@Composable
fun SpannedText(
    text: Spanned,
    modifier: Modifier = Modifier,
    color: Color,
    textStyle: TextStyle,
    textAlign: TextAlign? = null,
) {
    // The HTML round trip carries the platform spans into Compose; trim strips leading and
    // trailing whitespace, such as line breaks around the paragraph markup.
    androidx.compose.material3.Text(
        text = AnnotatedString.fromHtml(HtmlCompat.toHtml(text, HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE).trim()),
        modifier = modifier,
        color = color,
        style = textStyle,
        textAlign = textAlign,
    )
}
