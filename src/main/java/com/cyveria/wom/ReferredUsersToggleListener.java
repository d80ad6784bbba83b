/*
 * Toggles the referred-users section, with tblRewarded's visibility as its state: after
 * collapseTabs(2), a gone table is shown and filled, otherwise collapseTabs(0) runs.
 */
package com.cyveria.wom;

import android.view.View;

import com.cyveria.R;

class ReferredUsersToggleListener implements View.OnClickListener {

    final Settings settings;

    ReferredUsersToggleListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.collapseTabs(2);
        if (settings.tblRewarded.getVisibility() == View.GONE) {
            settings.grdRefBGColor.setCornerRadii(new float[]{10, 10, 10, 10, 0, 0, 0, 0});
            settings.tblRewarded.setVisibility(View.VISIBLE);
            settings.ddReferredUsers.setBackgroundResource(R.drawable.cyveria_up);

            // Builds rows only when the table is empty and the list has entries, so reopening adds
            // no duplicates and a null list is skipped.
            if (settings.tblRewarded.getChildCount() == 0 && settings.rewardDetails.ReferredUsers != null && settings.rewardDetails.ReferredUsers.size() > 0) {
                settings.setUserRewardedDetails(settings.rewardDetails.ReferredUsers, settings);
            }
            settings.setBackground(v, settings.grdRefBGColor);
        } else {
            settings.collapseTabs(0);
        }
    }
}
