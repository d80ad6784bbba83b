/*
 * Lets the user create or edit one reminder: a title, a category chosen from a spinner, a date and
 * time held in one Calendar, a repeat frequency and, for weekly repeats, a set of weekdays.
 * onCreate builds the category list from app config or from stored domains. It then either loads
 * an existing Reminder passed in the intent under "reminder" or fills defaults for the current
 * moment. Clicks, the pickers and setFrequency change the shared fields frequency, selectedDays
 * and calendar, which saveReminder reads to build the JSON it hands to ReminderToggleTask. Save
 * and delete results are handled on the UI thread, and a success sets saved so that closeIfSaved
 * returns RESULT_OK and finishes.
 */
package com.dalrinex.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dalrinex.R;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.utils.Analytics;
import com.dalrinex.utils.Logger2;
import com.dalrinex.utils.RegistrationCallback;
import com.dalrinex.models.Domain;
import com.dalrinex.models.DomainsRepository;
import com.dalrinex.models.Reminder;
import com.dalrinex.models.Response;
import com.dalrinex.webservices.ApiClient;
import com.dalrinex.webservices.ApiEndpoints;
import com.dalrinex.webservices.ReminderToggleTask;
import com.dalrinex.widgets.NikiCustomTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; onClick dispatches by view id to the pickers, the frequency
 * choices, the edit icon and the seven day toggles.
 */
public class NikiReminderActivity extends NikiBaseActivity implements
		OnClickListener {
	private Spinner categorySpinner;
	private EditText titleEdit;
	private NikiCustomTextView dateText, timeText;
	private Calendar calendar;
	private LinearLayout dateLayout, timeLayout;
	private NikiCustomTextView frequencyOnceView, frequencyWeeklyView,
			frequencyMonthlyView;
	private Button saveButton;
	private NikiCustomTextView titleView, daysLabel;
	private ImageView editTitleIcon;
	private LinearLayout switchLayout;
	/**
	 * Category names shown in the spinner; stays null when the configured JSON array is empty or
	 * cannot be parsed, and then no adapter is set.
	 */
	private List<String> subdomains;
	private LinearLayout daysLayout;
	/**
	 * Holds "once", "weekly" or "monthly"; only setFrequency changes it, and it is sent as
	 * repeatFrequency.
	 */
	private String frequency = "once";
	/**
	 * Set true after a successful save, or after a delete whose response reports isError() true;
	 * closeIfSaved reads it and resets it.
	 */
	private boolean saved = false;
	private Reminder reminder;
	/**
	 * Shared by the save and delete flows; each creates a fresh dialog and dismisses it when its
	 * result arrives.
	 */
	private ProgressDialog progressDialog;
	/**
	 * One flag per weekday, index 0 for Monday through 6 for Sunday, where 1 means selected;
	 * saveReminder joins them into a seven-digit string.
	 */
	private int selectedDays[] = new int[7];
	private NikiCustomTextView sundayView;
	private NikiCustomTextView mondayView;
	private NikiCustomTextView tuesdayView;
	private NikiCustomTextView wednesdayView;
	private NikiCustomTextView thursdayView;
	private NikiCustomTextView fridayView;
	private NikiCustomTextView saturdayView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The font is applied only to the save button further down.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.niki_activity_reminder);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/GothamRoundedBook.ttf");
		// Null for a new reminder; a non-null value puts onCreate into edit mode and makes the
		// delete menu item visible.
		reminder = (Reminder) getIntent().getSerializableExtra("reminder");
		setupToolbar();
		// Starts at the current moment; the pickers overwrite only the date fields or only hour
		// and minute, so seconds and milliseconds stay as captured here unless an existing
		// reminder's time replaces them below.
		calendar = Calendar.getInstance();
		categorySpinner = findViewById(R.id.reminderCategorySpinner);
		titleEdit = findViewById(R.id.reminderTitle);
		dateText = findViewById(R.id.tvTxtDate);
		timeText = findViewById(R.id.tvTxtTime);
		dateLayout = findViewById(R.id.linearLayoutDate);
		timeLayout = findViewById(R.id.linearLayoutTime);
		timeLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		frequencyOnceView = findViewById(R.id.frequencyOnce);
		frequencyOnceView.setOnClickListener(this);
		frequencyWeeklyView = findViewById(R.id.frequencyWeekly);
		frequencyWeeklyView.setOnClickListener(this);
		frequencyMonthlyView = findViewById(R.id.frequencyMonthly);
		frequencyMonthlyView.setOnClickListener(this);
		daysLabel = findViewById(R.id.titleReminderDays);
		mondayView = findViewById(R.id.monday);
		mondayView.setOnClickListener(this);
		tuesdayView = findViewById(R.id.tuesday);
		tuesdayView.setOnClickListener(this);
		wednesdayView = findViewById(R.id.wednesday);
		wednesdayView.setOnClickListener(this);
		thursdayView = findViewById(R.id.thrusday);
		thursdayView.setOnClickListener(this);
		fridayView = findViewById(R.id.friday);
		fridayView.setOnClickListener(this);
		saturdayView = findViewById(R.id.saturday);
		saturdayView.setOnClickListener(this);
		sundayView = findViewById(R.id.sunday);
		sundayView.setOnClickListener(this);
		daysLayout = findViewById(R.id.daysLayout);
		editTitleIcon = findViewById(R.id.editTitle);
		editTitleIcon.setOnClickListener(this);
		switchLayout = findViewById(R.id.switchWrap);
		// A configured JSON array of names takes precedence; the domain-based fallback runs only
		// when this lookup returns null.
		String subdmainList = AppConfig.getInstance(this).getString(
				"niki-sdk-reminder_subdomain_list");
		if (subdmainList != null) {
			try {
				JSONArray array = new JSONArray(subdmainList);
				// An empty array leaves subdomains null rather than an empty list.
				if (array.length() > 0) {
					this.subdomains = new ArrayList<String>();
					for (int i = 0; i < array.length(); i++) {
						String subdomain = array.getString(i);
						this.subdomains.add(subdomain);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			List<Domain> domains = DomainsRepository.getAllDomains(this);
			subdomains = new ArrayList<String>();
			// Each domain name is matched by lowercase substring, so one name can add several
			// categories and two matching domains add the same category twice. Example: domains
			// named "Bus" and "Bill Pay" give Bus, Postpaid, Electricity, DTH, Datacard, Gas,
			// Water.
			if (domains != null && domains.size() > 0) {
				for (Domain domain : domains) {
					if (domain.getName().toLowerCase().contains("bus")) {
						subdomains.add("Bus");
					}
					if (domain.getName().toLowerCase().contains("cab")) {
						subdomains.add("Cab");
					}
					if (domain.getName().toLowerCase().contains("recharge")) {
						subdomains.add("Recharge");
					}
					if (domain.getName().toLowerCase().contains("bill")) {
						subdomains.add("Postpaid");
						subdomains.add("Electricity");
						subdomains.add("DTH");
						subdomains.add("Datacard");
						subdomains.add("Gas");
						subdomains.add("Water");
					}
					if (domain.getName().toLowerCase().contains("hotel")) {
						subdomains.add("Hotel");
					}
					if (domain.getName().toLowerCase().contains("events")) {
						subdomains.add("Events");
					}
					if (domain.getName().toLowerCase().contains("laundry")) {
						subdomains.add("Laundry");
					}
					if (domain.getName().toLowerCase().contains("burger")) {
						subdomains.add("Burger");
					}
				}
			}
		}

		// Without categories the spinner gets no adapter, its selected item stays null, and
		// saveReminder stops at the category toast.
		if (this.subdomains != null && this.subdomains.size() > 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.niki_spinner_item, this.subdomains);
			adapter.setDropDownViewResource(R.layout.spinner_background);
			categorySpinner.setAdapter(adapter);
		}
		saveButton = findViewById(R.id.saveReminderButton);
		saveButton.setTypeface(tf);
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				saveReminder();
			}
		});
		// Edit mode restores time, title, days, frequency and category from the passed reminder,
		// and locks the title until the edit icon is tapped.
		if (reminder != null) {
			calendar.setTimeInMillis(reminder.getScheduleTime());
			try {
				// The AM/PM marker is read from the same timestamp with a US-locale "a" pattern,
				// so it is "AM" or "PM" and the lowercase check sees "am" only for morning times.
				SimpleDateFormat timeformat = new SimpleDateFormat("a", Locale.US);
				String timeStamp = timeformat.format(reminder.getScheduleTime());
				Logger2.log("Reminder", timeStamp);
				if(timeStamp != null) {
					if(timeStamp.toLowerCase().contains("am")) {
						calendar.set(Calendar.AM_PM, Calendar.AM);
					} else {
						calendar.set(Calendar.AM_PM, Calendar.PM);
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			editTitleIcon.setVisibility(View.VISIBLE);
			titleEdit.setEnabled(false);
			titleEdit.setText(reminder.getTitle());
			SimpleDateFormat df = new SimpleDateFormat("MMM d, yyyy",
					Locale.US);
			dateText.setText(df.format(reminder.getScheduleTime()));
			dateText.setTextColor(getResources().getColor(
					R.color.colorButtonBackground));
			SimpleDateFormat tf1 = new SimpleDateFormat("hh:mm a",
					Locale.US);
			timeText.setText(tf1.format(reminder.getScheduleTime()));
			timeText.setTextColor(getResources().getColor(
					R.color.colorButtonBackground));
			if (reminder.getDaysOfReminder() != null) {
				// one digit per day, Monday first
				String days[] = reminder.getDaysOfReminder().split(
						"(?!^)");
				// Splitting on the empty lookahead gives one string per character, so "1000100"
				// becomes seven entries. The string must hold at most seven digit characters,
				// because each one goes through Integer.parseInt into the seven-slot array,
				// outside any try block.
				for (int i = 0; i < days.length; i++) {
					selectedDays[i] = Integer.parseInt(days[i]);
				}
				// The day views are enabled before setFrequency runs; a weekly reminder keeps them
				// enabled, while once or monthly disables them and clears the loaded flags again.
				setDaysEnabled(true);
				// Colours each day view from its flag, in the same index order as selectedDays.
				for(int i = 0; i < 7; i++) {
					switch (i) {
					case 0:
						if(selectedDays[0] == 1) {
							mondayView.setTextColor(getResources().getColor(
									R.color.colorButtonBackground));
						} else {
							mondayView.setTextColor(getResources().getColor(
									R.color.colorContentText));
						}
						break;
					case 1:
						if(selectedDays[1] == 1) {
							tuesdayView.setTextColor(getResources().getColor(
									R.color.colorButtonBackground));
						} else {
							tuesdayView.setTextColor(getResources().getColor(
									R.color.colorContentText));
						}
						break;
					case 2:
						if(selectedDays[2] == 1) {
							wednesdayView.setTextColor(getResources().getColor(
									R.color.colorButtonBackground));
						} else {
							wednesdayView.setTextColor(getResources().getColor(
									R.color.colorContentText));
						}
						break;	
					case 3:
						if(selectedDays[3] == 1) {
							thursdayView.setTextColor(getResources().getColor(
									R.color.colorButtonBackground));
						} else {
							thursdayView.setTextColor(getResources().getColor(
									R.color.colorContentText));
						}
						break;
					case 4:
						if(selectedDays[4] == 1) {
							fridayView.setTextColor(getResources().getColor(
									R.color.colorButtonBackground));
						} else {
							fridayView.setTextColor(getResources().getColor(
									R.color.colorContentText));
						}
						break;
					case 5:
						if(selectedDays[5] == 1) {
							saturdayView.setTextColor(getResources().getColor(
									R.color.colorButtonBackground));
						} else {
							saturdayView.setTextColor(getResources().getColor(
									R.color.colorContentText));
						}
						break;
					case 6:
						if(selectedDays[6] == 1) {
							sundayView.setTextColor(getResources().getColor(
									R.color.colorButtonBackground));
						} else {
							sundayView.setTextColor(getResources().getColor(
									R.color.colorContentText));
						}
						break;
					}
				}
			}
			// Frequency is set after the days are loaded, because setFrequency(1) and
			// setFrequency(3) reset selectedDays while setFrequency(2) leaves them. An
			// unrecognised value keeps the initial "once" without recolouring, and
			// getRepeatFrequency must not return null here.
			if (reminder.getRepeatFrequency().equalsIgnoreCase("once")) {
				setFrequency(1);
			} else if (reminder.getRepeatFrequency()
					.equalsIgnoreCase("weekly")) {
				setFrequency(2);
			} else if (reminder.getRepeatFrequency().equalsIgnoreCase(
					"monthly")) {
				setFrequency(3);
			}
			// In edit mode the item-selected listener below does nothing, so this selection cannot
			// overwrite the restored frequency.
			int indexOfSpinner = indexOfSubdomain(reminder.getSubdomain());
			categorySpinner.setSelection(indexOfSpinner, true);
		} else {
			// New reminder: highlight "once", disable the days and show the current date and time,
			// which match the calendar value captured earlier.
			frequencyOnceView.setTextColor(getResources().getColor(
					R.color.colorButtonBackground));
			setDaysEnabled(false);
			long timestamp = System.currentTimeMillis();
			SimpleDateFormat df = new SimpleDateFormat("MMM d, yyyy",
					Locale.US);
			dateText.setText(df.format(timestamp));
			dateText.setTextColor(getResources().getColor(
					R.color.colorButtonBackground));
			SimpleDateFormat tf1 = new SimpleDateFormat("hh:mm a",
					Locale.US);
			timeText.setText(tf1.format(timestamp));
			timeText.setTextColor(getResources().getColor(
					R.color.colorButtonBackground));
		}
		categorySpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> adapterView,
							View arg1, int position, long arg3) {
						// a new reminder gets a default frequency from its category position
						if (reminder == null) {
							// Positions refer to the current list order. Example: with the Bus and
							// Bill Pay list above, position 0 (Bus) and position 6 (Water) choose
							// weekly, positions 1 to 5 choose monthly, and positions 8 and 9 exist
							// only in longer lists.
							if (position == 8 || position == 9) {
								setFrequency(1);
							} else if (position == 0 || position == 6
									|| position == 7) {
								setFrequency(2);
							} else {
								setFrequency(3);
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
	}

	/**
	 * Applies app-config overrides to the toolbar. The logo shows only when the configured gravity
	 * is not CENTER and a non-zero resource is given. A non-zero title colour replaces the
	 * default, and the navigation icon falls back to ic_niki_back. Navigation finishes without
	 * going through closeIfSaved.
	 */
	private void setupToolbar() {
		Toolbar toolbar = findViewById(R.id.appToolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar();
		titleView = findViewById(R.id.niki_title);
		titleView.setText(getResources().getString(R.string.Reminder));
		if (AppConfig.getInstance(this).getInt("niki-logo-gravity") != Gravity.CENTER) {
			if (AppConfig.getInstance(this).getInt("niki-logo-resource") != 0) {
				ImageView logoView;
				logoView = findViewById(R.id.niki_logo);
				logoView.setImageResource(AppConfig.getInstance(this).getInt(
						"niki-logo-resource"));
				logoView.setVisibility(View.VISIBLE);
			}
		}
		if (AppConfig.getInstance(this).getInt("niki-title-color") != 0) {
			titleView.setTextColor(AppConfig.getInstance(this).getInt("niki-title-color"));
		}
		toolbar.setNavigationIcon((AppConfig.getInstance(this).getInt("niki-back-icon") != 0) ? AppConfig
				.getInstance(this).getInt("niki-back-icon") : R.drawable.ic_niki_back);
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Toggles every child of daysLayout; disabled day views receive no clicks, so they cannot
	 * change selectedDays.
	 */
	private void setDaysEnabled(boolean enabled) {
		for (int i = 0; i < daysLayout.getChildCount(); i++) {
			daysLayout.getChildAt(i).setEnabled(enabled);
		}
	}

	/**
	 * Returns the first category whose name is a substring of the given subdomain, so "Bus
	 * booking" matches "Bus". Falls back to 0 when nothing matches or the list is empty; the
	 * argument must be non-null whenever the list has entries.
	 */
	private int indexOfSubdomain(String subdomain) {
		if (subdomains != null && subdomains.size() > 0) {
			for (int i = 0; i < subdomains.size(); i++) {
				if (subdomain.contains(subdomains.get(i))) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * Checks the title, then the category, then (for weekly) at least one day, and only then sends
	 * the payload and shows a progress dialog that saveCallback dismisses.
	 */
	private void saveReminder() {
		if (titleEdit.getText().toString().trim().isEmpty()) {
			Toast.makeText(this, "Enter reminder title", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (categorySpinner.getSelectedItem() == null) {
			Toast.makeText(this, "Select reminder category", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		JSONObject json = new JSONObject();
		StringBuilder daysAsString = new StringBuilder();
		try {
			// Android's JSONObject.put removes the key when the value is null, so a new reminder's
			// payload has no reminderId key at all.
			if (reminder != null) {
				json.put("reminderId", reminder.getReminderId());
			} else {
				json.put("reminderId", (Object) null);
			}
			boolean isDaySelectd = false;
			// The digit string is always built, but a selected day is required only for weekly.
			// Example: Monday and Friday selected give "1000100".
			for (int i = 0; i < 7; i++) {
				daysAsString.append(selectedDays[i]);
				if(frequency.equalsIgnoreCase("weekly")) {
					if (selectedDays[i] == 1) {
						isDaySelectd = true;
					}
				}
			}
			if (!isDaySelectd && frequency.equalsIgnoreCase("weekly")) {
				Toast.makeText(NikiReminderActivity.this,
						"Please select reminder days", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			json.put("title", titleEdit.getText().toString().trim());
			// getDomainForSubdomain returns null for Gas, Water and any name it does not match,
			// and by the same put rule that leaves the domain key out.
			json.put("domain", getDomainForSubdomain());
			json.put("subdomain", categorySpinner.getSelectedItem().toString());
			// Epoch milliseconds are sent as a string, not a number.
			json.put("scheduleTime", String.valueOf(calendar.getTimeInMillis()));
			// Non-weekly reminders always send seven zeros, whatever selectedDays holds.
			if (frequency.equalsIgnoreCase("weekly")) {
				json.put("daysOfReminder", daysAsString.toString().trim());
			} else {
				json.put("daysOfReminder", "0000000");
			}
			json.put("repeatFrequency", frequency);
			json.put("appVersion", "2.31");
			json.put("userId", AppConfig.getInstance(this).getString("niki-sdk-user-id"));
			json.put("deviceId",
					Settings.Secure.getString(getContentResolver(),
							Settings.Secure.ANDROID_ID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.show();
		// The JSON text and saveCallback go to ReminderToggleTask; the outcome comes back only
		// through the callback.
		new ReminderToggleTask(String.valueOf(json), saveCallback, 0).execute();
		// The analytics event is recorded as soon as the request starts, before its outcome is
		// known.
		Analytics.trackEvent(this, (reminder != null) ? "IYE Reminder updated" : "IYE Reminder added");
	}

	/**
	 * Both branches move to the UI thread with runOnUiThread before touching toasts, the dialog or
	 * saved, so they behave the same whichever thread calls back.
	 */
	RegistrationCallback saveCallback = new RegistrationCallback() {

		@Override
		public void onSuccess() {
			NikiReminderActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(NikiReminderActivity.this,
							"Reminder saved successfully", Toast.LENGTH_SHORT)
							.show();
					saved = true;
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// With saved just set, this records RESULT_OK and finishes the activity.
					closeIfSaved();
				}
			});
		}

		@Override
		public void onFailure(final String value) {
			NikiReminderActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					// Shows the failure text as given and keeps the form open for another attempt.
					Toast.makeText(NikiReminderActivity.this, value,
							Toast.LENGTH_SHORT).show();
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			});
		}
	};

	@Override
	public void onBackPressed() {
		closeIfSaved();
	}

	/**
	 * A pending success returns RESULT_OK and clears the flag before finishing; otherwise the
	 * default back handling runs, with no result set here.
	 */
	private void closeIfSaved() {
		if (saved) {
			setResult(RESULT_OK, new Intent());
			saved = false;
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Changes only the date fields, keeping the chosen hour and minute.
	 */
	final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			SimpleDateFormat df = new SimpleDateFormat("MMM d, yyyy",
					Locale.US);
			dateText.setText(df.format(calendar.getTime()));
			dateText.setTextColor(getResources().getColor(
					R.color.colorButtonBackground));
		}
	};

	private void showDatePicker() {
		DatePickerDialog dialog = new DatePickerDialog(NikiReminderActivity.this,
				dateSetListener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		// Subtracting one second keeps today selectable while blocking earlier days; the time of
		// day is not limited.
		dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
		dialog.show();
	}

	final TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// HOUR_OF_DAY takes the 0 to 23 value, so AM/PM follows from it, and the date fields
			// are untouched.
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			SimpleDateFormat tf = new SimpleDateFormat("hh:mm a",
					Locale.US);
			timeText.setText(tf.format(calendar.getTimeInMillis()));
			timeText.setTextColor(getResources().getColor(
					R.color.colorButtonBackground));
		}
	};

	private void showTimePicker() {
		// The false argument shows a 12-hour clock, matching the "hh:mm a" display.
		TimePickerDialog d = new TimePickerDialog(NikiReminderActivity.this,
				timeSetListener, calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), false);
		d.setTitle("Select Time");
		d.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.editTitle) {
			titleEdit.setEnabled(true);
		} else if (v.getId() == R.id.linearLayoutDate) {
			showDatePicker();
		} else if (v.getId() == R.id.linearLayoutTime) {
			showTimePicker();
		} else if (v.getId() == R.id.frequencyOnce) {
			setFrequency(1);
		} else if (v.getId() == R.id.frequencyWeekly) {
			// Clears and greys the day views only when switching in from another frequency, so
			// tapping weekly again keeps the current picks.
			if (!frequency.equalsIgnoreCase("weekly")) {
				for (int i = 0; i < 7; i++) {
					selectedDays[i] = 0;
				}
				for (int i = 0; i < daysLayout.getChildCount(); i++) {
					View dayView = daysLayout.getChildAt(i);
					if (dayView instanceof NikiCustomTextView) {
						((NikiCustomTextView) dayView).setTextColor(Color
								.parseColor("#7d7d7d"));
					}
				}
				daysLabel.setTextColor(Color.parseColor("#000000"));
			}
			setFrequency(2);
		} else if (v.getId() == R.id.frequencyMonthly) {
			setFrequency(3);
		} else if (v.getId() == R.id.saveReminderButton) {
			saveReminder();
		} else if (v.getId() == R.id.monday) {
			// Each day toggle flips its flag between 0 and 1 and recolours its view to match.
			if (selectedDays[0] == 0) {
				mondayView.setTextColor(getResources().getColor(
						R.color.colorButtonBackground));
				selectedDays[0] = 1;
			} else {
				mondayView.setTextColor(getResources().getColor(
						R.color.colorContentText));
				selectedDays[0] = 0;
			}
		} else if (v.getId() == R.id.tuesday) {
			if (selectedDays[1] == 0) {
				tuesdayView.setTextColor(getResources().getColor(
						R.color.colorButtonBackground));
				selectedDays[1] = 1;
			} else {
				tuesdayView.setTextColor(getResources().getColor(
						R.color.colorContentText));
				selectedDays[1] = 0;
			}
		} else if (v.getId() == R.id.wednesday) {
			if (selectedDays[2] == 0) {
				wednesdayView.setTextColor(getResources().getColor(
						R.color.colorButtonBackground));
				selectedDays[2] = 1;
			} else {
				wednesdayView.setTextColor(getResources().getColor(
						R.color.colorContentText));
				selectedDays[2] = 0;
			}
		} else if (v.getId() == R.id.thrusday) {
			if (selectedDays[3] == 0) {
				thursdayView.setTextColor(getResources().getColor(
						R.color.colorButtonBackground));
				selectedDays[3] = 1;
			} else {
				thursdayView.setTextColor(getResources().getColor(
						R.color.colorContentText));
				selectedDays[3] = 0;
			}
		} else if (v.getId() == R.id.friday) {
			if (selectedDays[4] == 0) {
				fridayView.setTextColor(getResources().getColor(
						R.color.colorButtonBackground));
				selectedDays[4] = 1;
			} else {
				fridayView.setTextColor(getResources().getColor(
						R.color.colorContentText));
				selectedDays[4] = 0;
			}
		} else if (v.getId() == R.id.saturday) {
			if (selectedDays[5] == 0) {
				saturdayView.setTextColor(getResources().getColor(
						R.color.colorButtonBackground));
				selectedDays[5] = 1;
			} else {
				saturdayView.setTextColor(getResources().getColor(
						R.color.colorContentText));
				selectedDays[5] = 0;
			}
		} else if (v.getId() == R.id.sunday) {
			if (selectedDays[6] == 0) {
				sundayView.setTextColor(getResources().getColor(
						R.color.colorButtonBackground));
				selectedDays[6] = 1;
			} else {
				sundayView.setTextColor(getResources().getColor(
						R.color.colorContentText));
				selectedDays[6] = 0;
			}
		}
	}

	/**
	 * Maps the selected category to the domain string sent to the server by lowercase substring,
	 * the first match winning in this order; "Electricity" gives "utility". Gas, Water and unknown
	 * names return null. A selected item is required, which saveReminder checks first.
	 */
	private String getDomainForSubdomain() {
		String subdomain = categorySpinner.getSelectedItem().toString();
		if (subdomain != null) {
			if (subdomain.toLowerCase().contains("cab")) {
				return "Cab";
			} else if (subdomain.toLowerCase().contains("recharge")) {
				return "Recharge";
			} else if (subdomain.toLowerCase().contains("prepaid")) {
				return "Recharge";
			} else if (subdomain.toLowerCase().contains("postpaid")) {
				return "postpaid";
			} else if (subdomain.toLowerCase().contains("electricity")) {
				return "utility";
			} else if (subdomain.toLowerCase().contains("dth")) {
				return "utility";
			} else if (subdomain.toLowerCase().contains("datacard")) {
				return "utility";
			} else if (subdomain.toLowerCase().contains("burger")) {
				return "Burger";
			} else if (subdomain.toLowerCase().contains("laundry")) {
				return "homeservices";
			} else if (subdomain.toLowerCase().contains("bus")) {
				return "Bus";
			} else if (subdomain.toLowerCase().contains("hotel")) {
				return "Hotel";
			} else if(subdomain.toLowerCase().contains("event")) {
				return "event";
			}
		}
		return null;
	}

	/**
	 * Accepts 1 for once, 2 for weekly and 3 for monthly; any other value changes nothing. Once
	 * and monthly clear selectedDays and grey the day views and label, while weekly enables the
	 * days without clearing them.
	 */
	public void setFrequency(int position) {
		if (position == 1) {
			frequency = "once";
			setDaysEnabled(false);
			frequencyOnceView.setTextColor(getResources().getColor(
					R.color.colorButtonBackground));
			frequencyMonthlyView.setTextColor(getResources().getColor(
					R.color.colorContentText));
			frequencyWeeklyView.setTextColor(getResources().getColor(
					R.color.colorContentText));
			for (int i = 0; i < 7; i++) {
				selectedDays[i] = 0;
			}
			for (int i = 0; i < daysLayout.getChildCount(); i++) {
				View dayView = daysLayout.getChildAt(i);
				if (dayView instanceof NikiCustomTextView) {
					((NikiCustomTextView) dayView).setTextColor(Color
							.parseColor("#999D9FA2"));
				}
			}
			daysLabel.setTextColor(Color.parseColor("#999D9FA2"));
		} else if (position == 2) {
			frequency = "weekly";
			setDaysEnabled(true);
			frequencyOnceView.setTextColor(getResources().getColor(
					R.color.colorContentText));
			frequencyMonthlyView.setTextColor(getResources().getColor(
					R.color.colorContentText));
			frequencyWeeklyView.setTextColor(getResources().getColor(
					R.color.colorButtonBackground));
		} else if (position == 3) {
			frequency = "monthly";
			setDaysEnabled(false);
			frequencyOnceView.setTextColor(getResources().getColor(
					R.color.colorContentText));
			frequencyMonthlyView.setTextColor(getResources().getColor(
					R.color.colorButtonBackground));
			frequencyWeeklyView.setTextColor(getResources().getColor(
					R.color.colorContentText));
			for (int i = 0; i < 7; i++) {
				selectedDays[i] = 0;
			}
			for (int i = 0; i < daysLayout.getChildCount(); i++) {
				View dayView = daysLayout.getChildAt(i);
				if (dayView instanceof NikiCustomTextView) {
					((NikiCustomTextView) dayView).setTextColor(Color
							.parseColor("#999D9FA2"));
				}
			}
			daysLabel.setTextColor(Color.parseColor("#999D9FA2"));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.reminder_menu, menu);
		// Without a reminder there is nothing to delete, and returning false also keeps the menu
		// from being shown.
		if (reminder == null) {
			menu.findItem(R.id.action_delete_reminder).setVisible(false);
			return false;
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_delete_reminder) {
			try {
				// Also guards the delete action when no reminder is loaded.
				if (reminder == null) {
					Toast.makeText(this, "Could not delete reminder",
							Toast.LENGTH_SHORT).show();
					return true;
				}
				// The payload wraps the single id in a reminderIds array next to the configured
				// user id.
				JSONArray reminderIds = new JSONArray();
				reminderIds.put(reminder.getReminderId());
				JSONObject json = new JSONObject();
				json.put("userId", AppConfig.getInstance(this).getString("niki-sdk-user-id"));
				json.put("reminderIds", reminderIds);
				new DeleteReminderTask().execute(String.valueOf(json));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private class DeleteReminderTask extends AsyncTask<String, Void, Response> {

		@Override
		protected Response doInBackground(String... params) {
			try {
				String response = ApiClient.sendRequest(ApiEndpoints.DELETE_REMINDERS,
						params[0]);
				if (response != null) {
					Response deleteReminderResponse = new Response();
					JSONObject json = new JSONObject(response);
					if (json.has("message")) {
						deleteReminderResponse
								.setMessage(json.getString("message"));
					}
					if (json.has("success")) {
						// The server's success boolean is stored through setIsError, and
						// onPostExecute's branches read it back through isError().
						deleteReminderResponse.setIsError(json
								.getBoolean("success"));
					}
					return deleteReminderResponse;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the request and replaces any earlier dialog reference.
			progressDialog = new ProgressDialog(NikiReminderActivity.this);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Response response) {
			super.onPostExecute(response);
			try {
				// Recorded for every finished attempt, whatever the outcome.
				Analytics.trackEvent(NikiReminderActivity.this, "IYE Reminder deleted");
				// When isError() is false, the message is shown and the screen stays open.
				if (response != null && response.isError() == false) {
					Toast.makeText(NikiReminderActivity.this,
							response.getMessage(), Toast.LENGTH_SHORT).show();
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				} else if (response != null && response.isError() == true) {
					Toast.makeText(NikiReminderActivity.this,
							response.getMessage(), Toast.LENGTH_SHORT).show();
					// Marking saved makes closeIfSaved below finish with RESULT_OK.
					NikiReminderActivity.this.saved = true;
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					NikiReminderActivity.this.closeIfSaved();
				} else {
					Toast.makeText(NikiReminderActivity.this,
							"Error in processing, Please try after some time!",
							Toast.LENGTH_SHORT).show();
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
