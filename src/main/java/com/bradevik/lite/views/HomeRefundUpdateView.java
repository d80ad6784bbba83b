/*
 * Renders a home-screen row about the latest refund: a status line, its timestamp, the total
 * wallet balance, either an ARN number or an estimated refund date, and a link to wallet details.
 * The constructor pulls strings out of the wallet and refund JSON, normalising the text "null" to
 * "0", and formats the timestamps. bindViews then inflates the layout and fills it from those
 * fields. The text link and the arrow share one listener, which switches to the wallet tab in
 * place when the host is MainActivity and otherwise starts WalletDetailsActivity.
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

public class HomeRefundUpdateView extends LinearLayout {


    JSONObject walletJson;
    JSONObject refundJson;
    String walletBalance;
    String refundAmount;
    String refundStatus;
    String formattedDate;
    String estimatedDate;
    Date refundDate;

    public HomeRefundUpdateView(Context context, JSONObject walletJson, JSONObject refundJson) {
        super(context);

        this.walletJson = walletJson;
        this.refundJson = refundJson;

        try {
            // org.json's getString returns the text "null" for a JSON null, and replace turns that
            // into "0". It also rewrites "null" inside any longer value. For example, an amount of
            // null gives refundAmount "0".
            walletBalance = walletJson.getString("totalWalletPoints").replace("null", "0");
            refundAmount = refundJson.getString("amount").replace("null", "0");
            // A null status therefore becomes "0". That matches none of the status branches in
            // bindViews, so the description is left empty.
            refundStatus = refundJson.getString("refundStatus").replace("null", "0");

            // These formatters use the default locale and time zone. dateFormat drops the time, so
            // the row shows only day, month name and year.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");


            try {
                // DateFormat.parse needs only the start of the text to match
                // yyyy-MM-dd'T'HH:mm:ss, so trailing characters after the seconds are ignored
                // rather than rejected.
                refundDate = inputDateFormat.parse(refundJson.getString("timeStamp"));
                formattedDate = dateFormat.format(refundDate);
            } catch (ParseException e) {
                e.printStackTrace();
                // This fallback keeps the raw date part before "T" and passes the part after it to
                // CommonUtils.formatTime. When the text has no "T", the [1] index throws and the
                // outer catch handles it, leaving formattedDate null.
                String[] dateString = refundJson.getString("timeStamp").split("T");
                formattedDate = dateString[0] + " " + CommonUtils.formatTime(refundJson.getString("timeStamp").split("T")[1]);

            }
            try {
                // If estimatedTime cannot be parsed, estimatedDate stays null, which blanks the
                // estimated-date line later. A missing key throws JSONException instead, which
                // reaches the outer catch.
                Date tempdate = inputDateFormat.parse(refundJson.getString("estimatedTime"));
                estimatedDate = new SimpleDateFormat("dd MMM yyyy").format(tempdate);
            } catch (ParseException e) {

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs even when parsing failed, so any of the fields above may still be null here.
        bindViews();
    }

    private void bindViews() {
        try {
            LinearLayout.inflate(getContext(), R.layout.home_refund_status_view, this);

            String refundDescription = "";
            String refundAmountText = "";
            // If refundStatus is null, this throws after the layout was inflated; the catch at the
            // bottom then leaves the row unfilled and without click listeners.
            if (refundStatus.equals("REFUND RECEIVED")) {

                // When a request is received but has no amount, the wallet balance is shown
                // instead. For example, amount null and totalWalletPoints 250 gives "Refund
                // request received for Rs 250".
                if (refundJson.getString("amount").equals("null"))
                    refundAmountText = String.format("<font color = %s>Refund request received for</font> " +
                            " <font color = %s>  Rs %s</font>", "#555555", "#43A047", walletBalance);
                else
                    refundAmountText = String.format("<font color = %s>Refund request received for</font> " +
                            " <font color = %s>  Rs %s</font>", "#555555", "#43A047", refundAmount);
            } else if (refundStatus.equals("REFUND INITIATED")) {
                refundAmountText = String.format("<font color = %s>Refund initiated for</font> " +
                        " <font color = %s>  Rs %s</font>", "#555555", "#43A047", refundAmount);
            } else {
                // Any other status leaves refundAmountText empty, which clears the description
                // TextView.
                if (refundStatus.equals("REFUND DONE")) {
                    refundAmountText = String.format(" <font color = %s>Rs %s</font> " +
                            " <font color = %s> has been refunded</font>", "#43A047", refundAmount, "#555555");
                }

            }

            ((TextView) findViewById(R.id.tvDescription)).setText(Html.fromHtml(refundAmountText));

            ((TextView) findViewById(R.id.tvDateTime)).setText(formattedDate);
            refundDescription = String.format("<font color = %s>" + getContext().getString(R.string.total_wallet_balance) + "</font>" +
                    " <font color = %s>Rs %s</font>", "#888888", "#43A047", walletBalance);
            ((TextView) findViewById(R.id.tvTotalWallet)).setText(Html.fromHtml(refundDescription));

            // A non-blank ARN takes priority. Without one, the estimate is shown only if it parsed
            // and the status is not REFUND DONE; otherwise the line is blank. A missing arnNo key
            // throws, which skips the listener setup below.
            if (refundJson.getString("arnNo").equals("null") || refundJson.getString("arnNo").trim().equalsIgnoreCase(""))
                if (estimatedDate != null && !refundStatus.equals("REFUND DONE"))
                    ((TextView) findViewById(R.id.tvRefundEstDate)).setText(getContext().getString(R.string.Estimated_refund_date) + " " + estimatedDate);
                else
                    ((TextView) findViewById(R.id.tvRefundEstDate)).setText("");
            else
                ((TextView) findViewById(R.id.tvRefundEstDate)).setText("ARN Number : " + refundJson.getString("arnNo"));

            findViewById(R.id.tvShowWalletDetails).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // This is an exact class-name match, so a subclass of MainActivity or a
                        // wrapped context takes the openWalletDetails path.
                        if ((getContext().getClass().getName().equals(MainActivity.class.getName()))) {
                            // Failures while switching tabs are only printed here, with no
                            // fallback. The outer catch opens the details activity only when the
                            // class check itself throws.
                            try {
                                MainActivity ma = (MainActivity) HomeRefundUpdateView.this.getContext();
                                ma.switchToWallet();
                                ma.walletFragment.showWalletDetails();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            openWalletDetails();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
     * This is the path used outside MainActivity. Any failure to start the activity is only
     * printed.
     */
    private void openWalletDetails() {
        try {

            Intent walletDetailsIntent = new Intent(HomeRefundUpdateView.this.getContext(), WalletDetailsActivity.class);
            HomeRefundUpdateView.this.getContext().startActivity(walletDetailsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this only after construction, because the two views exist only once bindViews has
     * inflated the layout.
     */
    public void hideWalletDetailsButtons() {
        findViewById(R.id.tvShowWalletDetails).setVisibility(GONE);
        findViewById(R.id.imgArrow).setVisibility(GONE);

    }
}
