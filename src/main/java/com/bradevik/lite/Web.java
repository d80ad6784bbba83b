package com.bradevik.lite;

import android.content.Context;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.nio.charset.StandardCharsets;

/**
 * The in-app web page: the booking's payment page (the train summary hands it the booking URL) and
 * the page after payment (the gateway's answer posted to the booking's return URL). Extras: "url",
 * and "DataToPost" when the page must be opened with a form POST. The caller sets the statics
 * before starting it.
 */
public class Web extends AppCompatActivity {
    /** The page belongs to a payment. */
    public static boolean isPaymentFlow;
    /** The page continues a booking (its back press ends the booking flow). */
    public static boolean isBookingFlow;
    public static String pageTitle;
    /** Visibility of the title bar (8 is View.GONE). */
    public static int pageType = View.VISIBLE;
    /** Open the url in the phone's browser instead. */
    public static boolean openExternally;

    WebView webView;
    TextView titleView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setId(R.id.toolbar_title);
        titleView.setText(pageTitle);
        titleView.setVisibility(pageType == View.GONE ? View.GONE : View.VISIBLE);
        content.addView(titleView);
        webView = new WebView(this);
        webView.setId(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        content.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);

        String url = getIntent().getStringExtra("url");
        String dataToPost = getIntent().getStringExtra("DataToPost");
        if (url == null) {
            finish();
            return;
        }
        if (dataToPost != null && !dataToPost.isEmpty()) {
            webView.postUrl(url, dataToPost.getBytes(StandardCharsets.UTF_8));
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack() && !isPaymentFlow) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /** The web screen open last, as a Context for the payment screens. */
    public static Context context;
}
