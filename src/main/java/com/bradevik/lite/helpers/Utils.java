/*
 * Static helpers for screens: name casing, dp-to-pixel conversion, a shake animation, the status
 * bar colour, device ids, and showing one of two view groups. Several methods only forward to
 * another one: toTitleCase, updateStatusBar, getDeviceId and refreshAdViews.
 */
package com.bradevik.lite.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.animation.CycleInterpolator;
import android.widget.TextView;
import java.util.Locale;

/** Text helpers of the station pickers. */
public class Utils {

    /** A station or city name as shown: each word capitalised ("NEW DELHI" -> "New Delhi"). */
    public static String formatStationName(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Trimming, lowercasing and splitting on whitespace runs collapse gaps, so "  NEW   DELHI
        // " becomes "New Delhi". An all-blank name splits into one empty token, which is skipped,
        // giving "".
        for (String word : name.trim().toLowerCase().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }


    public static int dpToPx(float dp, Context context) {
        // Rounds to the nearest pixel. At density 2.0, 4.5dp gives 9px, and 3.3dp gives 6.6, which
        // rounds to 7.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Unlike formatStationName, this splits on single spaces only and lowercases in the English
     * locale. Runs of spaces make empty tokens, which are skipped, while tabs stay inside words. A
     * null text throws.
     */
    public static String capitalizeWords(String text) {
        StringBuilder out = new StringBuilder();
        for (String word : text.toLowerCase(Locale.ENGLISH).split(" ")) {
            if (!word.isEmpty()) {
                if (out.length() > 0) {
                    out.append(' ');
                }
                out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return out.toString();
    }

    public static String toTitleCase(String text) {
        return capitalizeWords(text);
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    /** Shakes a view sideways, to point at a field the user must fill. */
    public static void shakeView(TextView view, int distance, int cycles) {
        TranslateAnimation shake = new TranslateAnimation(0, distance, 0, 0);
        shake.setDuration(500);
        // The CycleInterpolator swings the view between -distance and +distance, cycles times
        // within the 500 ms, and ends back where it started.
        shake.setInterpolator(new CycleInterpolator(cycles));
        view.startAnimation(shake);
    }

    public static void setStatusBarColor(Activity activity, int color, boolean lightIcons) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void updateStatusBar(Activity activity, int color, boolean lightIcons) {
        setStatusBarColor(activity, color, lightIcons);
    }

    public static String getAdvertisingId(Context context) {
        return null;
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    /** Shows the second ad container in place of the first. */
    public static void animateViewSwap(Activity activity, ViewGroup hide, ViewGroup show) {
        // A null group is skipped, so either side may be absent.
        if (hide != null) {
            hide.setVisibility(View.GONE);
        }
        if (show != null) {
            show.setVisibility(View.VISIBLE);
        }
    }

    public static void refreshAdViews(Activity activity, ViewGroup first, ViewGroup second) {
        // Hides second and shows first, because animateViewSwap takes the group to hide first.
        animateViewSwap(activity, second, first);
    }
}
