/*
 * Renders a home-screen row about the latest wallet transaction: the amount added or used, the
 * transaction time, the total wallet balance, and a link to wallet details. The constructor reads
 * totalWalletPoints, points and timeStamp from the JSON and formats the time. bindViews inflates
 * the layout and picks the description from transactionType. It wires both wallet-details controls
 * to one listener, which switches to the wallet tab inside MainActivity or otherwise starts
 * WalletDetailsActivity.
 */
package com.bradevik.lite.views;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.WalletDetailsActivity;
import com.bradevik.lite.helpers.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class HomeWalletUpdateView extends LinearLayout {


    JSONObject walletJson;
    String walletBalance;
    String formattedDate;
    String points;
    Date transactionDate;

    public HomeWalletUpdateView(Context context, JSONObject walletJson) {
        super(context);

        this.walletJson = walletJson;

        try {
            // getString yields the text "null" for a JSON null, so a null balance or null points
            // are shown as "0".
            walletBalance = walletJson.getString("totalWalletPoints").replace("null", "0");
            points = walletJson.getString("points").replace("null", "0");

            // Unlike the refund row, this output keeps the hour and minute; it uses the default
            // locale and time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy, HH:mm");
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");


            try {
                transactionDate = inputDateFormat.parse(walletJson.getString("timeStamp"));
                formattedDate = dateFormat.format(transactionDate);
            } catch (ParseException e) {
                e.printStackTrace();
                // This fallback shows the raw date part and passes the text after "T" to
                // CommonUtils.formatTime. With no "T", the outer catch leaves formattedDate null.
                String[] dateString = walletJson.getString("timeStamp").split("T");
                formattedDate = dateString[0] + " " + CommonUtils.formatTime(walletJson.getString("timeStamp").split("T")[1]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs even when reading failed, so bindViews may see null fields.
        bindViews();
    }

    private void bindViews() {
        try {
            LinearLayout.inflate(getContext(), R.layout.home_wallet_update_view, this);

            String refundDescription = "";
            // The template keeps %s for the amount, which is filled by one format call below. Any
            // transactionType other than WALLET_UPDATE or WALLET_USED leaves the template empty,
            // so the description is blank. A missing key throws and skips the listener setup.
            if (walletJson.getString("transactionType").equals("WALLET_UPDATE")) {
                refundDescription = "<font color = #43A047>Rs %s</font> " +
                        " <font color = #555555> " + getContext().getString(R.string.amt_added_to_wallet) + "</font>";
            } else {
                if (walletJson.getString("transactionType").equals("WALLET_USED")) {
                    refundDescription = "<font color = #43A047>Rs %s</font> " +
                            " <font color = #555555> " + getContext().getString(R.string.wallet_amt_used) + "</font>";
                }

            }

            // For example, points "150" with WALLET_USED gives a green "Rs 150" followed by the
            // wallet-used text.
            refundDescription = String.format(refundDescription, points);

            ((TextView) findViewById(R.id.tvDescription)).setText(Html.fromHtml(refundDescription));
            ((TextView) findViewById(R.id.tvDateTime)).setText(formattedDate);

            refundDescription = String.format("<font color = #888888>" + getContext().getString(R.string.total_wallet_balance) + " </font>" +
                    " <font color = #43A047>Rs %s</font>", walletBalance);
            ((TextView) findViewById(R.id.tvTotalWallet)).setText(Html.fromHtml(refundDescription));

            findViewById(R.id.tvShowWalletDetails).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // This is an exact class-name match with MainActivity. Here, any exception
                        // during the tab switch also falls back to openWalletDetails.
                        if ((getContext().getClass().getName().equals(MainActivity.class.getName()))) {
                            MainActivity ma = (MainActivity) HomeWalletUpdateView.this.getContext();
                            ma.switchToWallet();
                            ma.walletFragment.showWalletDetails();
                        } else {
                            openWalletDetails();
                        }
                    } catch (Exception e) {
                        openWalletDetails();
                    }

                }
            });

            // The arrow triggers the same behaviour by clicking the text link.
            findViewById(R.id.imgArrow).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.tvShowWalletDetails).performClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This is the path used outside MainActivity. Failures to start the activity are only printed.
     */
    private void openWalletDetails() {
        try {

            Intent walletDetailsIntent = new Intent(HomeWalletUpdateView.this.getContext(), WalletDetailsActivity.class);
            HomeWalletUpdateView.this.getContext().startActivity(walletDetailsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this only after construction, because the views exist only once bindViews has inflated
     * the layout.
     */
    public void hideWalletDetailsButtons() {
        findViewById(R.id.tvShowWalletDetails).setVisibility(GONE);
        findViewById(R.id.imgArrow).setVisibility(GONE);

    }
}
