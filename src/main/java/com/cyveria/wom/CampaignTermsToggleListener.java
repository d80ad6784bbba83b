/*
 * Handles clicks on the campaign terms header: it first calls collapseTabs(3), then either expands
 * the terms section, fetching terms for the stored campaignId, or, when campaignTermsVisible is
 * already set, calls collapseTabs(0).
 */
package com.cyveria.wom;

import android.view.View;

import com.cyveria.R;

class CampaignTermsToggleListener implements View.OnClickListener {

    final Settings settings;

    CampaignTermsToggleListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {

        settings.collapseTabs(3);
        if (!settings.campaignTermsVisible) {
            settings.campaignTermsVisible = true;
            // Eight radii round only the top two corners.
            settings.grdTerm.setCornerRadii(new float[]{10, 10, 10, 10, 0, 0, 0, 0});
            settings.ddTerms.setBackgroundResource(R.drawable.cyveria_up);
            settings.getCampaignTerms(settings.campaignId);
            settings.setBackground(v, settings.grdTerm);

        } else {
            settings.collapseTabs(0);
        }
    }
}
