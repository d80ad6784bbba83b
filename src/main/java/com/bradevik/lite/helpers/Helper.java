/*
 * Static helpers shared by the app's screens: connectivity and login checks, URL building, saving
 * and sharing a bitmap, and starting other screens. Many methods are thin aliases; the web-opening
 * ones all end in openWebPage or openBookingPage, which start the Web activity with its extras.
 * Sharing a picture takes two calls: getImageUri first writes the bitmap to the media store, then
 * shareImageWithText sends the returned URI. Remote-config keys supply the flight and hotel URLs,
 * and Settings supplies the token and device id.
 */
package com.bradevik.lite.helpers;

import android.content.Context;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.Web;
import com.bradevik.lite.app.AppRemoteConfig;
import com.bradevik.models.AdButton;
import java.io.IOException;
import java.io.OutputStream;

/** Checks the screens make before they call the servers. */
public class Helper {

    /**
     * Same check as isOnline; both delegate to CommonUtils.
     */
    public static boolean isNetworkAvailable(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }

    /**
     * The login activity is started by class name string, so the compiler does not check it; if
     * the class is renamed, startActivity throws ActivityNotFoundException.
     */
    private static final String LOGIN_SCREEN = "com.bradevik.lite.TrueCallerActivity";

    public static boolean isOnline(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }

    public static boolean isUserLoggedIn(Context context) {
        // Logged in means a token of 6 or more characters; "abc12" (5) counts as logged out and
        // "abc123" as logged in.
        return Settings.getSessionToken(context).length() > 5;
    }

    public static boolean isValidActivity(Activity activity) {
        // A finishing or destroyed activity must not be used to show dialogs or start UI work.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityRunning(Activity activity) {
        return isValidActivity(activity);
    }

    public static boolean isFutureJourneyEnabled(Context context) {
        // The flag comes from the remote-config singleton under the key "FutureJourneyEnabled".
        return AppRemoteConfig.getInstance().getBoolean("FutureJourneyEnabled");
    }

    public static boolean shouldSync(Context context) {
        // Both must hold; the login check runs first.
        return isUserLoggedIn(context) && isNetworkAvailable(context);
    }

    /** The query the app's web pages expect after their URL: device and language. */
    public static String getUrlSuffix(Context context) {
        // The values are concatenated as they stand, so device "abc" and language "en" give
        // "?deviceId=abc&lang=en"; it starts with "?" and so is meant for a URL with no query yet.
        return "?deviceId=" + Settings.getDeviceId(context) + "&lang=" + com.bradevik.lite.app.AppData.language;
    }

    public static String addQueryParameter(String url, String key, String value) {
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }

    /** "NEW DELHI - NDLS" style text of a station row, by search type (station, city or both). */
    public static String getStationSearchType(String name, String code, String searchString) {
        // With no search text, the name comes first.
        if (searchString == null || searchString.isEmpty()) {
            return name + " - " + code;
        }
        // The code leads only when the search equals it ignoring case: ("NEW DELHI", "NDLS",
        // "ndls") gives "NDLS - NEW DELHI", while the search "delhi" gives "NEW DELHI - NDLS".
        return code.equalsIgnoreCase(searchString) ? code + " - " + name : name + " - " + code;
    }

    public static Uri getImageUri(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The timestamp gives each shared image its own file name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "share_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // insert returns null when the media store cannot create the row; the method then returns
        // null without writing anything.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // A failed compression is turned into an exception so that the catch below runs
                // the same cleanup as an I/O error.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Bitmap compression failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The half-written row is deleted so that no empty image is left in the gallery,
                // and null tells the caller that saving failed.
                context.getContentResolver().delete(uri, null, null);
                uri = null;
            }
        }
        return uri;
    }

    public static void shareImageWithText(Context context, Uri uri, String text, boolean chooser) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Without the read grant, the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(chooser ? Intent.createChooser(intent, "Share") : intent);
    }

    public static void shareImage(Context context, Uri uri, String url, String text) {
        shareImageWithText(context, uri, text + " " + url, true);
    }

    public static void showNoInternetMessage(Context context) {
        Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    public static void openLogin(Context context) {
        showLoginScreen(context);
    }

    public static void showLoginScreen(Context context) {
        context.startActivity(new Intent().setClassName(context, LOGIN_SCREEN));
    }

    public static void openWebPage(String url, Context context, String title, String pageType, String source) {
        Intent intent = new Intent(context, Web.class);
        // These extra keys ("url", "Title", "pageType", "source") are what the Web screen reads.
        intent.putExtra("url", url);
        intent.putExtra("Title", title);
        intent.putExtra("pageType", pageType);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void openWebUrl(String url, Context context, String title, String mode, String extraParams) {
        openWebPage(url, context, title, mode, extraParams);
    }

    public static void openBookingPage(String url, Context context, String params, String title, boolean fullScreen) {
        Intent intent = new Intent(context, Web.class);
        // params is appended raw to the URL; the flight and generic openers pass "".
        intent.putExtra("url", url + params);
        intent.putExtra("Title", title);
        intent.putExtra("FullScreen", fullScreen);
        context.startActivity(intent);
    }

    public static void openFlightPage(String url, Context context, String title, boolean fullScreen) {
        openBookingPage(url, context, "", title, fullScreen);
    }

    public static void openFlightBookingUrl(String url, Context context, String title, boolean fullScreen) {
        openBookingPage(url, context, "", title, fullScreen);
    }

    public static void openFlightBooking(Context context) {
        // The URL comes from the remote-config key "flightBookingUrl" and opens full screen with
        // the title "Flights".
        openFlightPage(AppRemoteConfig.getInstance().getString("flightBookingUrl"), context, "Flights", true);
    }

    public static void openFlightsHome(Context context) {
        openFlightBooking(context);
    }

    public static void openFlightSdk(Context context) {
        openFlightBooking(context);
    }

    /** The app's own bus booking. */
    public static void openBusSdk(Context context) {
        context.startActivity(new Intent(context, com.bradevik.lite.FindBusActivity.class));
    }

    public static void openHotelBooking(Context context, String eventName, String source) {
        // The hotel URL comes from remote config; pageType is left empty.
        openWebPage(AppRemoteConfig.getInstance().getString("hotelBookingUrl"), context, "Hotels", "", source);
    }

    public static void openDeepLink(Context context, String deepLink, String source) {
        // A null or empty deep link is ignored and nothing is started.
        if (deepLink != null && !deepLink.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            // Restricting the intent to this package means a link the app cannot handle throws
            // ActivityNotFoundException instead of opening another app.
            intent.setPackage(context.getPackageName());
            intent.putExtra("source", source);
            context.startActivity(intent);
        }
    }

    /** A services-grid button that is a web page: in the app's web screen, else the browser. */
    public static void handleAdButton(MainActivity activity, AdButton adButton) {
        if (adButton.isInApp()) {
            openBookingPage(adButton.getUrl(), activity, getUrlSuffix(activity), adButton.getTitle(), adButton.isFullScreen());
        } else {
            // An outside button hands the raw URL to whatever app handles ACTION_VIEW.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adButton.getUrl())));
        }
    }

    public static void openUrl(String url, Context context, String title, boolean fullScreen) {
        openBookingPage(url, context, "", title, fullScreen);
    }

    public static void openUrl(String url, Context context, boolean inApp, String title, boolean fullScreen) {
        if (inApp) {
            openBookingPage(url, context, "", title, fullScreen);
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /** The language of the app's texts (ISO 639 code), as the servers take it. */
    public static String getLanguageCode() {
        // Returns the default locale's language code, e.g. "en" or "hi".
        return java.util.Locale.getDefault().getLanguage();
    }
}
