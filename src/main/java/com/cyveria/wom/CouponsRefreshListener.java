/*
 * Click handler that reloads the coupon list by calling getCoupons on the shared Settings
 * instance.
 */
package com.cyveria.wom;

import android.view.View;

class CouponsRefreshListener implements View.OnClickListener {

    final Settings settings;

    CouponsRefreshListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.getCoupons();
    }
}
