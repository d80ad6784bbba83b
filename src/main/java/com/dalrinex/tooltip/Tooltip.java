/*
 * Shows a text bubble in a PopupWindow next to an anchor view. TooltipBuilder gathers the options,
 * and build() creates the popup and its padded text view once. show() measures the content and
 * places it below the anchor, or above it for Gravity.TOP. A touch interceptor and the popup's
 * dismiss listener route every dismissal, whether from a touch, from dismiss() or from the system,
 * to the optional dismiss listener.
 */
package com.dalrinex.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A hint bubble shown next to a view (above it for Gravity.TOP, below it otherwise), built with
 * TooltipBuilder. It tells its listeners when it shows and when it goes away.
 */
public class Tooltip {

    public interface TooltipShowListener {
        void onShow(Tooltip tooltip);
    }

    public interface TooltipDismissListener {
        void onDismiss(Tooltip tooltip);
    }

    /**
     * The builder reference is kept, so anchor, gravity, listeners and the dismiss flags are read
     * from it at show, touch or dismiss time; builder changes made after build() still affect
     * them.
     */
    private final TooltipBuilder builder;
    private final PopupWindow popup;

    private Tooltip(final TooltipBuilder builder) {
        this.builder = builder;
        TextView textView = new TextView(builder.context);
        textView.setText(builder.text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.parseColor("#CC212121"));
        // 12 dp converted to pixels and truncated; on a density 3.0 screen that gives 36 px on
        // every side.
        int padding = (int) (12 * builder.context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        // The fourth argument is the focusable flag, so a modal tooltip takes focus from the
        // window beneath it.
        popup = new PopupWindow(textView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, builder.modal);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(builder.dismissOnOutsideTouch);
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE only arrives when outside touches are enabled, and that uses the
                // same dismissOnOutsideTouch flag.
                boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE;
                // Inside touches dismiss only on ACTION_DOWN, so the rest of that gesture is not
                // handled here; returning true consumes the event.
                if ((outside && builder.dismissOnOutsideTouch) || (!outside && builder.dismissOnInsideTouch
                        && event.getAction() == MotionEvent.ACTION_DOWN)) {
                    dismiss();
                    return true;
                }
                // Returning false lets the content view handle the touch normally.
                return false;
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for every dismissal; the null check allows a tooltip built without a
                // dismiss listener.
                if (builder.dismissListener != null) {
                    builder.dismissListener.onDismiss(Tooltip.this);
                }
            }
        });
    }

    public void show() {
        View anchor = builder.anchorView;
        // With no anchor, or an anchor not yet attached to a window, it returns silently and the
        // show listener is not called.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        View content = popup.getContentView();
        // Measuring first gives the tooltip's height before it is laid out, which the TOP offset
        // needs.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // For TOP it shifts up by the anchor height plus the tooltip height: a 48 px anchor and a
        // 60 px tooltip give -108, so the tooltip's bottom meets the anchor's top. Any other
        // gravity value gives 0, which places it below.
        int yOffset = builder.gravity == Gravity.TOP ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
        popup.showAsDropDown(anchor, 0, yOffset);
        if (builder.showListener != null) {
            builder.showListener.onShow(this);
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        // The guard means a second call does nothing, so the dismiss listener fires once per
        // showing.
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Defaults are gravity BOTTOM with every flag false, so by default no touch dismisses the
     * tooltip.
     */
    public static class TooltipBuilder {
        private final Context context;
        private View anchorView;
        private CharSequence text;
        private int gravity = Gravity.BOTTOM;
        private boolean showArrow;
        private boolean animated;
        private boolean modal;
        private boolean dismissOnInsideTouch;
        private boolean dismissOnOutsideTouch;
        private TooltipShowListener showListener;
        private TooltipDismissListener dismissListener;

        public TooltipBuilder(Context context) {
            this.context = context;
        }

        public TooltipBuilder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public TooltipBuilder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public TooltipBuilder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public TooltipBuilder showArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        public TooltipBuilder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public TooltipBuilder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        public TooltipBuilder dismissOnInsideTouch(boolean dismiss) {
            this.dismissOnInsideTouch = dismiss;
            return this;
        }

        public TooltipBuilder dismissOnOutsideTouch(boolean dismiss) {
            this.dismissOnOutsideTouch = dismiss;
            return this;
        }

        public TooltipBuilder onShowListener(TooltipShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public TooltipBuilder onDismissListener(TooltipDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * Each call makes a new popup; text, focusability and outside touchability are fixed at
         * this point.
         */
        public Tooltip build() {
            return new Tooltip(this);
        }
    }
}
