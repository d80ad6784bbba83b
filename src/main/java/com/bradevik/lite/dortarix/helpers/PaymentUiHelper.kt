/*
 * Builds text ending in a tinted, tappable info icon, and sizes payment banners.
 * createInfoIconText adds an AlignedImageSpan on a zero-width character, and covers it with a
 * TooltipClickSpan when tooltip text is given. AlignedImageSpan decides where the icon is drawn
 * and how much width it takes. IconClickMovementMethod repeats that same position and width to
 * decide whether a tap on the TextView hit the icon before it fires the span. adjustBannerWidths
 * works on its own and only resizes child banner layouts.
 */
package com.bradevik.lite.dortarix.helpers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bradevik.lite.R
import com.bradevik.lite.helpers.Utils

object PaymentUiHelper {

    /**
     * On finger-up, fires a clickable span only when the tap lands on its AlignedImageSpan icon.
     * Other events, and finger-ups with no icon-bearing span nearby, go to LinkMovementMethod.
     */
    class IconClickMovementMethod : LinkMovementMethod() {
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) {
                // Converts the touch point from view coordinates to layout coordinates by removing
                // the padding and adding the scroll.
                val x = (event.x.toInt() - widget.totalPaddingLeft + widget.scrollX)
                val y = (event.y.toInt() - widget.totalPaddingTop + widget.scrollY)
                // Before the text has a layout there is nothing to hit-test, so the event is
                // passed on.
                val layout = widget.layout ?: return super.onTouchEvent(widget, buffer, event)

                val line = layout.getLineForVertical(y)
                val touchOffset = layout.getOffsetForHorizontal(line, x.toFloat())

                val clickableSpans = buffer.getSpans(0, buffer.length, ClickableSpan::class.java)
                // Expand the touch target by 1 character on each side
                val matchingSpans = clickableSpans.filter {
                    val start = buffer.getSpanStart(it)
                    val end = buffer.getSpanEnd(it)
                    // For a one-character icon span at offsets 10 to 11, any touch offset from 9
                    // to 12 is kept, because a tap can resolve just before or just after the
                    // zero-width anchor.
                    touchOffset >= start - 1 && touchOffset <= end + 1
                }

                // Only the first matching span that contains an AlignedImageSpan is tested. It
                // returns true on a hit and false on a miss, so later spans are never reached.
                // Spans without such an icon are skipped.
                for (clickableSpan in matchingSpans) {
                    val spanStart = buffer.getSpanStart(clickableSpan)
                    val spanEnd = buffer.getSpanEnd(clickableSpan)

                    val imageSpan = buffer.getSpans(spanStart, spanEnd, ImageSpan::class.java)
                        .firstOrNull { it is AlignedImageSpan } as? AlignedImageSpan ?: continue

                    val drawable = imageSpan.drawable
                    val drawableBounds = drawable.bounds

                    val iconLineIndex = layout.getLineForOffset(spanStart)
                    val lineBounds = Rect()
                    layout.getLineBounds(iconLineIndex, lineBounds)

                    // The horizontal box follows the shift applied in draw, and the whole line
                    // height counts vertically. For example, a primary horizontal of 100 px, an
                    // offset of 14 px and an icon 33 px wide give iconLeft 114 and iconRight 147.
                    val iconLeft = (layout.getPrimaryHorizontal(spanStart) + imageSpan.horizontalOffset).toInt()
                    val iconRight = iconLeft + drawableBounds.width()
                    val iconTop = lineBounds.top
                    val iconBottom = lineBounds.bottom

                    if (x in iconLeft..iconRight && y in iconTop..iconBottom) {
                        clickableSpan.onClick(widget)
                        return true
                    } else {
                        return false
                    }
                }
            }
            return super.onTouchEvent(widget, buffer, event)
        }
    }

    /**
     * Image span that supports bottom/baseline/center alignment with extra offsets
     *
     * @property alignment 0 = bottom, 1 = baseline, anything else = center
     * @property horizontalOffset shift of the icon to the right, also added to its width
     * @property verticalOffset shift of the icon upwards
     */
    class AlignedImageSpan(
        drawable: Drawable,
        private val alignment: Int,
        val horizontalOffset: Int,
        private val verticalOffset: Int
    ) : ImageSpan(drawable, alignment) {

        /**
         * Positions the icon within the line box from top to bottom, then shifts it by the two
         * offsets.
         */
        override fun draw(
            canvas: Canvas, text: CharSequence, start: Int, end: Int,
            x: Float, top: Int, y: Int, bottom: Int, paint: Paint
        ) {
            val icon = drawable
            // Saving and restoring the canvas keeps the translation from affecting text drawn
            // after the icon.
            canvas.save()

            // Example with bottom 60, icon bounds bottom 33 and descent 8: bottom alignment gives
            // 27 and baseline gives 19. Centre alignment with top 20 gives 40 - 16 = 24.
            val transY = when (alignment) {
                DynamicDrawableSpan.ALIGN_BOTTOM -> bottom - icon.bounds.bottom
                DynamicDrawableSpan.ALIGN_BASELINE -> bottom - icon.bounds.bottom - paint.fontMetricsInt.descent
                else -> (bottom + top) / 2 - icon.bounds.height() / 2
            }

            // verticalOffset is subtracted, so a positive value moves the icon up and a negative
            // one moves it down.
            canvas.translate(x + horizontalOffset, transY.toFloat() - verticalOffset)
            icon.draw(canvas)
            canvas.restore()
        }

        override fun getSize(
            paint: Paint, text: CharSequence, start: Int, end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            val drawable = drawable
            val rect = drawable.bounds

            // Copying the paint's own metrics into fm keeps the line height set by the text, so a
            // taller icon does not push the lines apart.
            fm?.let {
                paint.fontMetricsInt.also { p ->
                    it.ascent = p.ascent
                    it.descent = p.descent
                    it.top = p.top
                    it.bottom = p.bottom
                }
            }

            // The returned width reserves room for the rightward shift made in draw. A 33 px icon
            // with a 14 px offset takes 47 px.
            return rect.right + horizontalOffset
        }
    }

    /**
     * Creates a [SpannableStringBuilder] with the provided text and a aligned image icon with clickable tooltip.
     */
    fun createInfoIconText(
        context: Context,
        text: String,
        tooltipText: String?
    ): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()

        // The text may contain HTML markup, which is turned into styled spans before the icon is
        // added.
        val baseText = Html.fromHtml(text)
        ssb.append(baseText)

        // Load and tint icon
        ContextCompat.getDrawable(context, R.drawable.info_black)?.apply {
            this.setTint(ContextCompat.getColor(context, R.color.GREY_6))

            val iconSize = Utils.dpToPx(12f, context)
            val horizontalOffset = Utils.dpToPx(5f, context)
            val verticalOffset = Utils.dpToPx(-1f, context)

            // Bounds must be set here because AlignedImageSpan's draw and getSize, and
            // IconClickMovementMethod, all read them.
            setBounds(0, 0, iconSize, iconSize)

            val imageSpan = AlignedImageSpan(
                this,
                DynamicDrawableSpan.ALIGN_BASELINE,
                horizontalOffset,
                verticalOffset
            )

            // Insert zero-width space to anchor the icon
            ssb.append("\u200B")
            // The span covers just the anchor character. For converted text of length 20, it runs
            // from 20 to 21.
            val iconStart = ssb.length - 1
            val iconEnd = ssb.length

            ssb.setSpan(imageSpan, iconStart, iconEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Add clickable tooltip if provided
            if (!tooltipText.isNullOrEmpty()) {
                // Uses the same range as the image span, so IconClickMovementMethod finds the icon
                // inside this span's range. Taps reach the span only if the TextView has a link
                // movement method.
                ssb.setSpan(TooltipClickSpan(context, tooltipText), iconStart, iconEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        return ssb
    }

    fun adjustBannerWidths(bannerContainer: ViewGroup, context: Context) {
        try {
            val childCount = bannerContainer.childCount
            val screenWidth = context.resources.displayMetrics.widthPixels
            // One banner is as wide as the screen less 32dp. With several, each gets 80% of the
            // screen plus a 12dp right gap, so the next one shows beside it. For example, a 1080
            // px screen gives 864 px per banner.
            val singleWidth = screenWidth - Utils.dpToPx(32f, context)
            val offerPeekWidth = (screenWidth * 0.8).toInt()
            val margin12 = Utils.dpToPx(12f, context)

            for (i in 0 until childCount) {
                val child = bannerContainer.getChildAt(i)
                // Children without llBannerRoot are left untouched.
                val llBannerRoot = child.findViewById<LinearLayout>(R.id.llBannerRoot)

                if (llBannerRoot != null) {
                    // The cast expects llBannerRoot's parent to be a LinearLayout. Any exception
                    // ends the loop and is only printed, and children already resized keep their
                    // new size.
                    val layoutParams = llBannerRoot.layoutParams as LinearLayout.LayoutParams

                    if (childCount == 1) {
                        layoutParams.width = singleWidth
                        layoutParams.setMargins(0, 0, 0, 0)
                    } else {
                        layoutParams.width = offerPeekWidth
                        layoutParams.setMargins(0, 0, margin12, 0)
                    }

                    // Assigning the params back makes the view lay out again with the new width
                    // and margins.
                    llBannerRoot.layoutParams = layoutParams
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
