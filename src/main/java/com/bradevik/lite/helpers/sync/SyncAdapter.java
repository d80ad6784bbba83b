/*
 * Runs a profile refresh through Android's sync framework. getSyncAccount makes sure a local
 * account of ACCOUNT_TYPE exists and is syncable for AUTHORITY. requestSync asks the framework for
 * a manual sync on that account. The framework then calls onPerformSync on its own thread, which
 * fetches the user details for the stored auth key and writes three fields into the app's shared
 * prefs. A short or empty auth key makes the sync do nothing.
 */
package com.bradevik.lite.helpers.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Syncs the logged-in user's profile from the server into the user prefs (name, email, phone).
 * SyncService hands its binder to the system's sync manager.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {
    /**
     * setIsSyncable and requestSync both pass this value, so the account is made syncable for the
     * same authority it is later synced on.
     */
    public static final String AUTHORITY = "com.bradevik.lite.sync";
    public static final String ACCOUNT_TYPE = "com.bradevik.lite";
    private static final String TAG = "SyncAdapter";

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    /** The local account the syncs run under; added once. */
    public static Account getSyncAccount(Context context) {
        // Accounts compare by name and type, so every call returns an equal account.
        // addAccountExplicitly returns false once the account exists, which means setIsSyncable
        // runs only on the first add.
        Account account = new Account("Trains", ACCOUNT_TYPE);
        try {
            AccountManager accountManager = AccountManager.get(context);
            if (accountManager.addAccountExplicitly(account, null, null)) {
                ContentResolver.setIsSyncable(account, AUTHORITY, 1);
            }
        } catch (Exception e) {
            // A failure here is logged only, and the account is still returned for requestSync to
            // use.
            Log.w(TAG, "sync account not added", e);
        }
        return account;
    }

    public static void requestSync(Context context, boolean expedited) {
        Bundle extras = new Bundle();
        // A manual request ignores the user's auto-sync setting and any backoff. When expedited is
        // true, the request is also moved ahead of queued syncs.
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, expedited);
        ContentResolver.requestSync(getSyncAccount(context), AUTHORITY, extras);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, android.content.SyncResult syncResult) {
        // A key shorter than five characters, including an empty one, means no signed-in user. In
        // that case the sync returns without touching the prefs or the stats.
        String authKey = DeviceUtils.getAuthKey(getContext());
        if (authKey.length() < 5) {
            return;
        }
        try {
            // The auth key is appended to the URL as it is. The blocking read is done here because
            // the framework calls onPerformSync off the main thread.
            HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.userDetailsUrl + authKey).openConnection();
            try (InputStream in = connection.getInputStream()) {
                JSONObject user = new JSONObject(CommonUtils.readStream(in));
                SharedPreferences.Editor editor = AppController.getInstance().getPrefs().edit();
                // optString gives "" for a missing key, so a field absent from the answer
                // overwrites the stored value with an empty string.
                editor.putString("name", user.optString("Name"));
                editor.putString("email", user.optString("Email"));
                editor.putString("phone", user.optString("PhoneNumber"));
                editor.apply();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure is counted as an I/O error, whether it is the connection, an error
            // status (getInputStream throws) or bad JSON. The framework treats this as a soft
            // error and may retry later.
            syncResult.stats.numIoExceptions++;
            Log.w(TAG, "profile not synced", e);
        }
    }
}
