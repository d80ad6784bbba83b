/*
 * An AppCompatTextView with two helpers: one applies an IxiViewTextStyle's size and weight, the
 * other renders HTML with tappable links.
 */
package com.jalrono.design.sdk.components.text

import android.content.Context
import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.jalrono.design.sdk.components.styles.IxiViewTextStyle

/** The design system's TextView: a typography setter and HTML text with working links. */
class IxiText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setTypography(style: IxiViewTextStyle) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, style.sizeSp)
        // Typeface.create keeps the current family and swaps only the style, so a font set earlier
        // survives.
        val textStyle = if (style.bold) Typeface.BOLD else Typeface.NORMAL
        setTypeface(Typeface.create(typeface, textStyle), textStyle)
    }

    fun setHtmlText(html: String) {
        text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Without LinkMovementMethod, the URL spans parsed from the HTML would show but ignore
        // taps.
        movementMethod = LinkMovementMethod.getInstance()
    }
}
