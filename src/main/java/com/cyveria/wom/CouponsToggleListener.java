/*
 * Toggles the coupons section on click: after collapseTabs(4), a hidden section gets top-rounded
 * corners, an up arrow, freshly loaded coupons and its background, while a visible one is
 * collapsed through collapseTabs(0).
 */
package com.cyveria.wom;

import android.view.View;

import com.cyveria.R;

class CouponsToggleListener implements View.OnClickListener {

    final Settings settings;

    CouponsToggleListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {

        settings.collapseTabs(4);
        if (!settings.couponsVisible) {

            settings.grdCoupons.setCornerRadii(new float[]{10, 10, 10, 10, 0, 0, 0, 0});
            settings.ddCoupon.setBackgroundResource(R.drawable.cyveria_up);
            settings.getCoupons();
            settings.setBackground(settings.couponLayout, settings.grdCoupons);

        } else {
            settings.collapseTabs(0);

        }
    }
}
