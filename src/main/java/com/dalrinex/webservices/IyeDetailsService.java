/*
 * Fetches the user's details on a worker thread, fills an IYEDetails with score, address settings,
 * addresses and reminders, and at the same time builds a flat list of typed AccountDetail rows for
 * a sectioned list. doInBackground fills the rows field, and onPostExecute hands the rows and
 * details to the callback on the main thread. A missing response or any parse failure yields null,
 * and the callback's onError runs instead. The row order is fixed: an optional info row, then
 * wallets, then reminders with their add and all rows, then linked accounts.
 */
package com.dalrinex.webservices;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrinex.models.AccountDetail;
import com.dalrinex.models.Address;
import com.dalrinex.models.IYEDetails;
import com.dalrinex.models.Merchant;
import com.dalrinex.models.Reminder;
import com.dalrinex.models.Wallet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the Improve Your Experience details of the user and turns them into the screen's rows:
 * a section per kind (wallets, reminders, linked accounts), each followed by its rows.
 */
public class IyeDetailsService extends AsyncTask<Void, Void, IYEDetails> {

    /** Row kinds of AccountDetail.getType(). */
    public static final int TYPE_SECTION = 0;
    public static final int TYPE_WALLET = 1;
    public static final int TYPE_REMINDER = 2;
    public static final int TYPE_ADD_REMINDER = 3;
    public static final int TYPE_ALL_REMINDERS = 4;
    public static final int TYPE_MERCHANT = 5;
    /**
     * Only the first row can be of this type, and only when the response has an "info" key.
     */
    public static final int TYPE_INFO = 6;

    /**
     * onSuccess and onError are both called from onPostExecute, so they run on the main thread.
     */
    public interface IyeDetailsCallback {
        void onSuccess(List<AccountDetail> accountDetails, IYEDetails details);

        void onError();
    }

    private final HashMap<String, String> params;
    private final IyeDetailsCallback callback;
    /**
     * Filled on the worker thread and passed as the same list object to onSuccess; AsyncTask makes
     * the filled list visible to onPostExecute.
     */
    private final List<AccountDetail> rows = new ArrayList<>();

    public IyeDetailsService(Context context, HashMap<String, String> params, IyeDetailsCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected IYEDetails doInBackground(Void... voids) {
        // A null response makes onPostExecute call onError without building any rows.
        String response = ApiClient.get(ApiEndpoints.IYE_DETAILS, params);
        if (response == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            Gson gson = new Gson();
            IYEDetails details = new IYEDetails();
            details.setScore(json.optInt("score"));
            details.setAddressEnabled(json.optBoolean("addressEnabled"));
            // The "[]" default gives Gson an empty array when the key is absent, so a missing list
            // becomes empty.
            details.setAddressList(gson.<List<Address>>fromJson(json.optString("addresses", "[]"),
                    new TypeToken<List<Address>>() {
                    }.getType()));
            List<Reminder> reminders = gson.fromJson(json.optString("reminders", "[]"),
                    new TypeToken<List<Reminder>>() {
                    }.getType());
            details.setReminders(reminders);

            if (json.has("info")) {
                AccountDetail info = new AccountDetail();
                info.setType(TYPE_INFO);
                info.setInfoString(json.getString("info"));
                rows.add(info);
            }
            // Example: 2 wallets, no reminders, 1 merchant and no info give 7 rows: Wallets
            // section, wallet, wallet, Reminders section, add-reminder, Linked accounts section,
            // merchant.
            JSONArray wallets = json.optJSONArray("wallets");
            if (wallets != null && wallets.length() > 0) {
                rows.add(section("Wallets"));
                for (int i = 0; i < wallets.length(); i++) {
                    AccountDetail row = new AccountDetail();
                    row.setType(TYPE_WALLET);
                    row.setWallet(gson.fromJson(wallets.getJSONObject(i).toString(), Wallet.class));
                    rows.add(row);
                }
            }
            // The Reminders section is always added, even with no reminders, so the add-reminder
            // row below always has a heading.
            rows.add(section("Reminders"));
            for (Reminder reminder : reminders) {
                AccountDetail row = new AccountDetail();
                row.setType(TYPE_REMINDER);
                row.setReminder(reminder);
                rows.add(row);
            }
            AccountDetail add = new AccountDetail();
            add.setType(TYPE_ADD_REMINDER);
            rows.add(add);
            // The all-reminders row appears only when at least one reminder exists.
            if (!reminders.isEmpty()) {
                AccountDetail all = new AccountDetail();
                all.setType(TYPE_ALL_REMINDERS);
                rows.add(all);
            }
            JSONArray merchants = json.optJSONArray("merchants");
            if (merchants != null && merchants.length() > 0) {
                rows.add(section("Linked accounts"));
                for (int i = 0; i < merchants.length(); i++) {
                    AccountDetail row = new AccountDetail();
                    row.setType(TYPE_MERCHANT);
                    row.setMerchants(gson.fromJson(merchants.getJSONObject(i).toString(), Merchant.class));
                    rows.add(row);
                }
            }
            return details;
        } catch (Exception e) {
            e.printStackTrace();
            // Rows added before the failure stay in the list but are never delivered, because a
            // null result leads to onError.
            return null;
        }
    }

    private static AccountDetail section(String title) {
        AccountDetail row = new AccountDetail();
        row.setType(TYPE_SECTION);
        row.setSectionTitle(title);
        return row;
    }

    @Override
    protected void onPostExecute(IYEDetails details) {
        if (details == null) {
            callback.onError();
        } else {
            callback.onSuccess(rows, details);
        }
    }
}
