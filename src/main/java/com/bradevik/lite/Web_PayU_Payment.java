package com.bradevik.lite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.payu.india.Model.PayuConfig;

import java.nio.charset.StandardCharsets;

/**
 * The payment gateway page. The summary screens start it for result (request 100) with the
 * "payuConfig" extra, whose data are the gateway's post params. The page posts them to the
 * gateway and the gateway's page calls back PayU.onSuccess / PayU.onFailure with its answer,
 * which goes back to the caller as "payu_response" (and "result"); a back press cancels (no data).
 */
public class Web_PayU_Payment extends AppCompatActivity {
    /** The gateway's payment address (the replacement server's stand-in gateway). */
    public static final String PAYMENT_URL = ApiUrls.BASE_URL + "/_payment";

    public interface VpaValidationListener {
        void onError(VolleyError error);

        void onResponse(String response);
    }

    WebView webView;

    /** Asks the server for the name behind a UPI id (VPA); the answer is that name. */
    public static void validateVpa(String vpa, VpaValidationListener listener) {
        StringRequest request = new StringRequest(Request.Method.GET,
                String.format(ApiUrls.VALIDATE_VPA_URL, vpa), listener::onResponse, listener::onError);
        AppController.getInstance().addToRequestQueue(request, "validateVpa");
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setId(R.id.webView);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new PayUBridge(this), "PayU");
        PayuConfig payuConfig = getIntent().getParcelableExtra("payuConfig");
        if (payuConfig == null || payuConfig.getData() == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        webView.postUrl(PAYMENT_URL, payuConfig.getData().getBytes(StandardCharsets.UTF_8));
    }

    /** Hands the gateway's answer back to the summary screen. */
    void finishWith(int resultCode, String payuResponse, String merchantResponse) {
        Intent data = new Intent();
        data.putExtra("payu_response", payuResponse);
        data.putExtra("result", merchantResponse);
        setResult(resultCode, data);
        finish();
    }

    public static class PayUBridge {
        final Web_PayU_Payment activity;

        PayUBridge(Web_PayU_Payment activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void onSuccess(String result) {
            activity.runOnUiThread(() -> activity.finishWith(Activity.RESULT_OK, result, result));
        }

        @JavascriptInterface
        public void onFailure(String result) {
            activity.runOnUiThread(() -> activity.finishWith(Activity.RESULT_CANCELED, result, result));
        }
    }
}
