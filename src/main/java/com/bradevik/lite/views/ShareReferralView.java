/*
 * Inflates share_referral_view into itself, so the layout's views become children of this
 * LinearLayout. The one-argument constructor delegates with null attributes.
 */
package com.bradevik.lite.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bradevik.lite.R;

/** The banner drawn into the referral-share image. */
public class ShareReferralView extends LinearLayout {

    public ShareReferralView(Context context) {
        this(context, null);
    }

    public ShareReferralView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.share_referral_view, this);
    }
}
