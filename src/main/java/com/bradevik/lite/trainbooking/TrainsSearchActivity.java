/*
 * Runs the train search screen, where the user picks a source and destination station, a travel
 * date and a class filter, then opens TrainSearchResultActivity. The chosen stations are kept in
 * the "TrainSearch" preferences under six keys (key, value and type for each side), so the last
 * pair comes back on the next launch. The static setSourceStation and setDestinationStation write
 * those keys and update the header views through the static instance, so onCreate must have run
 * first. The search form is inflated as the header row of a ListView whose other rows are recent
 * searches. Tapping a recent row refills the form and starts a search at once.
 */
package com.bradevik.lite.trainbooking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bradevik.lite.DatePickerFragment;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.LocaleHelper;
import com.bradevik.lite.helpers.Helper;
import com.bradevik.lite.helpers.Utils;
import com.bradevik.lite.helpers.RecentSearchDatabase;
import com.bradevik.lite.multimodal.activities.StationCityListActivity;
import com.bradevik.lite.multimodal.models.StationCityListItem;
import com.bradevik.lite.trainbooking.helpers.RecentSearchAdapter;
import com.bradevik.lite.trainbooking.model.TrainFilterParam;
import com.bradevik.models.RecentSearchModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class TrainsSearchActivity extends AppCompatActivity {


	/**
	 * Set in onCreate to the activity created most recently; the static setters, onNewIntent and
	 * the save task all reach views and context through it.
	 */
	public static TrainsSearchActivity instance;
	DatePickerFragment datePicker;
	View headerView;
	ListView recentListView;
	TextView departDateView;
	/**
	 * Pattern for the visible date label, giving the two-digit day, full month name and full
	 * weekday in the default locale.
	 */
	final SimpleDateFormat dateFormatLong = new SimpleDateFormat("dd MMMM, EEEE");
	final SimpleDateFormat dateFormatShort = new SimpleDateFormat("dd-MM-yyyy");
	/**
	 * Filled by the search click just before they are read back into the result intent extras.
	 */
	private String fromStnCode, toStnCode, doj;
	/**
	 * Mirror the class radio last clicked; each radio handler sets one of the three to true and
	 * the other two to false.
	 */
	private boolean bothFilter = true, acFilter=false, nonAcFilter= false;
	/**
	 * Sent as the "filterParam" extra; every radio click replaces it with a fresh instance before
	 * setting only the flags for that choice.
	 */
	public TrainFilterParam filterParam;

	/**
	 * Fills the header from the six stored preference strings; it must run after headerView is
	 * inflated and instance is set.
	 */
	private void restoreSavedSearch() {


		final SharedPreferences sharedPref = getSharedPreferences("TrainSearch", Context.MODE_PRIVATE);

		String sourceKey = sharedPref.getString("sourceKey", "");
		String sourceValue = sharedPref.getString("sourceValue", "");
		String sourceType = sharedPref.getString("sourceType", "");
		String destinationKey = sharedPref.getString("destinationKey", "");
		String destinationValue = sharedPref.getString("destinationValue", "");
		String destinationType = sharedPref.getString("destinationType", "");

		// Parsed as (both types empty) OR (values equal ignoring case), so a stored pair naming
		// the same place on both sides is not shown. With nothing stored, both values are "" and
		// equal, so the method also returns.
		if(sourceType.equals("") && destinationType.equals("") || (sourceValue.equalsIgnoreCase(destinationValue)))
			return;

		// For "stationName" items the shown name is the key up to its first comma, and the code is
		// the last space-separated word of the value, upper-cased; for a value "North Gate NGT"
		// the code becomes "NGT".
		if (sourceType.equalsIgnoreCase("stationName")) {
			String[] tempKey = sourceKey.split(",");
			String[] tempValue = sourceValue.split(" ");
			((TextView) instance.headerView.findViewById(R.id.tvSource)).setText(Utils.formatStationName(tempKey[0]).trim());
			((TextView) instance.headerView.findViewById(R.id.tvSourceCode)).setText(tempValue[tempValue.length - 1].toUpperCase());
		} else {
			// Other types show only the part of the value before the first comma and leave the
			// code view as it was.
			String[] tempValue = sourceValue.split(",");
			((TextView) instance.headerView.findViewById(R.id.tvSource)).setText(Utils.formatStationName(tempValue[0]).trim());
		}

		if (destinationType.equalsIgnoreCase("stationName")) {
			String[] tempKey = destinationKey.split(",");
			String[] tempValue = destinationValue.split(" ");
			((TextView) instance.headerView.findViewById(R.id.tvDestination)).setText(Utils.formatStationName(tempKey[0]).trim());
			((TextView) instance.headerView.findViewById(R.id.tvDestinationCode)).setText(tempValue[tempValue.length - 1].toUpperCase());
		} else {
			String[] tempValue = destinationValue.split(",");
			((TextView) instance.headerView.findViewById(R.id.tvDestination)).setText(Utils.formatStationName(tempValue[0]).trim());
		}

	}

	/**
	 * Puts the message under the "Error" key and hands it to AppController; any exception is
	 * printed and swallowed so a logging failure cannot break the search click.
	 */
	private void logErrorEvent(String event, String error) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("Error", error);
			AppController.getInstance().logEvent(event, bundle, true);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Uses commit, which writes synchronously, so restoreSavedSearch and the swap handler read the
	 * new values straight after.
	 */
	public static void setDestinationStation(StationCityListItem item){
		final SharedPreferences sharedPref = instance.getSharedPreferences("TrainSearch", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("destinationKey", item.getKey());
		editor.putString("destinationValue",item.getValue());
		editor.putString("destinationType",item.getType());
		editor.commit();



		// Same parsing as restoreSavedSearch: the name comes from the key before the comma, the
		// code is the last word of the value.
		if(item.getType().equalsIgnoreCase("stationName")) {
			String[] tempKey = item.getKey().split(",");
			String[] tempValue = item.getValue().split(" ");
			((TextView )instance.headerView.findViewById(R.id.tvDestination)).setText(Utils.formatStationName(tempKey[0]).trim());
			((TextView)instance.headerView.findViewById(R.id.tvDestinationCode)).setText(tempValue[tempValue.length-1].toUpperCase());
		}else{
			String[] tempValue = item.getValue().split(",");
			((TextView)instance.headerView.findViewById(R.id.tvDestination)).setText(Utils.formatStationName(tempValue[0]).trim());
		}
	}

	/**
	 * Mirror of setDestinationStation for the source side, writing the "source*" keys and the
	 * tvSource and tvSourceCode views.
	 */
	public static void setSourceStation(StationCityListItem item){
		final SharedPreferences sharedPref = instance.getSharedPreferences("TrainSearch", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("sourceKey", item.getKey());
		editor.putString("sourceValue",item.getValue());
		editor.putString("sourceType",item.getType());
		editor.commit();



		if(item.getType().equalsIgnoreCase("stationName")) {
			String[] tempKey = item.getKey().split(",");
			String[] tempValue = item.getValue().split(" ");
			((TextView )instance.headerView.findViewById(R.id.tvSource)).setText(Utils.formatStationName(tempKey[0]).trim());
			((TextView)instance.headerView.findViewById(R.id.tvSourceCode)).setText(tempValue[tempValue.length-1].toUpperCase());
		}else{
			String[] tempValue = item.getValue().split(",");
			((TextView)instance.headerView.findViewById(R.id.tvSource)).setText(Utils.formatStationName(tempValue[0]).trim());
		}
	}

	/**
	 * Wires every control in the header plus the search button, which lives in the activity layout
	 * rather than in headerView; onCreate calls it after the header is inflated.
	 */
	private void bindListeners(){

		LinearLayout fromLayout = headerView.findViewById(R.id.LayoutFrom);
		fromLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The "TextField" extra tells the station list which side is being picked;
				// "sourceTv" here and "destinationTv" below.
				Intent intent = new Intent(getApplicationContext(),StationCityListActivity.class);
				intent.putExtra("TextField","sourceTv");
				intent.putExtra("Activity","TrainsSearchActivity");
				startActivity(intent);
			}
		});

		LinearLayout toLayout = headerView.findViewById(R.id.LayoutTo);
		toLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),StationCityListActivity.class);
				intent.putExtra("TextField","destinationTv");
				intent.putExtra("Activity","TrainsSearchActivity");
				startActivity(intent);
			}
		});

		LinearLayout departDateLayout = headerView.findViewById(R.id.llDepartDate);
		departDateView = headerView.findViewById(R.id.tvDepartDate);
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat format1 = new SimpleDateFormat("EEE,dd MMM yyyy");
		String formatted = format1.format(calendar.getTime());


		// The label starts at today's date, and datePicker is given this same view to update when
		// a date is chosen.
		departDateView.setText(dateFormatLong.format(calendar.getTime().getTime()));

		datePicker = new DatePickerFragment();
		datePicker.setCallerName("TrainSearch");
		datePicker.setDateView(departDateView);
		departDateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shows the picker only when it is not already added, so a quick second tap does
				// not add a second fragment.
				if(datePicker == null || !datePicker.isAdded())
					datePicker.show(getSupportFragmentManager(), "datePicker");

			}
		});


		((RadioButton)headerView.findViewById(R.id.radioToday)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

				// The radios are unchecked by hand because each listener clears the other. Picking
				// Today resets both the label and the picker to the current time.
				if(isChecked==true) {
					departDateView.setText(dateFormatLong.format(Calendar.getInstance().getTime()));
					datePicker.setDate(Calendar.getInstance().getTime());
					((RadioButton)headerView.findViewById(R.id.radioTommro)).setChecked(false);
				}
			}
		});

		((RadioButton)headerView.findViewById(R.id.radioTommro)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if(isChecked== true) {
					// Calendar.add rolls over month and year, so the last day of a month plus one
					// gives the first day of the next.
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.DATE, 1);
					datePicker.setDate(calendar.getTime());
					departDateView.setText(dateFormatLong.format(calendar.getTime()));
					((RadioButton)headerView.findViewById(R.id.radioToday)).setChecked(false);
				}
			}
		});

		((RadioButton)headerView.findViewById(R.id.radioToday)).setChecked(true);

		final ImageView exchangeView = headerView.findViewById(R.id.imageExchangeSD);
		exchangeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The later setRepeatCount(0) overrides INFINITE, so the rotation plays
						// once per tap.
						Animation rotationAnimation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_rotate);
						rotationAnimation1.setRepeatCount(Animation.INFINITE);
						rotationAnimation1.setRepeatCount(0);
						exchangeView.startAnimation(rotationAnimation1);

					}});

				TextView tvSource = headerView.findViewById(R.id.tvSource);
				TextView tvDstn = headerView.findViewById(R.id.tvDestination);
				TextView tvSrcCode = headerView.findViewById(R.id.tvSourceCode);
				TextView tvDstnCode = headerView.findViewById(R.id.tvDestinationCode);

				// Swaps the visible names and codes, then swaps the six stored strings as well.
				// This keeps preferences matching the screen, so restoreSavedSearch later shows
				// the swapped pair.
				String src = tvSource.getText().toString();
				String dstn = tvDstn.getText().toString();
				String srcCode = tvSrcCode.getText().toString();
				String dstnCode = tvDstnCode.getText().toString();

				tvSource.setText(dstn);
				tvDstn.setText(src);
				tvSrcCode.setText(dstnCode);
				tvDstnCode.setText(srcCode);

				SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("TrainSearch", Context.MODE_PRIVATE);

				String sourceKey = sharedPref.getString("sourceKey", "");
				String sourceValue = sharedPref.getString("sourceValue", "");
				String sourceType = sharedPref.getString("sourceType", "");
				String destinationKey = sharedPref.getString("destinationKey", "");
				String destinationValue = sharedPref.getString("destinationValue", "");
				String destinationType = sharedPref.getString("destinationType", "");

				SharedPreferences.Editor editor = sharedPref.edit();

				editor.putString("destinationKey", sourceKey);
				editor.putString("destinationValue", sourceValue);
				editor.putString("destinationType", sourceType);
				editor.putString("sourceKey", destinationKey);
				editor.putString("sourceValue", destinationValue);
				editor.putString("sourceType",destinationType);

				editor.commit();


			}
		});

		Button searchButton = findViewById(R.id.ticketSearchButton);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				TextView tvSource = headerView.findViewById(R.id.tvSource);
				TextView tvDstn = headerView.findViewById(R.id.tvDestination);
				TextView tvSrcCode = headerView.findViewById(R.id.tvSourceCode);
				TextView tvDstnCode = headerView.findViewById(R.id.tvDestinationCode);

				// Checks run in order: network, source, destination, equal codes. Each failure
				// logs a "TrainSearchFailed" event with the message, shows a toast and stops the
				// search.
				String src = tvSource.getText().toString().trim();
				String dstn = tvDstn.getText().toString().trim();
				String srcCode = tvSrcCode.getText().toString().trim();
				String dstnCode = tvDstnCode.getText().toString().trim();

				Date selectedDate = datePicker.getSelectedDate();

				if (!Helper.isNetworkAvailable(getApplicationContext())) {
					String message = getApplicationContext().getResources().getString(R.string.no_internet_connection_text);
					showSearchError(TrainsSearchActivity.this,"TrainSearchFailed", message);
					Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
					return;
				}

				// Tests the untrimmed text; an empty name or one equal to the dotted placeholder
				// text counts as missing.
				if (!(tvSource.getText().toString().length() >= 1) || tvSource.getText().toString().equals("............")) {
					String message = getApplicationContext().getResources().getString(R.string.sourcemissing);
					showSearchError(TrainsSearchActivity.this,"TrainSearchFailed", message);
					Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.sourcemissing), Toast.LENGTH_SHORT).show();
					return;
				}

				if (!(tvDstn.getText().toString().length() >= 1) || tvDstn.getText().toString().equals("............")) {
					String message = getApplicationContext().getResources().getString(R.string.destinationmissing);
					showSearchError(TrainsSearchActivity.this,"TrainSearchFailed", message);
					Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.destinationmissing), Toast.LENGTH_SHORT).show();
					return;
				}

				// Compares the trimmed codes, so two empty code views also count as the same
				// station.
				if (srcCode.equals(dstnCode)) {
					String message = getApplicationContext().getResources().getString(R.string.sourcedestinationsame);
					showSearchError(TrainsSearchActivity.this,"TrainSearchFailed", message);
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.sourcedestinationsame), Toast.LENGTH_SHORT).show();
					return;
				}


				// Stores the codes and the picked date as two-digit day-month-year, then reads
				// them straight back as intent extras.
				DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
				setFromStnCode(TrainsSearchActivity.this, srcCode);
				setToStnCode(TrainsSearchActivity.this, dstnCode);
				setDoj(TrainsSearchActivity.this, dateFormat.format(selectedDate));

				// "ToStncode" is spelled with a lower-case c, and the receiving activity must read
				// that exact key.
				Intent intent = new Intent(TrainsSearchActivity.this, TrainSearchResultActivity.class);
				intent.putExtra("Source", src + " " + srcCode);
				intent.putExtra("Destination", dstn + " " + dstnCode);
				intent.putExtra("FromStnCode", getFromStnCode(TrainsSearchActivity.this));
				intent.putExtra("ToStncode", getToStnCode(TrainsSearchActivity.this));
				intent.putExtra("Doj", getDoj(TrainsSearchActivity.this));
				intent.putExtra("filterParam", filterParam);
				startActivity(intent);

				// The recent search is stored with a year-month-day date, which the recent-row
				// click parses back with the same pattern.
				SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");

				final RecentSearchModel searchModel = new RecentSearchModel(getFromStnCode(TrainsSearchActivity.this), getToStnCode(TrainsSearchActivity.this), src, dstn, dateFormat1.format(selectedDate), "GN", "ZZ");

				// A new task is created on each click because an AsyncTask instance can be
				// executed only once; the database write happens off the UI thread.
				new SaveRecentSearchTask().execute(searchModel);
			}
		});
	}

	/**
	 * Checks Today or Tomorrow when the date falls on one of those days, otherwise clears both.
	 * Checking a radio fires its listener, which resets the picker to the current time of that
	 * day.
	 */
	public void selectDateRadio(Date searchDate){
		try{
			DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
			Date todayDate = Calendar.getInstance().getTime();
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, 1);
			Date tommorow = calendar.getTime();
			try {
				// A format-then-parse round trip through the day-month-year pattern drops the time
				// of day, so equals compares whole days. For example, a time of 18:30 today
				// becomes today at 00:00 and matches todayDate.
				searchDate = dateFormat.parse(dateFormat.format(searchDate));
				todayDate =dateFormat.parse(dateFormat.format(todayDate));
				tommorow = dateFormat.parse(dateFormat.format(tommorow));
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(searchDate.equals(todayDate))
				((RadioButton)headerView.findViewById(R.id.radioToday)).setChecked(true);
			else if(searchDate.equals(tommorow))
				((RadioButton)headerView.findViewById(R.id.radioTommro)).setChecked(true);
			else {
				((RadioButton)headerView.findViewById(R.id.radioToday)).setChecked(false);
				((RadioButton)headerView.findViewById(R.id.radioTommro)).setChecked(false);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}



	@Override
	protected void attachBaseContext(Context base) {

		// The context returned by LocaleHelper.applyLocale becomes the activity's base, so its
		// resources and strings follow that locale.
		super.attachBaseContext(LocaleHelper.applyLocale(base));

	}
	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Order matters here: instance and headerView must exist before restoreSavedSearch and
	 * bindListeners use them. onNewIntent runs last so launch extras override the restored
	 * stations.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_search_activity);
		instance = this;

		Toolbar toolbar = findViewById(R.id.scheduleinfotoolbar);
		TextView tv = toolbar.findViewById(R.id.toolbar_title);
		tv.setText(getResources().getString(R.string.Train_Search));
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setContentInsetStartWithNavigation(0);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onBackPressed();
			}
		});

		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return onOptionsItemSelected(item);
			}
		});

		recentListView = findViewById(R.id.recentListView);
		LayoutInflater inflater = (LayoutInflater) instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with the list as parent only for layout params, without attaching;
		// addHeaderView then makes it list position 0.
		headerView = inflater.inflate(R.layout.train_search_header, recentListView, false);

		recentListView.addHeaderView(headerView);
		recentListView.setAdapter(null);

		restoreSavedSearch();

		bindListeners();


		RecentSearchDatabase searchDatabase;
		searchDatabase = new RecentSearchDatabase(instance);
		try {
			// The rows are read, the database is closed and the list is reversed, so they show in
			// the opposite order from getRecentSearches.
			final ArrayList recentSearches = searchDatabase.getRecentSearches();
			searchDatabase.close();
			Collections.reverse(recentSearches);
			final RecentSearchAdapter recentSearchAdapter = new RecentSearchAdapter(TrainsSearchActivity.this, recentSearches);
			recentListView.setAdapter(recentSearchAdapter);
			recentListView.setDivider(null);

			recentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
					try {
						// position 0 is the header view
						RecentSearchModel model = (RecentSearchModel) recentSearches.get(position - 1);

						DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");


						DateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
						Date selectedDate = new Date();
						Date todayDate = Calendar.getInstance().getTime();
						try {
							selectedDate = dateFormat1.parse(model.date);
							todayDate = dateFormat1.parse(dateFormat1.format(Calendar.getInstance().getTime()));

						} catch (ParseException e) {
							e.printStackTrace();
						}

						String date = "";
						// The date sent as "Doj" is today when the stored date is today or
						// earlier, otherwise the stored date. The picker and label below still get
						// the stored date, even when it is in the past.
						if (todayDate.compareTo(selectedDate) >= 0) {

							dateFormat = new SimpleDateFormat("dd-MM-yyyy");
							date = dateFormat.format(todayDate);

						} else {
							date = dateFormat.format(selectedDate);
						}


						// The two strings are shaped the way setSourceStation parses them: name,
						// space, code, and name followed by a comma. The call also writes them to
						// preferences.
						setSourceStation(new StationCityListItem("stationName", model.sourceName + " " + model.fromStnCode, model.sourceName + ", "));
						setDestinationStation(new StationCityListItem("stationName", model.destinationName + " " + model.toStnCode, model.destinationName + ", "));
						datePicker.setDate(selectedDate);
						departDateView.setText(dateFormatLong.format(selectedDate));
						selectDateRadio(selectedDate);


						Intent intent = new Intent(TrainsSearchActivity.instance, TrainSearchResultActivity.class);
						intent.putExtra("Source", model.sourceName + " " + model.fromStnCode);
						intent.putExtra("Destination", model.destinationName + " " + model.toStnCode);
						intent.putExtra("FromStnCode", model.fromStnCode);
						intent.putExtra("ToStncode", model.toStnCode);
						intent.putExtra("Doj", date);
						intent.putExtra("filterParam", instance.filterParam);
						startActivity(intent);


					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// The "recent" heading is shown only when the adapter has at least one row.
			if(recentSearchAdapter.getCount()>0){
				((View)headerView.findViewById(R.id.recentHeading)).setVisibility(View.VISIBLE);
			}else{
				(headerView.findViewById(R.id.recentHeading)).setVisibility(View.GONE);
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}

		// Builds the class filter as a bottom sheet holding three radio buttons; each click
		// handler clears the other two itself.
		final CheckBox filterCheck = headerView.findViewById(R.id.checkFilterClass);
		filterParam = new TrainFilterParam();
		final View popUpView = getLayoutInflater().inflate(R.layout.train_class_filter, null); // inflating popup layout
		final RadioButton bothRadio = popUpView.findViewById(R.id.radioBoth);
		final RadioButton acRadio = (RadioButton)popUpView. findViewById(R.id.radioAC);
		final RadioButton nonAcRadio = popUpView.findViewById(R.id.radioNonAC);
		final ImageView closeImg = popUpView.findViewById(R.id.imgClose);

		bothRadio.setChecked(true);
		bothRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// "Both" leaves a fresh TrainFilterParam with no flags set by this code.
				if(bothRadio.isChecked()){
					setBothFilter(TrainsSearchActivity.this, true);
					setAcFilter(TrainsSearchActivity.this, false);
					setNonAcFilter(TrainsSearchActivity.this, false);
					filterParam = new TrainFilterParam();
					acRadio.setChecked(false);
					nonAcRadio.setChecked(false);
					filterCheck.setText(bothRadio.getText());
				}
			}
		});

		acRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(acRadio.isChecked()){
					setBothFilter(TrainsSearchActivity.this, false);
					setAcFilter(TrainsSearchActivity.this, true);
					setNonAcFilter(TrainsSearchActivity.this, false);
					filterParam = new TrainFilterParam();
					filterParam.acClassFlag1 = true;
					filterParam.acClassFlag2 = true;
					filterParam.acClassFlag3 = true;
					filterParam.acClassFlag4 = true;
					bothRadio.setChecked(false);
					nonAcRadio.setChecked(false);
					filterCheck.setText(acRadio.getText());
				}
			}
		});

		nonAcRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(nonAcRadio.isChecked()){
					setBothFilter(TrainsSearchActivity.this, false);
					setAcFilter(TrainsSearchActivity.this, false);
					setNonAcFilter(TrainsSearchActivity.this, true);
					filterParam = new TrainFilterParam();
					filterParam.nonAcClassFlag1 = true;
					filterParam.nonAcClassFlag2 = true;
					filterParam.nonAcClassFlag3 = true;
					acRadio.setChecked(false);
					bothRadio.setChecked(false);
					filterCheck.setText(nonAcRadio.getText());
				}
			}
		});



		// Tapping outside the sheet dismisses it, as does the close image.
		final com.google.android.material.bottomsheet.BottomSheetDialog filterDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this, R.style.FullDialog);

		filterDialog.setContentView(popUpView);
		filterDialog.setCanceledOnTouchOutside(true);
		filterCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filterDialog.show();
				// The close listener is assigned again on every show; the effect is the same each
				// time.
				closeImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						filterDialog.dismiss( );
					}
				});
				// A CheckBox toggles before onClick runs, so forcing it checked keeps it checked
				// after every tap.
				filterCheck.setChecked(true);
			}
		});

		// Handles the launching intent through the same path as later intents, so station extras
		// in it fill the form.
		onNewIntent(getIntent());

	}

	/**
	 * All four station extras must be present, or nothing changes. Only the views are updated, not
	 * the stored preferences, and a toast then asks the user to pick a date.
	 */
	@Override
	public void onNewIntent(Intent intent){
		String src_name = intent.getStringExtra("fromStnName");
		String src_code = intent.getStringExtra("fromStnCode");
		String dstn_name = intent.getStringExtra("toStnName");
		String dstn_code = intent.getStringExtra("toStnCode");
		if (src_name == null || src_code == null || dstn_name == null || dstn_code == null)return;

		((TextView)instance.headerView.findViewById(R.id.tvSource)).setText(src_name.trim());
		((TextView)instance.headerView.findViewById(R.id.tvSourceCode)).setText(src_code.trim().toUpperCase());
		((TextView)instance.headerView.findViewById(R.id.tvDestination)).setText(dstn_name.trim());
		((TextView)instance.headerView.findViewById(R.id.tvDestinationCode)).setText(dstn_code.toUpperCase());
		Toast.makeText(instance,getResources().getString(R.string.select_date),Toast.LENGTH_LONG).show();

	}

	/**
	 * Opens the database through the static instance, adds only the first model passed, and closes
	 * it; the returned string is not used by the shown code.
	 */
	private class SaveRecentSearchTask extends AsyncTask<RecentSearchModel, Void, String> {

		@Override
		protected String doInBackground(RecentSearchModel... saveItem) {

			RecentSearchDatabase searchDatabase;
			searchDatabase = new RecentSearchDatabase(TrainsSearchActivity.instance);
			searchDatabase.addRecentSearch(saveItem[0]);
			searchDatabase.close();

			return "Executed";
		}
	}

	/**
	 * These static helpers reach the private fields through an explicit activity argument; the
	 * search click uses them for the codes and date, the radio handlers for the filter flags.
	 */
	static void setNonAcFilter(TrainsSearchActivity trainsSearchActivity, boolean enabled) {
		trainsSearchActivity.nonAcFilter = enabled;
	}

	/**
	 * Only logs the event; the toast is shown by each caller.
	 */
	static void showSearchError(TrainsSearchActivity trainsSearchActivity, String eventName, String message) {
		trainsSearchActivity.logErrorEvent(eventName, message);
	}

	static String getDoj(TrainsSearchActivity activity) {
		return activity.doj;
	}

	static String getFromStnCode(TrainsSearchActivity activity) {
		return activity.fromStnCode;
	}

	static String getToStnCode(TrainsSearchActivity activity) {
		return activity.toStnCode;
	}

	static void setDoj(TrainsSearchActivity activity, String date) {
		activity.doj = date;
	}

	static void setFromStnCode(TrainsSearchActivity activity, String code) {
		activity.fromStnCode = code;
	}

	static void setToStnCode(TrainsSearchActivity activity, String code) {
		activity.toStnCode = code;
	}

	static void setBothFilter(TrainsSearchActivity activity, boolean enabled) {
		activity.bothFilter = enabled;
	}

	static void setAcFilter(TrainsSearchActivity activity, boolean enabled) {
		activity.acFilter = enabled;
	}
}
