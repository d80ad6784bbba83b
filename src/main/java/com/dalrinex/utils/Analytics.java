/*
 * Sends analytics events through the SDK's Mixpanel instance. Every public method funnels into
 * send, fixing the label and value it passes. send adds the stored merchant name and user id to
 * each event, tracks it and logs it. Failures are swallowed, so callers never learn that an event
 * was lost.
 */
package com.dalrinex.utils;

import android.content.Context;

import com.dalrinex.ChatManager;

import org.json.JSONObject;

/** Niki SDK events, sent through the SDK's Mixpanel instance with the merchant and user id. */
public class Analytics {

    public static void trackEvent(Context context, String event) {
        send(context, event, null, null);
    }

    public static void trackEvent(Context context, String event, String label) {
        send(context, event, label, null);
    }

    public static void trackEvent(Context context, String event, String label, String value) {
        send(context, event, label, value);
    }

    public static void trackEventWithValue(Context context, String event, String value) {
        send(context, event, null, value);
    }

    public static void logEvent(Context context, String event) {
        send(context, event, null, null);
    }

    /**
     * Sends exactly what logTooltipDismissed sends: label "tooltip" and no value.
     */
    public static void logTooltipEvent(Context context, String event) {
        send(context, event, "tooltip", null);
    }

    /**
     * The message goes out as the value, under the "tooltip" label.
     */
    public static void logTooltipShown(Context context, String event, String message) {
        send(context, event, "tooltip", message);
    }

    public static void logTooltipDismissed(Context context, String event) {
        send(context, event, "tooltip", null);
    }

    private static void send(Context context, String event, String label, String value) {
        try {
            JSONObject properties = new JSONObject();
            // With org.json, putting a null removes the key, so a missing setting leaves the
            // property out rather than sending null.
            properties.put("merchant", AppConfig.getInstance(context).getString("niki-sdk-merchant-name"));
            properties.put("userId", AppConfig.getInstance(context).getString("niki-sdk-user-id"));
            // Label and value are added only when given, so the overloads differ only in which of
            // these keys appear.
            if (label != null) {
                properties.put("label", label);
            }
            if (value != null) {
                properties.put("value", value);
            }
            ChatManager.getInstance(context);
            ChatManager.getMixpanel().track(event, properties);
            Logger2.log("Analytics", event + " " + properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
