/*
 * Makes a text span show a tooltip below the tapped view when clicked, for the duration AppConfig
 * returns. The span is drawn without a link underline or background highlight.
 */
package com.bradevik.lite.dortarix.helpers

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import com.bradevik.lite.R
import com.bradevik.lite.dortarix.model.AppConfig
import com.bradevik.lite.views.ToolTip

class TooltipClickSpan(
    private val context: Context,
    private val tooltipText: String
) : ClickableSpan() {

    /**
     * Any exception while building or showing the tooltip is printed rather than thrown.
     */
    override fun onClick(widget: View) {
       try {
            (ToolTip.Builder(context, widget, tooltipText)
                .setGravity(Gravity.BOTTOM)
                .setDuration(AppConfig.getInstance().getToolTipShowTime()))
                .setStyle(R.style.ToolTipRewardStyle).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // super applies the link colour; clearing the background and underline keeps the icon
        // region from looking like a link.
        ds.bgColor = Color.TRANSPARENT
        ds.isUnderlineText = false
    }

}
