package com.bradevik.lite.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The UPI row of the one-click payment screen: one line per UPI app installed on the phone (an app
 * that answers upi://pay), and a line to pay with a UPI id instead.
 */
public class InAppUpiPaymentView extends LinearLayout {

    public interface UpiPaymentListener {
        void onAppSelected(String app, String packageName);

        void onPaymentModeSelected(String paymentProvider);
    }

    /**
     * Stays GONE until setSubText is called for the first time.
     */
    private final TextView subTextView;
    private final List<ResolveInfo> upiApps = new ArrayList<>();

    public InAppUpiPaymentView(Context context, UpiPaymentListener listener) {
        super(context);
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setId(R.id.tvPaymentMode);
        title.setText(R.string.upi);
        addView(title);
        subTextView = new TextView(context);
        subTextView.setId(R.id.tvSubText);
        subTextView.setVisibility(GONE);
        addView(subTextView);
        PackageManager pm = context.getPackageManager();
        Intent upiIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay"));
        // Each matching activity becomes one row below. When nothing matches, the list stays empty
        // and only the UPI id row is offered.
        upiApps.addAll(pm.queryIntentActivities(upiIntent, 0));
        for (ResolveInfo info : upiApps) {
            TextView row = new TextView(context);
            String app = String.valueOf(info.loadLabel(pm));
            String packageName = info.activityInfo.packageName;
            row.setText(app);
            // The tag joins a fixed prefix and the package name, e.g. "DirectUPI com.example.pay",
            // so each app row carries its own package.
            row.setTag("DirectUPI " + packageName);
            // app and packageName are fresh locals in each pass, so each row reports its own app
            // and not the last one in the list.
            row.setOnClickListener(v -> listener.onAppSelected(app, packageName));
            addView(row);
        }
        TextView other = new TextView(context);
        other.setText(R.string.pay_with_upi_id);
        other.setTag("UPI");
        other.setOnClickListener(v -> listener.onPaymentModeSelected("UPI"));
        addView(other);
    }

    /**
     * Every call makes the line visible, and nothing in this class sets it back to GONE.
     */
    public void setSubText(String text) {
        subTextView.setText(text);
        subTextView.setVisibility(VISIBLE);
    }

    /**
     * Returns the field itself, not a copy. Changing the returned list changes this record but not
     * the rows already drawn.
     */
    public List<ResolveInfo> getUpiAppList() {
        return upiApps;
    }
}
