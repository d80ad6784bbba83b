/*
 * Inflates share_app_banner_view into itself, so the layout's views become children of this
 * LinearLayout. The one-argument constructor delegates with null attributes.
 */
package com.bradevik.lite.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bradevik.lite.R;

/** The banner drawn into the app-share image. */
public class ShareAppBannerView extends LinearLayout {

    public ShareAppBannerView(Context context) {
        this(context, null);
    }

    public ShareAppBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.share_app_banner_view, this);
    }
}
