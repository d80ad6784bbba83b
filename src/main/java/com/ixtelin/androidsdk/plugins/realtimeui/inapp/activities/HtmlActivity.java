/*
 * Full-screen activity that finds its InAppMessage in UIManager by the config_id extra, lets the
 * app's OnBeforeShowListener veto it, then loads the message's HTML (after macro replacement) or
 * its URL into a WebView. The show count and the shown event are recorded once the page is set up.
 * The close button logs a closed event. A positive duration posts finish on a main-looper handler.
 * onDestroy drops that timer and releases the IN_APP flag, on the early-finish path as well.
 */
package com.ixtelin.androidsdk.plugins.realtimeui.inapp.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.ixtelin.androidsdk.R;
import com.ixtelin.androidsdk.core.ce.ContextEvaluator;
import com.ixtelin.androidsdk.plugins.realtimeui.InAppMessage;
import com.ixtelin.androidsdk.plugins.realtimeui.OnBeforeShowListener;
import com.ixtelin.androidsdk.plugins.realtimeui.UIManager;

/**
 * Shows an in-app message (extra config_id) as a full-screen page with a close button; its
 * duration, when set, closes it. Closing frees the in-app slot.
 */
public class HtmlActivity extends Activity {

    private InAppMessage message;
    /**
     * Bound to the main looper, so the delayed finish runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = UIManager.getInstance().getInAppMessage(getIntent().getStringExtra("config_id"));
        OnBeforeShowListener listener = UIManager.getInstance().getOnBeforeShowListener();
        // An unknown id or a veto finishes before any layout is set; onDestroy still runs and so
        // still releases IN_APP.
        if (message == null || (listener != null && !listener.onBeforeShow(message.getId(), message.getName()))) {
            finish();
            return;
        }
        setContentView(R.layout.ixtelin_html_activity);
        WebView webView = findViewById(R.id.ixtelin_html_view);
        // Inline html wins when both are present; macros are replaced in the html only, never in
        // the url.
        if (message.getHtml() != null) {
            webView.loadDataWithBaseURL(null, ContextEvaluator.getInstance().replaceAllMacros(message.getHtml()),
                    "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(message.getUrl());
        }
        findViewById(R.id.ixtelin_html_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIManager.getInstance().logMessageEvent("apx_iam_closed", message.getId(), message.getName());
                finish();
            }
        });
        ContextEvaluator.getInstance().updateShowCount(message.getId());
        UIManager.getInstance().logMessageEvent("apx_iam_shown", message.getId(), message.getName());
        // Only a positive duration closes the page by itself; the default -1 waits for the close
        // button.
        if (message.getDuration() > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, message.getDuration());
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, so the duration timer cannot call finish on
        // a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        UIManager.getInstance().setActive("IN_APP", false);
        super.onDestroy();
    }
}
