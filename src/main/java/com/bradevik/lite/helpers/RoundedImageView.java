/*
 * Clips the image to an oval that fills the view's bounds, using an outline provider plus
 * setClipToOutline, so a square view shows a circle.
 */
package com.bradevik.lite.helpers;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view clipped to a circle (user pictures). */
public class RoundedImageView extends AppCompatImageView {

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The size is read each time the outline is requested, so the oval follows
                // resizes. A non-square view gets an ellipse.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }
}
