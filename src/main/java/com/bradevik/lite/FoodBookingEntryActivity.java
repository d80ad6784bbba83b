/*
 * Entry screen for ordering food on a train. The user gives either a ten-digit PNR, or a
 * five-digit train number with a boarding station and date, and the screen lists the train's stops
 * that are still ahead, each with a menu link. The PNR path runs from fetchPnrButton to a saved
 * booking or fetchPnrDetails, and then to fetchFoodMenu. The train path runs from the
 * trainNumInput watcher to a stored schedule or fetchSchedule, then setStationAdapter, then the
 * continue button, isRunDay and fetchFoodMenu. fetchFoodMenu fills stationCodes, stationNames and
 * jsonResponse, which each row's click handler packs into the intent for FoodMenuListActivity. The
 * static instance field, set in onCreate, serves as the Context for dialogs, toasts and adapters,
 * so every such call relies on onCreate having run first.
 */
package com.bradevik.lite;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.BookingDatabase;
import com.bradevik.lite.helpers.BookingSession;
import com.bradevik.lite.helpers.CityNameFormatter;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.ImageLoader;
import com.bradevik.lite.helpers.PnrCallback;
import com.bradevik.lite.helpers.RecentTrainStore;
import com.bradevik.lite.helpers.RoundedImageView;
import com.bradevik.lite.helpers.SavedPnrAdapter;
import com.bradevik.lite.helpers.TrainTagAdapter;
import com.bradevik.lite.trainbooking.model.TrainTag;
import com.bradevik.models.BookingDetails;
import com.bradevik.models.FoodReview;
import com.bradevik.models.SavedTrip;
import com.bradevik.models.StationInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodBookingEntryActivity extends AppCompatActivity {
	/**
	 * Assigned in onCreate and used as the Context by callbacks that fire later; being static, it
	 * points at whichever instance was created most recently.
	 */
	public static FoodBookingEntryActivity instance;
	TextView choosePnrText;
	ArrayList<BookingDetails> upcomingTrips;
	/**
	 * True once onCreate finds a saved booking dated today or later; while false, the saved-PNR
	 * link shows a toast instead of a list.
	 */
	boolean hasUpcomingTrips;
	/**
	 * Kept so that a tap on a list item can close the dialog after it starts the PNR fetch.
	 */
	Dialog upcomingTripsDialog;
	/**
	 * Schedule of the typed train, filled either from the database in the train-number watcher or
	 * from the response in fetchSchedule.
	 */
	ArrayList<StationInfo> trainStations;
	/**
	 * Seven '0'/'1' characters, Monday first, as built in fetchSchedule; per-station shifted
	 * copies are kept in stationRunDays.
	 */
	String runDays;
	private TrainTagAdapter stationAdapter;
	private LinearLayout stationsLayout;
	private EditText pnrInput;
	private AutoCompleteTextView trainNumInput;
	private Button fetchPnrButton;
	private Button continueButton;
	private Spinner stationSpinner;
	private TextView journeyDateView;
	private TextView requiredDateView;
	private LinearLayout dateLayout;
	private LinearLayout spinnerLayout;
	private ScrollView scrollView;
	/**
	 * Index of the tapped station within stationCodes, sent to the menu screen; it is -1 if the
	 * code is not in the list.
	 */
	private int selectedPosition;
	private String trainNumber;
	private String boardingStationCode;
	private String boardingStationName;
	private String selectedStationCode;
	/**
	 * Raw text of the last fetchFoodMenu response, forwarded whole to the menu screen.
	 */
	private String jsonResponse;
	private String journeyDate;
	/**
	 * Parallel to stationNames. Both start with a placeholder entry, so a real station sits at the
	 * same index in each list, and that index is at least 1.
	 */
	private ArrayList<String> stationCodes;
	private ArrayList<String> stationNames;
	/**
	 * Maps each station code to the train's run days shifted by that station's dayCount; the
	 * continue button reads the entry for the boarding station.
	 */
	private HashMap<String, String> stationRunDays;
	/**
	 * Maps station code to a day number string (arrivalDayIncrement plus one), filled while
	 * fetchFoodMenu builds its rows.
	 */
	private HashMap<String, String> stationDayIncrements;
	private ArrayList<TrainTag> recentTrainNumbers = new ArrayList<>();
	ProgressDialog progressDialog = null;
	/**
	 * Together with fetchedFromPnr, records whether the current station list came from a PNR. The
	 * PNR paths set both, the continue button resets both, and both are sent to the menu screen.
	 */
	private String pnrNumber = "";
	private boolean fetchedFromPnr = false;
	/**
	 * Holds the chosen journey date. The continue button reads getSelectedDate, and so do station
	 * rows whose date shows "NA".
	 */
	final DatePickerFragment datePicker = new DatePickerFragment();
	/**
	 * The dd-MM-yyyy format is the PNR and station-row date form; yyyy-MM-dd is the form stored in
	 * journeyDate and sent as DOJ.
	 */
	final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMMM, EEEE", Locale.ENGLISH);
	final SimpleDateFormat pnrDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
	final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	/**
	 * Fills the train field from a recent-train suggestion. Setting the text fires the
	 * trainNumInput watcher, so a five-digit result loads that train's schedule straight away.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String trainNumTemp = "";


			if (stationAdapter.getItem(position) instanceof TrainTag) {
				trainNumTemp = ((TrainTag) stationAdapter.getItem(position)).getTrainNumber().trim();
			} else {
				trainNumTemp = stationAdapter.getItem(position).toString();
			}
			// Pad short train numbers with leading zeros up to five characters
			if(trainNumTemp.length() < 5) {
				// For "123" the pattern becomes "%02d%s", which prints 0 as "00" and gives
				// "00123"; an empty value gives "00000".
				trainNumTemp = String.format("%0" + (5 - trainNumTemp.length()) + "d%s", 0, trainNumTemp);
			}

			// Padding is counted before non-digits are stripped, so only digits reach the field.
			trainNumInput.setText(trainNumTemp.replaceAll("[^\\d]", ""));
			// Puts the cursor at the end and closes the suggestion list, which the new text could
			// otherwise keep open.
			trainNumInput.setSelection(trainNumInput.getText().length());
			trainNumInput.dismissDropDown();

		}
	};

	/**
	 * Appends one inflated food_review_row per review to reviewLayout, filling name, city,
	 * subject, comment and avatar. clearReviews is what empties the layout before it is filled
	 * again.
	 */
	private void showReviews(ArrayList<FoodReview> reviewList) {
		LinearLayout layout = findViewById(R.id.reviewLayout);
		for (int i = 0; i < reviewList.size(); i++) {
			LayoutInflater inflater = (LayoutInflater) instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.food_review_row, null, false);
			TextView tvUserName = rowView.findViewById(R.id.tvUserName);
			TextView tvCity = rowView.findViewById(R.id.tvCity);
			TextView tvSubject = rowView.findViewById(R.id.tvSubject);
			TextView tvComment = rowView.findViewById(R.id.tvComment);
			tvUserName.setText(reviewList.get(i).userName);
			tvSubject.setText(reviewList.get(i).subject);
			tvCity.setText(reviewList.get(i).city);
			// Removes every occurrence of the text "null" before trimming, so a comment that is
			// only that word shows as blank.
			tvComment.setText(reviewList.get(i).comment.replace("null", "").trim());
			RoundedImageView ivUserImg = rowView.findViewById(R.id.ivUserImg);
			ImageLoader imageLoader = new ImageLoader(instance);
			imageLoader.displayImage(reviewList.get(i).imageUrl, R.color.facebook_white, ivUserImg);
			layout.addView(rowView);
			// Made visible inside the loop, so an empty list leaves the reviews section hidden.
			findViewById(R.id.reviewsSection).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Validates the PNR, then asks BookingSession.fetchPnrStatus for the booking. On success it
	 * stores the booking, records the PNR in history, sets the journey date and calls
	 * fetchFoodMenu. Error messages and failures only show a toast.
	 */
	private void fetchPnrDetails(String PNR){
		if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
			return;
		}

		// Only a minimum length of ten is checked, so longer input also passes.
		if (PNR.length() < 10) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.validpnr), Toast.LENGTH_SHORT).show();
			return;
		}

		// Stored before the request because the success path reads BookingSession.pnr for the
		// history check.
		BookingSession.pnr = PNR;

		// Kept in the field, not a local, so onStop can dismiss it if the screen stops before a
		// reply arrives.
		progressDialog = new ProgressDialog(instance);
		progressDialog.setTitle(getResources().getString(R.string.pleaseWait));
		progressDialog.setMessage(getResources().getString(R.string.getting_details));
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		progressDialog.show();

		BookingSession.fetchPnrStatus(instance, "GET", new PnrCallback() {

			@Override
			public void onSuccess(BookingDetails b) {

				try {

					// The message counts as absent when it is null or the literal text "null".
					if (b.errorMessage != null && !b.errorMessage.equals("null")) {
						Toast.makeText(instance, b.errorMessage, Toast.LENGTH_SHORT).show();
						try {
							AppController.getInstance().trackEvent("Error Event", b.errorMessage, "Error");
						} catch (Exception er) {
						}
						progressDialog.hide();

					} else {

						// The booking is written to three tables. A failure here is only reported
						// to tracking and does not stop the menu fetch below.
						try {

							//save trip in the database
							BookingDatabase db = new BookingDatabase(getApplicationContext());
							db.insertBooking(b);
							db.insertUpcomingTrip(b);
							db.insertPnrStatus(b);
							db.close();

						} catch (Exception e1) {
							try {
								AppController.getInstance().trackException(e1);
							} catch (Exception ex) {

							}
						}

						// PNR history is one comma-separated string under "PNRHistory" in
						// "MyPref". For example, an empty history plus 1234567890 becomes
						// ",1234567890", so the stored value starts with a comma.
						SharedPreferences pref = instance.getSharedPreferences("MyPref", MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						String pnr_hist = pref.getString("PNRHistory", "");
						// Substring test: a PNR that already appears anywhere in the string is not
						// appended again.
						if (!pnr_hist.contains(BookingSession.pnr)) {
							String s = pnr_hist + "," + BookingSession.pnr;
							editor.putString("PNRHistory", s);
							editor.commit();
						}


						progressDialog.hide();

						String doj = b.dateOfJourney;

						// Spaces are removed first so that the character positions tested below
						// line up.
						doj = doj.replace(" ", "");

						// Normalise single-digit day and month to dd-MM-yyyy
						if (doj.charAt(1) == '-') {

							doj = "0" + doj;

						}

						// Pads a one-digit month. For example, "5-3-yyyy" became "05-3-yyyy"
						// above; index 4 is '-', so "05-" and "3-yyyy" are joined with a '0' to
						// give "05-03-yyyy".
						if (doj.charAt(4) == '-') {

							String temp = doj.substring(0, 3);
							String temp1 = doj.substring(3);
							doj = temp + "0" + temp1;

						}

						Calendar currentDate = Calendar.getInstance();
						Date today = currentDate.getTime();

						Calendar selectedDate = Calendar.getInstance();
						// If parsing fails, selectedDate keeps the current moment and the journey
						// date below becomes today.
						try {
							selectedDate.setTime(pnrDateFormat.parse(doj));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						Date selectDate = selectedDate.getTime();

						// Compares with the current time of day, so a journey dated today (parsed
						// as midnight) also takes this branch. The shown date is the same either
						// way; only past dates are actually moved to today.
						if (selectDate.compareTo(today) < 0) {

							journeyDate = isoDateFormat.format(currentDate.getTimeInMillis());
							journeyDateView.setText(displayDateFormat.format(currentDate.getTimeInMillis()));
							datePicker.setDate(today);
						} else {
							journeyDate = isoDateFormat.format(selectedDate.getTime());
							journeyDateView.setText(displayDateFormat.format(selectedDate.getTime()));
							datePicker.setDate(selectDate);
						}


						fetchedFromPnr = true;
						pnrNumber = b.pnr;
						// The request is sent the booking's date as returned by the service, not
						// the padded doj.
						fetchFoodMenu(b.trainNumber, b.boardingStationCode, b.dateOfJourney);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(VolleyError error) {
				try {
					progressDialog.hide();
					Toast.makeText(instance, "Error. Please try again in 15 min.", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				try {
					AppController.getInstance().trackEvent("Error Event", "Pnr api response not network Error(502)", "Error");
				} catch (Exception ez) {
				}
			}
		});
	}

	/**
	 * Shows the server's text in tvBookingCount and reveals its layout. Errors are ignored, so the
	 * layout stays hidden.
	 */
	private void fetchBookingCount() {
		String url = ApiUrls.FOOD_BOOKINGS_COUNT_URL;
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				if (response != null) {
					try {
						findViewById(R.id.layoutBookingCount).setVisibility(View.VISIBLE);
						TextView tvBookingCount = findViewById(R.id.tvBookingCount);
						tvBookingCount.setText(response);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				

			}
		});
		AppController.getInstance().addToRequestQueue(request, "GetBookingCount");
	}

	/**
	 * Requests the train's food stations for a train, station code and date. On success it
	 * rebuilds the station lists and the station rows; otherwise it shows a dialog with the
	 * server's Error text. The progress dialog here is a local, so onStop does not dismiss it.
	 */
	private void fetchFoodMenu(String trainNo, String code, String doj) {
		final ProgressDialog progressDialog;
		progressDialog = new ProgressDialog(instance);
		progressDialog.setTitle(getResources().getString(R.string.pleaseWait));
		progressDialog.setMessage(getResources().getString(R.string.getting_details));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		String requestUrl = String.format(ApiUrls.foodStationsUrl, trainNo, code, doj);

		JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, requestUrl, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				String error = "";
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					stationsLayout.removeAllViews();
					jsonResponse = jsonObject.toString();
					// getString throws when "Error" is missing, which jumps to the catch with
					// error still empty, so no dialog appears.
					error = jsonObject.getString("Error");
					// Stations are listed only when "data" is non-null and has at least one
					// station; otherwise control drops past this try to the error dialog at the
					// end.
					if (!jsonObject.isNull("data") && jsonObject.getJSONObject("data").getJSONArray("stations").length() > 0) {
						// Reviews are hidden so that the station list takes their place on screen.
						clearReviews();
						JSONObject data = jsonObject.getJSONObject("data");
						JSONArray stations = data.getJSONArray("stations");
						if (stations.length() > 0) {
							findViewById(R.id.trainInfoLayout).setVisibility(View.VISIBLE);
							trainNumber = data.getString("train");
							String trainDetail = data.getString("train") + "  " + data.getString("trainName");
							TextView tvTrain = findViewById(R.id.tvTrain);
							tvTrain.setText(getResources().getString(R.string.train) + trainDetail);

						}
						stationCodes = new ArrayList<>();
						stationNames = new ArrayList<>();
						stationDayIncrements = new HashMap<>();
						// Placeholder at index 0, mirroring the station selection list, whose
						// first row means nothing chosen.
						stationCodes.add("STATION");
						stationNames.add("SELECT STATION");

						// Starts at "-0" so that the first listed station's increment (for example
						// "0") differs from it, which forces a Day label on the first row.
						String dayInc = "-0";
						int d_ii = 0;
						for (int ii = 0; ii < stations.length(); ii++) {
							JSONObject json = (JSONObject) stations.get(ii);
							String dateAtStation = json.getString("dateAtStation");
							Calendar stationTime = Calendar.getInstance();

							Date today = stationTime.getTime();
							try {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
								// Today is cut to whole minutes by formatting and reparsing. If
								// the station time then fails to parse, stationTime keeps the
								// current moment, which is not before today, so the station is
								// still listed.
								today = sdf.parse(sdf.format(stationTime.getTime()));
								stationTime.setTime(sdf.parse(dateAtStation + " " + json.getString("arrivalTime")));

							} catch (ParseException e) {

								e.printStackTrace();
							}

							// Only stations the train has not reached yet are listed
							if (stationTime.getTime().compareTo(today) >= 0) {

								stationCodes.add(json.getString("stationCode"));
								stationNames.add(json.getString("stationName").toUpperCase() + "  (" + CommonUtils.formatTime(json.getString("arrivalTime")) + ")");

								if (d_ii == 0) {
									Integer.parseInt(json.getString("arrivalDayIncrement"));
									d_ii = 1;
								}
								boolean dayIncDes = false;
								// A Day label is shown only where the increment changes from the
								// previous listed station; an increment of "1" gives "Day 2".
								if (!json.getString("arrivalDayIncrement").equals(dayInc)) {
									dayIncDes = true;
									dayInc = json.getString("arrivalDayIncrement");
								}
								int x = Integer.parseInt(dayInc);
								String dayNo = String.valueOf(x + 1);
								stationDayIncrements.put(json.getString("stationCode"), dayNo);
								addStationRow(json.getString("stationName").toUpperCase(), json.getString("stationCode"), json.getString("arrivalTime"), dateAtStation, dayNo, dayIncDes);
							}
						}
						// Returning here skips the final error dialog, even when Error also holds
						// text.
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					try {
						// This specific server text gets its own title and the PNR-validation
						// message instead of the raw text.
						if (error != null && error.equalsIgnoreCase("Train information not found")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(instance);
							builder.setTitle(getResources().getString(R.string.train_not_found));
							builder.setMessage(getResources().getString(R.string.validpnr));
							builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int id) {

								}

							});
							builder.show();
							return;
						}
						// Error strings of four characters or fewer are not shown.
						if (error != null && error.length() > 4) {
							AlertDialog.Builder builder = new AlertDialog.Builder(instance);
							builder.setTitle(getResources().getString(R.string.Message));
							builder.setMessage(error);
							builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int id) {

								}

							});
							builder.show();
						}
					} catch (Exception ex) {
					}
					// Returning keeps the dialog below from appearing a second time for the same
					// error.
					return;
				}

				// Reached when "data" is null or has no stations.
				try {
					if (error != null && error.length() > 4) {
						AlertDialog.Builder builder = new AlertDialog.Builder(instance);
						builder.setTitle(getResources().getString(R.string.Message));
						builder.setMessage(error);
						builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {

							}

						});
						builder.show();
					}
				} catch (Exception e) {
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {

				try {
					// Only a toast is shown on network failure; the station list was not cleared,
					// so earlier rows stay visible.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.Failed_to_get_response), Toast.LENGTH_LONG).show();
				} catch (Exception e) {

				}

			}
		});
		AppController.getInstance().addToRequestQueue(req, "GetFoodMenu");
	}

	/**
	 * Parses each array item into a FoodReview, skipping items whose constructor throws, and
	 * passes the rest to showReviews. Request errors are ignored.
	 */
	private void fetchFoodReviews() {
		String requestUrl = ApiUrls.foodReviewsUrl;
		JsonArrayRequest req = new JsonArrayRequest(Request.Method.GET, requestUrl, null, new Response.Listener<JSONArray>() {

			@Override
			public void onResponse(JSONArray array) {
				if (array != null) {
					ArrayList<FoodReview> reviewsList = new ArrayList<>();
					for (int i = 0; i < array.length(); i++) {
						try {
							reviewsList.add(new FoodReview(array.getJSONObject(i)));
						} catch (Exception e) {
							
							e.printStackTrace();
						}
					}
					showReviews(reviewsList);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				

			}
		});
		AppController.getInstance().addToRequestQueue(req, "GetFoodReviews");
	}

	/**
	 * Empties the reviews list and hides its section; showReviews makes the section visible again.
	 */
	private void clearReviews() {
		((LinearLayout) findViewById(R.id.reviewLayout)).removeAllViews();
		findViewById(R.id.reviewsSection).setVisibility(View.GONE);
	}

	/**
	 * Loads the train's schedule for the current date. It builds runDays, trainStations,
	 * stationRunDays and the "NAME - CODE" list for the spinner, then replaces the train's stored
	 * stations and info in the database.
	 */
	private void fetchSchedule(String trainNo) {
		final ProgressDialog progressDialog;
		progressDialog = new ProgressDialog(instance);
		progressDialog.setTitle(getResources().getString(R.string.pleaseWait));
		progressDialog.setMessage(getResources().getString(R.string.getting_details));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		String date = CommonUtils.getCurrentDate();
		String requestUrl = String.format(ApiUrls.trainScheduleUrl, "", trainNo, date);
		JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, requestUrl, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {

				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					String response = "Response - " + jsonObject.toString();
					String TrainName = jsonObject.getString("TrainName");
					JSONArray jsonArray = jsonObject.getJSONArray("Schedule");
					// Seven flags, Monday first: "1" where the train runs that day
					runDays = "";
					try {
						JSONObject daysObject = jsonObject.getJSONObject("DaysOfRun");
						runDays += daysObject.getBoolean("Mon") ? "1" : "0";
						runDays += daysObject.getBoolean("Tue") ? "1" : "0";
						runDays += daysObject.getBoolean("Wed") ? "1" : "0";
						runDays += daysObject.getBoolean("Thu") ? "1" : "0";
						runDays += daysObject.getBoolean("Fri") ? "1" : "0";
						runDays += daysObject.getBoolean("Sat") ? "1" : "0";
						runDays += daysObject.getBoolean("Sun") ? "1" : "0";
					} catch (JSONException e1) {
						// If any day key is missing, all seven flags become '0', and isRunDay will
						// then reject every date for this train.
						runDays = "0000000";
					}

					trainStations = new ArrayList<>();
					stationRunDays = new HashMap<>();

					ArrayList<String> stationList = new ArrayList<>();
					stationList.add("SELECT STATION");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject stationObj = jsonArray.getJSONObject(i);
						StationInfo schedule = new StationInfo(stationObj, TrainName, trainNo);

						trainStations.add(schedule);
						// The spinner's listener splits this "NAME - CODE" text back apart at the
						// last " - ".
						stationList.add(schedule.stationName.toUpperCase() + " - " + schedule.stationCode);
						// A non-numeric dayCount throws here and abandons the whole response, so
						// the spinner is not set.
						String stationRun = CommonUtils.shiftRunDays(runDays, Integer.parseInt(schedule.dayCount));
						stationRunDays.put(schedule.stationCode, stationRun);
					}

					ArrayList<String> classList = new ArrayList<>();
					try {
						JSONArray classes = jsonObject.getJSONArray("Classes");
						for (int i = 0; i < classes.length(); i++) {
							classList.add(classes.getString(i));
						}
					} catch (Exception e) {

						e.printStackTrace();
					}
					setStationAdapter(stationList);
					BookingDatabase db = new BookingDatabase(getApplicationContext());
					// Stored rows for this train are deleted before the fresh ones go in. The
					// train-number watcher reads them back through hasSchedule, getStations and
					// getTrainInfo, so later lookups of this number skip the network.
					db.deleteStations(trainNo);

					db.insertStations(trainStations);

					db.deleteTrainInfo(trainNo);

					SavedTrip savedTrip = new SavedTrip(trainNo, CityNameFormatter.format(TrainName), runDays, classList);
					db.insertTrainInfo(savedTrip);
					db.close();

				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

				} catch (Exception e) {

				}

			}
		});
		AppController.getInstance().addToRequestQueue(req, "GetSchedule");
	}

	private void clearStations() {
		findViewById(R.id.trainInfoLayout).setVisibility(View.GONE);
		stationsLayout.removeAllViews();

	}

	/**
	 * Puts the station list into the spinner and reveals the station and date fields. The adapter
	 * greys out row 0 and disables it, and shows the current selection in bold.
	 */
	private void setStationAdapter(ArrayList<String> stationList) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(instance, android.R.layout.simple_spinner_item, stationList) {
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View view = super.getDropDownView(position, convertView, parent);
				TextView tv = (TextView) view;
				// Compared with the spinner's selection at the moment the drop-down row is drawn.
				if (position == stationSpinner.getSelectedItemPosition()) {
					tv.setTypeface(null, Typeface.BOLD);
				} else {
					tv.setTypeface(null, Typeface.NORMAL);
				}
				if (position == 0) {
					tv.setTextColor(Color.GRAY);
				} else {
					tv.setTextColor(Color.BLACK);
				}
				return view;
			}

			@Override
			public boolean isEnabled(int position) {
				if (position == 0) { // Station @ itemIndex 0 becomes
					// unselectable!
					return false;
				}
				return true;
			}
		};

		adapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown);
		stationSpinner.setAdapter(adapter);
		findViewById(R.id.boardingStationLayout).setVisibility(View.VISIBLE);
		findViewById(R.id.boardingDateLayout).setVisibility(View.VISIBLE);
	}

	/**
	 * Inflates one station row with its time, name, code, date and optional Day label. Its menu
	 * link checks the station has not been passed, then opens FoodMenuListActivity with the lists
	 * and response that fetchFoodMenu stored.
	 */
	private void addStationRow(String stationName, String stationCode, final String arrivalTime, String dateAtStation, String dayIncrement, boolean showDay) {
		String formattedTime = CommonUtils.formatTime(arrivalTime);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.food_station, null);
		final TextView tvTime = view.findViewById(R.id.tvTime);
		final TextView tvStationName = view.findViewById(R.id.tvStationName);
		final TextView codeView = view.findViewById(R.id.tvStationCode);
		final TextView dateView = view.findViewById(R.id.tvDate);
		tvTime.setText(formattedTime);
		tvStationName.setText(stationName);
		codeView.setText(stationCode);
		// A yyyy-MM-dd date is shown as dd-MM-yyyy and made visible. A null date gets "NA", which
		// the click handler treats as "use the date picker".
		if (dateAtStation != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			try {
				Date d = sdf.parse(dateAtStation);
				sdf.applyPattern("dd-MM-yyyy");
				String date = sdf.format(d);
				dateView.setText(date);
				dateView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			dateView.setText("NA");
		}

		if (showDay) {
			view.findViewById(R.id.dayLayout).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.tvDayNo)).setText("Day " + dayIncrement);
		}
		TextView tvViewMenu = view.findViewById(R.id.tvViewMenu);
		tvViewMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (CommonUtils.isNetworkAvailable(instance)) {
						// Resolved at tap time from the row's code text, so it matches the lists
						// from the latest fetchFoodMenu call.
						selectedPosition = stationCodes.indexOf(codeView.getText().toString());
						selectedStationCode = codeView.getText().toString();
						Date selDate;

						// "NA" rows fall back to the picker's date; other rows parse their shown
						// dd-MM-yyyy date. Both end up as yyyy-MM-dd in journeyDate.
						if (dateView.getText().toString().equals("NA")) {
							selDate = datePicker.getSelectedDate();
							journeyDate = isoDateFormat.format(selDate);
						} else {
							selDate = pnrDateFormat.parse(dateView.getText().toString());
							journeyDate = isoDateFormat.format(selDate);
						}

						Date today = null;
						Calendar stationTime = Calendar.getInstance();
						today = stationTime.getTime();
						try {
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
							// Repeats the listing filter at tap time, since time may have passed
							// since the rows were built. The arrival time is joined to the date
							// and read with an HH:mm pattern against the current minute.
							today = sdf.parse(sdf.format(stationTime.getTime()));
							stationTime.setTime(sdf.parse(journeyDate + " " + arrivalTime));
						} catch (ParseException e) {
							e.printStackTrace();
						}

						if (stationTime.getTime().compareTo(today) < 0) {

							Toast.makeText(FoodBookingEntryActivity.this, getResources().getString(R.string.train_crossed_station), Toast.LENGTH_SHORT).show();

						} else {
							// Extra names must match what FoodMenuListActivity reads; the lists
							// and JSON are the ones from the last fetchFoodMenu call.
							Intent foodMenuIntent = new Intent(instance, FoodMenuListActivity.class);
							foodMenuIntent.putExtra("TrainNum", trainNumber);
							foodMenuIntent.putExtra("StationCode", selectedStationCode);
							foodMenuIntent.putExtra("DOJ", journeyDate);
							foodMenuIntent.putExtra("selectedPosition", selectedPosition);
							foodMenuIntent.putExtra("fetchedFormPNR", fetchedFromPnr);
							foodMenuIntent.putExtra("PNRString", pnrNumber);
							foodMenuIntent.putStringArrayListExtra("StationNameList", stationNames);
							foodMenuIntent.putStringArrayListExtra("StationCodeList", stationCodes);
							foodMenuIntent.putExtra("jsonResponseString", jsonResponse);
							startActivity(foodMenuIntent);
						}

					} else {
						Toast.makeText(FoodBookingEntryActivity.instance, getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		stationsLayout.addView(view);

	}

	/**
	 * Reports whether the train runs on selDate (yyyy-MM-dd) according to a Monday-first
	 * seven-flag string, and shows a dialog when it does not. If selDate fails to parse, today's
	 * weekday is checked.
	 */
	private boolean isRunDay(String runDays, String selDate) {
		boolean isRunning = true;
		Calendar jDate = Calendar.getInstance();
		try {
			jDate.setTime(isoDateFormat.parse(selDate));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			boolean runsOnDay = false;
			// Calendar numbers Sunday 1 to Saturday 7, so Monday (2) maps to index 0, Saturday (7)
			// to index 5, and Sunday (1) to index 6.
			if ((jDate.get(Calendar.DAY_OF_WEEK) == 2) && (runDays.charAt(0) == '1')) {
				runsOnDay = true;
			}
			if ((jDate.get(Calendar.DAY_OF_WEEK) == 3) && (runDays.charAt(1) == '1')) {
				runsOnDay = true;
			}
			if ((jDate.get(Calendar.DAY_OF_WEEK) == 4) && (runDays.charAt(2) == '1')) {
				runsOnDay = true;
			}
			if ((jDate.get(Calendar.DAY_OF_WEEK) == 5) && (runDays.charAt(3) == '1')) {
				runsOnDay = true;
			}
			if ((jDate.get(Calendar.DAY_OF_WEEK) == 6) && (runDays.charAt(4) == '1')) {
				runsOnDay = true;
			}
			if ((jDate.get(Calendar.DAY_OF_WEEK) == 7) && (runDays.charAt(5) == '1')) {
				runsOnDay = true;
			}
			if ((jDate.get(Calendar.DAY_OF_WEEK) == 1) && (runDays.charAt(6) == '1')) {
				runsOnDay = true;
			}
			// Reached only when no check threw. If runDays is null or too short for the needed
			// index, the exception is caught and isRunning keeps its true default, so the date is
			// accepted.
			isRunning = runsOnDay;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!isRunning) {
			AlertDialog.Builder builder = new AlertDialog.Builder(FoodBookingEntryActivity.instance);
			builder.setTitle("");
			builder.setMessage("\nTrain does not run from " + boardingStationName + " on " + (jDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH)) + "\n\n Please select a correct date");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {

				}
			});
			builder.show();
		}
		return isRunning;
	}

	private boolean isNumeric(String str) {
		// For example "12345", "-1234" and "12.45" all match, while "12a45" does not.
		return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
	}

	/**
	 * Clears the required-date error and red border once the date view holds more than five
	 * characters.
	 */
	public void onJourneyDateChanged(Date date) {
		if (journeyDateView.getText().toString().length() > 5) {

			requiredDateView.setVisibility(View.GONE);
			dateLayout.setBackgroundResource(R.drawable.edittext_noborder);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foodbooking_entry_activity);
		// Assigned before the fetches below, because their callbacks use instance as their
		// Context.
		instance = this;
		if (MainActivity.instance == null) {
			MainActivity.initialize(this);
		}
		Toolbar toolbar = findViewById(R.id.foodBookingEntry_toolbar);
		TextView title = toolbar.findViewById(R.id.toolbar_title);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FoodBookingEntryActivity.this.onBackPressed();
			}
		});
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				return FoodBookingEntryActivity.this.onOptionsItemSelected(menuItem);
			}
		});
		// Both requests run in the background through Volley; their results fill the reviews and
		// booking-count areas whenever they arrive.
		fetchFoodReviews();
		fetchBookingCount();
		pnrInput = findViewById(R.id.EditTextPNR);
		trainNumInput = findViewById(R.id.EditTextTrainNum);
		fetchPnrButton = findViewById(R.id.btnFetchFromPNR);
		continueButton = findViewById(R.id.btnContinue);
		stationSpinner = findViewById(R.id.spinnerStationName);
		journeyDateView = findViewById(R.id.tvJourneyDate);
		requiredDateView = findViewById(R.id.tvRequiredDate);
		dateLayout = findViewById(R.id.dateLayout);
		spinnerLayout = findViewById(R.id.spinnerLayout);
		scrollView = findViewById(R.id.scrollView);
		choosePnrText = findViewById(R.id.tvChoosePNR);
		stationsLayout = findViewById(R.id.stationsLayout);
		Calendar currentDate = Calendar.getInstance();
		// Recent trains are read once here and feed the suggestion list shown when one character
		// has been typed.
		RecentTrainStore store = new RecentTrainStore(this);
		recentTrainNumbers = store.getRecentTrains();
		store.close();
		// journeyDate defaults to today, but the view starts empty, so the continue button still
		// requires a picked date.
		journeyDate = isoDateFormat.format(currentDate.getTimeInMillis());
		journeyDateView.setText("");
		datePicker.setDateView(journeyDateView);
		datePicker.setCallerName("foodEntry");
		dateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The isAdded check stops a second tap from showing the picker again while it is
				// already shown.
				if (datePicker == null || !datePicker.isAdded()) {
					datePicker.show(instance.getSupportFragmentManager(), "datePicker");
				}

			}
		});
		findViewById(R.id.tvSearchBy).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Switches between the train search and the PNR search, and clears any listed
				// stations so they match the active mode.
				if (findViewById(R.id.searchByTrainLayout).getVisibility() == View.VISIBLE) {
					findViewById(R.id.searchByTrainLayout).setVisibility(View.GONE);
					findViewById(R.id.searchByPnrLayout).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.tvSearchBy)).setText(getResources().getString(R.string.search_with_train));
				} else {
					findViewById(R.id.searchByTrainLayout).setVisibility(View.VISIBLE);
					findViewById(R.id.searchByPnrLayout).setVisibility(View.GONE);
					((TextView) findViewById(R.id.tvSearchBy)).setText(getResources().getString(R.string.search_with_pnr));
				}
				clearStations();

			}
		});
		stationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Position 0 is the placeholder and changes nothing.
				if (pos != 0) {
					try {
						String selectedItem = stationSpinner.getSelectedItem().toString();
						// For "NAME - CODE", name is the text before the last " - " and code is
						// the text three characters after it, so a name that itself contains " - "
						// still splits correctly.
						int separator = selectedItem.lastIndexOf(" - ");
						boardingStationName = selectedItem.substring(0, separator).trim();
						boardingStationCode = selectedItem.substring(separator + 3).trim();
						spinnerLayout.setBackgroundResource(R.drawable.edittext_noborder);
						// Choosing another station clears the rows so that old results are not
						// shown under the new choice.
						clearStations();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		pnrInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				String S= s.toString();
				// The button is enabled once the trimmed text is exactly ten characters; this
				// watcher never disables it.
				if (S.trim().length() == 10) {
					fetchPnrButton.setEnabled(true);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// Suggestions start after two typed characters.
		trainNumInput.setThreshold(2);
		trainNumInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {

					scrollView.scrollTo(trainNumInput.getScrollX(), spinnerLayout.getBottom());
				}
			}
		});
		trainNumInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

				// Five numeric characters count as a complete train number. The stored schedule is
				// used if present, otherwise fetchSchedule is called. The offline toast comes
				// after this lookup, so a stored schedule still appears without a network.
				if ((double) s.length() == 5 && isNumeric(s.toString())) {
					View view = getCurrentFocus();
					if (view != null) {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					trainNumber = trainNumInput.getText().toString().trim();

					BookingDatabase db = new BookingDatabase(getApplicationContext());

					try {

						if (db.hasSchedule(trainNumber)) {
							// Schedule is already stored locally
							trainStations = new ArrayList<>();
							trainStations = new ArrayList<>(db.getStations(trainNumber).values());
							runDays = db.getTrainInfo(trainNumber).runDays;
							ArrayList<String> stationList = new ArrayList<>();
							stationRunDays = new HashMap<>();
							stationList.add("SELECT STATION");
							for (int i = 0; i < trainStations.size(); i++) {
								stationList.add(trainStations.get(i).stationName.toUpperCase() + " - " + trainStations.get(i).stationCode);
								// Same per-station shift that fetchSchedule applies, so both
								// sources give stationRunDays the same shape.
								String stationRun = CommonUtils.shiftRunDays(runDays, Integer.parseInt(trainStations.get(i).dayCount));
								stationRunDays.put(trainStations.get(i).stationCode, stationRun);
							}
							setStationAdapter(stationList);
						} else {
							fetchSchedule(trainNumber);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					db.close();

					if (!CommonUtils.isNetworkAvailable(instance)) {
						Toast.makeText(instance, getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
						return;
					}
				} else if ((double) s.length() == 1) {


					// The suggestion list is set up once one character has been typed; tapping a
					// suggestion goes through itemClickListener.
					if (recentTrainNumbers.size() == 0 || recentTrainNumbers == null) {
						return;

					}


					stationAdapter = new TrainTagAdapter<>(instance, R.layout.train_tag, recentTrainNumbers, true);
					trainNumInput.setAdapter(stationAdapter);
					trainNumInput.setOnItemClickListener(itemClickListener);
					trainNumInput.showDropDown();
					trainNumInput.setSelection(trainNumInput.getText().length());




				} else if (s.length() < 5) {
					stationSpinner.setAdapter(null);
					findViewById(R.id.boardingStationLayout).setVisibility(View.GONE);
					findViewById(R.id.boardingDateLayout).setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		trainNumInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				// Returns false in every case, so the keyboard action always gets its default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					if (trainNumInput.length() == 5) {
						return false;
					}

				}
				return false;
			}
		});
		continueButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				View view = getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

				// Checks run in order (train number length, chosen station, network, picked date),
				// and the first failure stops the handler.
				if (trainNumInput.getText().toString().length() < 5) {
					Toast.makeText(instance, getResources().getString(R.string.enter_valid_trainno), Toast.LENGTH_SHORT).show();
					return;
				} else if (stationSpinner.getSelectedItemPosition() == 0) {
					spinnerLayout.setBackgroundResource(R.drawable.edittext_errorborder);
					return;
				} else if (!CommonUtils.isNetworkAvailable(instance)) {
					Toast.makeText(instance, getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
					return;
				} else if (journeyDateView.getText().toString().equals("")) {
					requiredDateView.setVisibility(View.VISIBLE);
					requiredDateView.setText(getResources().getString(R.string.required));
					dateLayout.setBackgroundResource(R.drawable.edittext_errorborder);
					return;
				} else {
					clearStations();
					Date selectedDate = datePicker.getSelectedDate();
					// Uses the boarding station's shifted run days. When the day is valid, the PNR
					// state is reset and the menu is fetched with the date in dd-MM-yyyy form.
					if (isRunDay(stationRunDays.get(boardingStationCode), isoDateFormat.format(selectedDate))) {
						pnrNumber = "";
						fetchedFromPnr = false;
						trainNumber = trainNumInput.getText().toString().trim();
						String doj = pnrDateFormat.format(selectedDate);
						fetchFoodMenu(trainNumber, boardingStationCode, doj);
					}
				}
			}
		});
		fetchPnrButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				View view = getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				if (!CommonUtils.isNetworkAvailable(instance)) {
					Toast.makeText(instance, getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
					return;

				}
				// Only a minimum length of ten is checked.
				if (pnrInput.getText().toString().length() < 10) {
					Toast.makeText(instance, getResources().getString(R.string.validpnr), Toast.LENGTH_SHORT).show();
					return;
				} else {

					clearStations();
					pnrNumber = pnrInput.getText().toString();
					BookingDatabase db = new BookingDatabase(getApplicationContext());
					// A booking saved under upcomingTrips is used directly, skipping the PNR
					// status request.
					BookingDetails bd = db.getBooking("upcomingTrips", pnrNumber);
					if (bd != null) {
						BookingSession.currentBooking = bd;


						fetchFoodMenu(bd.trainNumber, bd.boardingStationCode, bd.dateOfJourney);
					} else {

						fetchPnrDetails(pnrNumber);
					}

					db.close();
				}

			}
		});
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		Calendar currentCal = Calendar.getInstance();
		ArrayList<BookingDetails> allTrains = getUpcomingTrips();
		hasUpcomingTrips = false;

		upcomingTrips = new ArrayList<>();
		for (BookingDetails bDetails : allTrains) {
			try {
				// Today is reduced to a date with no time, so bookings dated today count as
				// upcoming; bookings with unparseable dates are skipped.
				Date today = sdf.parse(sdf.format(currentCal.getTime()));
				if (sdf.parse(bDetails.dateOfJourney).compareTo(today) >= 0) {
					upcomingTrips.add(bDetails);
					hasUpcomingTrips = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Built over the filtered list, so a list position is also an index into upcomingTrips, as
		// the item click relies on.
		SavedPnrAdapter savedPnrAdapter = new SavedPnrAdapter(FoodBookingEntryActivity.this, upcomingTrips);
		choosePnrText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				View v = getCurrentFocus();
				if (v != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				if (!hasUpcomingTrips) {
					Toast.makeText(instance, getResources().getString(R.string.no_searched_pnr), Toast.LENGTH_SHORT).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(instance);
					builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					View dialogView = getLayoutInflater().inflate(R.layout.dialog_listview, null);
					TextView textView = ((TextView) dialogView.findViewById(R.id.tvDialogHeading));
					textView.setText(getResources().getString(R.string.saved_pnr));
					ListView listView = dialogView.findViewById(R.id.listview);
					listView.setDivider(null);
					listView.setAdapter(savedPnrAdapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Copies the PNR into the field and then clicks the fetch button,
							// whose handler reads that text and runs the normal PNR path.
							pnrInput.setText(((TextView) view.findViewById(R.id.tvPNR)).getText());
							pnrInput.setSelection(pnrInput.getText().length());
							pnrNumber = upcomingTrips.get(position).pnr;
							fetchPnrButton.performClick();
							if (upcomingTripsDialog != null && upcomingTripsDialog.isShowing()) {
								upcomingTripsDialog.dismiss();
							}
						}
					});

					builder.setView(dialogView);

					upcomingTripsDialog = builder.create();
					upcomingTripsDialog.show();
				}
			}
		});
		// A non-zero notificationId means the launch came from a notification, which is logged and
		// then cancelled.
		if (getIntent().getIntExtra("notificationId", 0) != 0) {
			try {
				CommonUtils.logNotificationOpened(getIntent());
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(getIntent().getIntExtra("notificationId", 0));
			} catch (Exception e) {

			}
		}
		// The launch intent goes through the same handling as later intents, so a PNR or train
		// number passed in extras starts a lookup.
		onNewIntent(getIntent());

	}

	@Override
	public void onNewIntent(Intent intent) {
		try {
			String pnr = intent.getStringExtra("pnr");
			String trainNo = intent.getStringExtra("TrainNo");
			// A ten-character PNR switches to the PNR-only view and hides the search toggle. The
			// fetch then starts through the button's handler.
			if (pnr != null && pnr.trim().length() == 10) {
				pnrInput.setText(pnr);
				pnrInput.setSelection(pnrInput.length());
				fetchedFromPnr = true;
				pnrNumber = pnr;
				if (!CommonUtils.isNetworkAvailable(instance)) {
					Toast.makeText(instance, getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT)
							.show();
					return;
				} else {

					clearReviews();
					findViewById(R.id.tvSearchBy).setVisibility(View.GONE);
					findViewById(R.id.layoutOR).setVisibility(View.GONE);
					findViewById(R.id.searchByTrainLayout).setVisibility(View.GONE);
					findViewById(R.id.searchByPnrLayout).setVisibility(View.VISIBLE);
					fetchPnrButton.performClick();
				}
			} else if(trainNo!=null && trainNo.length()==5){
				// Setting the text fires the train-number watcher, which loads the schedule for
				// this five-digit number.
				trainNumInput.setText(trainNo);
				trainNumber = trainNo;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses only the dialog held in the field, the one from fetchPnrDetails; the dialogs
		// in fetchFoodMenu and fetchSchedule are locals.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Reads the bookings stored under "upcomingTrips"; if opening or reading the database throws,
	 * the empty list made first is returned.
	 */
	public ArrayList<BookingDetails> getUpcomingTrips() {
		ArrayList<BookingDetails> upcomingTrips = new ArrayList<>();
		try {
			BookingDatabase db = new BookingDatabase(getApplicationContext());
			upcomingTrips = db.getBookings("upcomingTrips");
			db.close();
		} catch (Exception e) {

		}

		return upcomingTrips;
	}
}
