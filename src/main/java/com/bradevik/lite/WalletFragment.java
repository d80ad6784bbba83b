/*
 * Shows this device's wallet balance, fetched from the server as JSON by device id. onCreateView
 * keeps the balance view and starts the first load. showWalletDetails can be called again to
 * refresh, and it shows a loading text until the answer comes.
 */
package com.bradevik.lite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.DeviceUtils;

/** The wallet tab: the balance the server holds for this device. */
public class WalletFragment extends Fragment {
    private TextView balanceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        balanceView = view.findViewById(R.id.wallet_balance);
        showWalletDetails();
        return view;
    }

    /** Loads the balance again and shows it. */
    public void showWalletDetails() {
        // Does nothing before the view exists or while detached, because it needs both the
        // TextView and a Context for the device id.
        if (balanceView == null || getContext() == null) {
            return;
        }
        balanceView.setText(R.string.wallet_loading);
        String url = String.format(ApiUrls.GET_WALLET_BALANCE_URL, DeviceUtils.getDeviceId(getContext()));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    // The answer can arrive after the fragment has been removed, and getString
                    // throws when detached; a missing balance field shows as 0.
                    if (isAdded()) {
                        balanceView.setText(getString(R.string.wallet_balance, response.optString("balance", "0")));
                    }
                },
                error -> {
                    if (isAdded()) {
                        balanceView.setText(R.string.wallet_error);
                    }
                });
        AppController.getInstance().addToRequestQueue(request, "wallet");
    }
}
