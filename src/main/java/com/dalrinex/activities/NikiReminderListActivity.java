/*
 * Shows a list of reminders passed in as a JSON extra, and lets the user open, add, enable or
 * disable, and bulk-delete them. The JSON is parsed with Gson into a ReminderAdapter. A long press
 * turns on a selection mode, and its delete button posts the selected ids through
 * ReminderDeleteTask. Toggle requests come back from the adapter through the ToggleListener
 * callback and must be confirmed in a dialog. After a server change, loadReminders refetches the
 * list through IyeDetailsService; its callback replaces the adapter's data and dismisses the
 * shared progressDialog. The dataChanged flag makes leaving the screen return RESULT_OK to the
 * caller.
 */
package com.dalrinex.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrinex.R;
import com.dalrinex.adapters.ReminderAdapter;
import com.dalrinex.utils.Analytics;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.utils.NetworkUtil;
import com.dalrinex.utils.RegistrationCallback;
import com.dalrinex.models.AccountDetail;
import com.dalrinex.models.IYEDetails;
import com.dalrinex.models.Reminder;
import com.dalrinex.models.Response;
import com.dalrinex.webservices.ApiClient;
import com.dalrinex.webservices.ApiEndpoints;
import com.dalrinex.webservices.IyeDetailsService;
import com.dalrinex.webservices.ReminderToggleTask;
import com.dalrinex.widgets.NikiCustomTextView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing ReminderAdapter.ToggleListener lets the adapter hand switch changes back here; the
 * listener is registered at the end of onCreate.
 */
public class NikiReminderListActivity extends NikiBaseActivity implements ReminderAdapter.ToggleListener {

    private ListView remindersListView;
    private ReminderAdapter reminderAdapter;
    /**
     * Created by ReminderDeleteTask and dismissed by whichever callback ends that flow, including
     * fetchCallback after a reload.
     */
    private ProgressDialog progressDialog;
    /**
     * Mirrors the adapter's selection mode and decides whether a row tap selects or opens, and
     * whether back leaves selection or leaves the screen.
     */
    private boolean inSelectionMode = false;
    private NikiCustomTextView addReminderView;
    private ImageView deleteReminderView;
    /**
     * Set by a delete, a confirmed toggle or a successful edit; when true, both exits (back and
     * the toolbar arrow) report RESULT_OK.
     */
    private boolean dataChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.niki_reminder_list_activity);
        // The extra holds a JSON array of reminders, and the resulting list is handed to the
        // adapter as parsed.
        String remindersStr = getIntent().getStringExtra("reminders");

        // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
        // build Reminder objects rather than untyped maps.
        Type listType = new TypeToken<List<Reminder>>() {
        }.getType();
        List<Reminder> reminders = new Gson().fromJson(remindersStr, listType);
        this.remindersListView = findViewById(R.id.remindersList);
        remindersListView.setLongClickable(true);
        this.reminderAdapter = new ReminderAdapter(this);
        this.remindersListView.setAdapter(this.reminderAdapter);
        this.reminderAdapter.setReminders(reminders);
        // A long press on any row enters selection mode and shows the delete button. Returning
        // true consumes the event so the row is not also opened.
        this.remindersListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                reminderAdapter.setSelectionMode(true);
                inSelectionMode = true;
                deleteReminderView.setVisibility(View.VISIBLE);
                return true;
            }
        });
        this.remindersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // In selection mode a tap flips the row's selected flag instead of opening the
                    // editor.
                    if (inSelectionMode) {
                        reminderAdapter.toggleSelection(i);
                    } else {
                        Reminder reminder = (Reminder) adapterView.getAdapter().getItem(i);
                        if (reminder != null) {
                            openReminder(reminder);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // This view is assigned after the listeners above refer to it, which works because they
        // only read it when triggered, after onCreate has finished.
        this.deleteReminderView = findViewById(R.id.deleteReminderLayout);
        this.deleteReminderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Gathers the ids of every selected row; for example, rows 0 and 2 selected
                    // out of four give an array of two ids.
                    JSONArray reminderIds = new JSONArray();
                    int totalReminders = reminderAdapter.getCount();
                    for (int i = 0; i < totalReminders; i++) {
                        Reminder reminder = reminderAdapter.getReminder(i);
                        if (reminder.isSelected()) {
                            reminderIds.put(reminder.getReminderId());
                        }
                    }
                    // With nothing selected, only a toast is shown and no request is sent.
                    if (reminderIds.length() < 1) {
                        Toast.makeText(NikiReminderListActivity.this, "Please select reminders to delete", Toast.LENGTH_LONG).show();
                    } else {
                        // The flag is set before the server answers, so the caller is told to
                        // refresh even if the delete fails.
                        dataChanged = true;
                        JSONObject dataJSON = new JSONObject();
                        dataJSON.put("userId", AppConfig.getInstance(NikiReminderListActivity.this).getString("niki-sdk-user-id"));
                        dataJSON.put("reminderIds", reminderIds);
                        // The body sent is {"userId": ..., "reminderIds": [...]} as a single
                        // string argument.
                        new ReminderDeleteTask().execute(String.valueOf(dataJSON));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setupToolbar();

        addReminderView = findViewById(R.id.addnewReminder);
        addReminderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NikiReminderListActivity.this, NikiReminderActivity.class);
                // Request code 1 marks a new reminder for onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
        this.reminderAdapter.setToggleListener(this);
    }

    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar();
        NikiCustomTextView title = findViewById(R.id.niki_title);
        title.setText("Reminders");
        // The logo is shown only when it is not centred and a resource is configured; a configured
        // int of 0 is treated as unset here and in the checks below.
        if (AppConfig.getInstance(this).getInt("niki-logo-gravity") != Gravity.CENTER && AppConfig.getInstance(this).getInt("niki-logo-resource") != 0) {
            ImageView logo = findViewById(R.id.niki_logo);
            logo.setImageResource(AppConfig.getInstance(this).getInt("niki-logo-resource"));
            logo.setVisibility(View.VISIBLE);
        }
        if (AppConfig.getInstance(this).getInt("niki-title-color") != 0) {
            title.setTextColor(AppConfig.getInstance(this).getInt("niki-title-color"));
        }
        // Falls back to the bundled back icon when no icon resource is configured.
        toolbar.setNavigationIcon(AppConfig.getInstance(this).getInt("niki-back-icon") != 0 ? AppConfig.getInstance(this).getInt("niki-back-icon") : R.drawable.ic_niki_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same result rule as handleBack, so both ways out report changes.
                if (dataChanged) {
                    setResult(RESULT_OK, new Intent());
                }
                finish();
            }
        });
    }

    /**
     * Request code 10 marks an edit, which onActivityResult also records in dataChanged.
     */
    private void openReminder(Reminder reminder) {
        Intent reminderIntent = new Intent(NikiReminderListActivity.this, NikiReminderActivity.class);
        if (reminder != null) {
            // putExtra with an object requires Reminder to be Parcelable or Serializable; a null
            // reminder opens an empty editor, but still under code 10.
            reminderIntent.putExtra("reminder", reminder);
        }
        startActivityForResult(reminderIntent, 10);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * The first back only leaves selection mode and hides the delete button; a second back
     * finishes the screen.
     */
    private void handleBack() {
        if (this.inSelectionMode) {
            inSelectionMode = false;
            reminderAdapter.setSelectionMode(false);
            deleteReminderView.setVisibility(View.GONE);
        } else {
            if (dataChanged) {
                setResult(RESULT_OK, new Intent());
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new reminder only reloads the list; an edited one also marks the result as changed
        if (resultCode == RESULT_OK && requestCode == 1) {
            loadReminders();
        } else if (resultCode == RESULT_OK && requestCode == 10) {
            this.dataChanged = true;
            loadReminders();
        }
    }

    @Override
    public void onToggleRequested(final Reminder reminder, final boolean isEnabled) {
        showToggleDialog(reminder, isEnabled);
    }

    /**
     * Builds a titleless custom dialog whose question depends on the reminder's current state.
     */
    private void showToggleDialog(final Reminder r, final boolean isEnabled) {
        final Typeface gothamRoundedMedium = Typeface.createFromAsset(getAssets(), "fonts/GothamRoundedMedium.ttf");

        final Dialog cancelDialog = new Dialog(NikiReminderListActivity.this);
        cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cancelView = inflater1.inflate(R.layout.niki_dialogbox_cancel, null);
        TextView cancelMsg = cancelView.findViewById(R.id.tvMessage);
        if (isEnabled) {
            cancelMsg.setText("Do you want to disable this Reminder?");
        } else{
            cancelMsg.setText("Do you want to enable this Reminder?");
        }


        Button yes = cancelView.findViewById(R.id.btnYes);
        yes.setTypeface(gothamRoundedMedium);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject requestJSON;
                try {
                    dataChanged = true;
                    requestJSON = new JSONObject();
                    requestJSON.put("reminderId", r.getReminderId());
                    requestJSON.put("userId", AppConfig.getInstance(NikiReminderListActivity.this).getString("niki-sdk-user-id"));
                    // The requested state is the opposite of the current one.
                    requestJSON.put("isEnable", !isEnabled);

                    // Disabling posts the toggle request directly, while enabling opens the
                    // reminder editor instead, so requestJSON is only sent on the disable path.
                    if (isEnabled) {
                        // requestCallback reloads the list on success and on failure, so the
                        // switch ends up showing the server's state.
                        new ReminderToggleTask(String.valueOf(requestJSON), requestCallback, 1).execute();
                        Analytics.logEvent(NikiReminderListActivity.this, "IYE Reminder disabled");
                    } else {
                        openReminder(r);
                        Analytics.logEvent(NikiReminderListActivity.this, "IYE Reminder enabled");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog closes even if building the request threw.
                cancelDialog.dismiss();
            }
        });
        Button no = cancelView.findViewById(R.id.btnNo);
        no.setTypeface(gothamRoundedMedium);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lets the adapter put the switch back, since the user declined the change.
                reminderAdapter.cancelToggle();
                cancelDialog.dismiss();
            }
        });

        cancelDialog.setContentView(cancelView);
        // The dialog can't be dismissed by back or an outside tap, so one of the two buttons, and
        // cancelToggle on "no", always runs.
        cancelDialog.setCancelable(false);
        cancelDialog.show();
        // The window background is cleared after show so only the inflated layout's own shape is
        // visible.
        cancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Refetches the reminders from the server, or shows only a toast when offline.
     */
    private void loadReminders() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            HashMap<String, String> keyValueRequest = new HashMap<>();
            keyValueRequest.put("userId", AppConfig.getInstance(this)
                    .getString("niki-sdk-user-id"));
            keyValueRequest.put("Platform", "mobile");
            keyValueRequest.put("SDKMerchant", AppConfig.getInstance(this)
                    .getString("niki-sdk-merchant-name"));
            keyValueRequest.put("version", "2.31");
            IyeDetailsService iyeDetailsService = new IyeDetailsService(this, keyValueRequest, fetchCallback);
            iyeDetailsService.execute();
        } else {
            Toast.makeText(this, "Network not available!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Replaces the adapter's list only when both the details and their reminder list are non-null,
     * so an empty reply keeps the old rows. It also closes a progress dialog left open by the
     * delete flow.
     */
    IyeDetailsService.IyeDetailsCallback fetchCallback = new IyeDetailsService.IyeDetailsCallback() {
        @Override
        public void onSuccess(List<AccountDetail> accounts, IYEDetails iyeDetails) {
            if (iyeDetails != null && iyeDetails.getReminders() != null) {
                reminderAdapter.setReminders(iyeDetails.getReminders());
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onError() {
            try {
                Log.d("IYEDetails error", "  ");
                // Errors keep the current list and only notify the user.
                Toast.makeText(NikiReminderListActivity.this, "Error in processing, Please try after some time!", Toast.LENGTH_SHORT).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Used by ReminderToggleTask. The failure toast is wrapped in runOnUiThread so it is shown on
     * the main thread, whichever thread calls the callback.
     */
    RegistrationCallback requestCallback = new RegistrationCallback() {
        @Override
        public void onSuccess() {
            loadReminders();
        }

        @Override
        public void onFailure(final String msg) {
            loadReminders();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(NikiReminderListActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }


    };

    /**
     * Shows the progress dialog on the UI thread, posts the delete request in doInBackground, then
     * passes the parsed reply to onDeleteFinished from onPostExecute.
     */
    private class ReminderDeleteTask extends AsyncTask<String, Void, Response> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NikiReminderListActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected Response doInBackground(String... strings) {
            return deleteReminders(strings);
        }

        protected void onDeleteFinished(Response response) {
            super.onPostExecute(response);
            try {
                Analytics.logEvent(NikiReminderListActivity.this, "IYE Reminder deleted");
                // When the reply is not an error, the server message is shown and the dialog
                // closed; the list is not reloaded here.
                if (response != null && !response.isError()) {
                    Toast.makeText(NikiReminderListActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } else if (response != null && response.isError()) {
                    Toast.makeText(NikiReminderListActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    // On an error reply the list is reloaded, and fetchCallback then closes the
                    // progress dialog.
                    loadReminders();
                } else {
                    Toast.makeText(NikiReminderListActivity.this, "Error in processing, Please try after some time!", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns null when the server gives no body or anything throws (network or JSON);
         * onDeleteFinished treats null as a generic error. Fields are set only when their keys are
         * present.
         */
        protected Response deleteReminders(String... reminderRequest) {
            try {
                String response = ApiClient.postRequest(ApiEndpoints.DELETE_REMINDERS, reminderRequest[0]);
                if (response != null) {
                    Response responseData = new Response();
                    JSONObject responseJSON = new JSONObject(response);
                    if (responseJSON.has("message")) {
                        responseData.setMessage(responseJSON.getString("message"));
                    }
                    if (responseJSON.has("success")) {
                        responseData.setIsError(responseJSON.getBoolean("success"));
                    }
                    return responseData;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Response s) {
            onDeleteFinished(s);
        }
    }
}
