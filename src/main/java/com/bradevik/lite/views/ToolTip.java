/*
 * Shows HTML text in a PopupWindow placed against an anchor view. Builder collects the anchor, the
 * text and the options, and show() builds, places and shows the window and schedules its timed
 * close. The returned ToolTip only wraps that window for isShowing and dismiss, so a tooltip
 * closed by a tap or by the timer reports false from isShowing.
 */
package com.bradevik.lite.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * A tooltip on a view: the text (HTML) in a small window below (or above) the anchor, styled by a
 * style resource, closed after a time or, when cancelable, by a tap.
 */
public class ToolTip {
    private final PopupWindow window;

    private ToolTip(PopupWindow window) {
        this.window = window;
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final View anchor;
        private final String text;
        private boolean cancelable;
        /**
         * Defaults to placing the tooltip below the anchor.
         */
        private int gravity = Gravity.BOTTOM;
        /**
         * Stays 0 unless setDuration is called, so by default the tooltip stays open until it is
         * dismissed.
         */
        private long duration;
        /**
         * 0 means no style, and show() then uses the context as given.
         */
        private int style;

        public Builder(Context context, View anchor, String text) {
            this.context = context;
            this.anchor = anchor;
            this.text = text;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Gravity.TOP shows it above the anchor, anything else below. */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Milliseconds before it closes by itself; 0 keeps it open. */
        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public ToolTip show() {
            // A non-zero style wraps the context as a theme and is also passed to the TextView as
            // its default style resource.
            Context styled = style == 0 ? context : new ContextThemeWrapper(context, style);
            TextView content = new TextView(styled, null, 0, style);
            // A null text becomes an empty string, so the tooltip shows with no text instead of
            // failing.
            content.setText(Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY));
            PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            window.setOutsideTouchable(cancelable);
            ToolTip toolTip = new ToolTip(window);
            if (cancelable) {
                // Cancelable tooltips close when their own text is tapped.
                content.setOnClickListener(v -> window.dismiss());
            }
            if (gravity == Gravity.TOP) {
                // The content is measured with no limits so that its height is known before the
                // window is shown.
                content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // showAsDropDown places the window under the anchor, and the negative offset lifts
                // it by the anchor's height plus its own. E.g. an anchor of 48 px and content of
                // 60 px give an offset of -108, so the tooltip's bottom meets the anchor's top.
                window.showAsDropDown(anchor, 0, -(anchor.getHeight() + content.getMeasuredHeight()));
            } else {
                window.showAsDropDown(anchor);
            }
            // Zero or negative durations schedule nothing.
            if (duration > 0) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // The window may already have been closed by a tap or by dismiss(), so it is
                    // checked before closing.
                    if (window.isShowing()) {
                        window.dismiss();
                    }
                }, duration);
            }
            return toolTip;
        }
    }
}
