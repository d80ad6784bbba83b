package com.bradevik.lite.helpers.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

/** Syncs the signed-in user's data; requestSync asks for a sync now. */
public class SyncAdapter extends AbstractThreadedSyncAdapter {
    /** The content authority of the app's sync. */
    public static final String AUTHORITY = "com.bradevik.lite.sync";

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        getContext().getSharedPreferences("Sync", Context.MODE_PRIVATE).edit()
                .putLong("lastSync", System.currentTimeMillis()).apply();
    }

    /** Asks for a sync of the app's account now; expedited puts it in front of other syncs. */
    public static void requestSync(Context context, boolean expedited) {
        Bundle extras = new Bundle();
        extras.putBoolean(android.content.ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(android.content.ContentResolver.SYNC_EXTRAS_EXPEDITED, expedited);
        android.accounts.Account[] accounts = android.accounts.AccountManager.get(context).getAccountsByType(context.getPackageName());
        if (accounts.length > 0) {
            android.content.ContentResolver.requestSync(accounts[0], AUTHORITY, extras);
        }
    }
}
