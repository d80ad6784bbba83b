/*
 * Click handler that requests the user's reward details by calling GetUserRewardDetails on
 * Settings.
 */
package com.cyveria.wom;

import android.view.View;

class UserRewardDetailsListener implements View.OnClickListener {

    final Settings settings;

    UserRewardDetailsListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.GetUserRewardDetails();
    }
}
