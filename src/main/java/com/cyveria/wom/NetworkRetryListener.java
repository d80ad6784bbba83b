/*
 * Retries loading the campaign terms when the clicked retry view is pressed and a network is
 * available.
 */
package com.cyveria.wom;

import android.view.View;

import com.cyveria.android.CyveriaAPI;

class NetworkRetryListener implements View.OnClickListener {

    final Settings settings;

    NetworkRetryListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        if (CyveriaAPI.isNetworkAvailable(settings.getApplicationContext())) {
            settings.getCampaignTerms(settings.campaignId);
            settings.txtCheckNetwork.setVisibility(View.GONE);
            // Hides the clicked retry view itself; clicks while offline change nothing.
            v.setVisibility(View.GONE);
        }
    }
}
