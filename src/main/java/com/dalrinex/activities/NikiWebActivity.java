/*
 * Shows the URL passed in the "url_string" extra in a WebView with JavaScript and DOM storage
 * enabled, under a toolbar styled from AppConfig. Load progress drives a progress bar that fades
 * out at 100. Finished and failed loads are tracked as Mixpanel events carrying a seconds
 * timestamp and the URL. The WebView saves its state in onSaveInstanceState, and onCreate restores
 * that state instead of reloading. newIntent builds the launching intent with the matching extra.
 */
package com.dalrinex.activities;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.dalrinex.ChatManager;
import com.dalrinex.R;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.widgets.NikiCustomTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class NikiWebActivity extends NikiBaseActivity {
    private WebView webView;
    private NikiCustomTextView titleView;
    /**
     * Read from the launching intent in onCreate and loaded only on a fresh start.
     */
    String url;

    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        titleView = findViewById(R.id.niki_title);
        String appTitle = AppConfig.getInstance(this).getString("niki-merchant-title");
        // When a merchant title is configured it prefixes the default title; otherwise the default
        // title stands alone.
        if(appTitle != null){
            titleView.setText(appTitle+": Tavi");
        }else{
            titleView.setText("Tavi");
        }


        // The logo is shown only when it is not centred and a resource is configured; an int of 0
        // counts as unset for the logo, colour and icon checks.
        if (AppConfig.getInstance(this).getInt("niki-logo-gravity") != Gravity.CENTER && AppConfig.getInstance(this).getInt("niki-logo-resource") != 0) {
            ImageView logo = findViewById(R.id.niki_logo);
            logo.setImageResource(AppConfig.getInstance(this).getInt("niki-logo-resource"));
            logo.setVisibility(View.VISIBLE);
        }
        if (AppConfig.getInstance(this).getInt("niki-title-color") != 0) {
            titleView.setTextColor(AppConfig.getInstance(this).getInt("niki-title-color"));
        }
        toolbar.setNavigationIcon(AppConfig.getInstance(this).getInt("niki-back-icon") != 0 ? AppConfig.getInstance(this).getInt("niki-back-icon") : R.drawable.ic_niki_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        // Applies the entry slide-in and the scale-out animation for the screen being covered.
        overridePendingTransition(R.anim.com_dalrinex_activity_right_in, R.anim.com_dalrinex_activity_close_scale);
        setContentView(R.layout.niki_activity_webview);
        final ProgressBar progressBar = findViewById(R.id.progress_bar_webview);
        progressBar.setIndeterminate(false);
        url = getIntent().getStringExtra("url_string");
        setupToolbar();
        webView = findViewById(R.id.payment_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // A fresh start loads the URL; after recreation the saved WebView history and page are
        // restored instead.
        if (savedInstanceState == null) {
            webView.loadUrl(url);
        } else {
            webView.restoreState(savedInstanceState);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // At 100 the bar fades out; any lower value, for example 40, makes it fully
                // visible again and fills it to 40 percent.
                if (progress == 100) {
                    progressBar.animate().alpha(0f);
                } else {
                    progressBar.setAlpha(1f);
                }

            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {

                    final MixpanelAPI mixPanel = ChatManager.getInstance();
                    JSONObject eventMetadata = new JSONObject();
                    // Seconds since the epoch as a string; for example, 12345678 ms gives "12345".
                    final String unixTime = Long.valueOf(System.currentTimeMillis() / 1000).toString();
                    try {
                        eventMetadata.put("timestamp", unixTime);
                        eventMetadata.put("url", url);
                        mixPanel.track("url loaded", eventMetadata);
                    } catch (JSONException ex) {
                        Log.e("NikiRegisterActivity", "unexpected Json exception", ex);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }


            // This four-argument form supplies the failing URL, which is what gets recorded in the
            // event.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {

                    final MixpanelAPI mixPanel = ChatManager.getInstance();
                    JSONObject eventMetadata = new JSONObject();
                    final String unixTime = Long.valueOf(System.currentTimeMillis() / 1000).toString();
                    try {
                        eventMetadata.put("timestamp", unixTime);
                        eventMetadata.put("url", failingUrl);
                        mixPanel.track("url failed", eventMetadata);
                    } catch (JSONException ex) {
                        Log.e("NikiRegisterActivity", "unexpected Json exception", ex);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreState in onCreate so recreation keeps the page and back history.
        webView.saveState(outState);
    }

    /** The screen showing the page at url. */
    public static Intent newIntent(Context context, String url) {
        // The extra key must match the one read in onCreate.
        Intent intent = new Intent(context, NikiWebActivity.class);
        intent.putExtra("url_string", url);
        return intent;
    }
}
