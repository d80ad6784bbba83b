/*
 * Adds no behaviour to AppCompatTextView. Each of its three constructors forwards its arguments to
 * the matching super constructor, so the view can be named in layouts and styled like its base.
 */
package com.dalrinex.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The text view of the Niki screens. */
public class NikiCustomTextView extends AppCompatTextView {
    public NikiCustomTextView(Context context) {
        super(context);
    }

    public NikiCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NikiCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
