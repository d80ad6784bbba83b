/*
 * Shows six stacked month calendars, starting with the current month, and lets the user pick a
 * departure date within 124 days of today, either by tapping a day or by voice, then returns the
 * picked date to the caller as the activity result. onCreate inflates the layout and works out the
 * five following months. The first onResume then runs setupCalendars, which marks the selectable
 * days, computes maxDate, highlights the preselected date and attaches the fragments. After that,
 * loadHolidays fetches holidays from a 30-day SharedPreferences cache or from the network and
 * hands them to applyHolidays, which colours those days and lists them under each month.
 * monthToCalendarIndex, minDate, maxDate and selectedDate are shared by these steps, so
 * setupCalendars must run before any holidays are applied.
 */
package com.bradevik.lite.trainbooking;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppConstants;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppData;
import com.bradevik.lite.app.LocaleHelper;
import com.bradevik.lite.helpers.VoiceDateHandler;
import com.google.android.material.snackbar.Snackbar;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class DateSelectionActivity extends FragmentActivity {

    /**
     * Request code passed to startActivityForResult for speech input; onActivityResult handles
     * only results carrying this code.
     */
    private static final int VOICE_RECOGNITION = 111;

    /**
     * One fragment per month, in order: slot 1 shows the current month and slot 6 shows five
     * months ahead. The same slot numbers are used in monthToCalendarIndex, addHolidayView and the
     * calendar1..calendar6 and holidays1..holidays6 view ids.
     */
    CaldroidFragment calendar1 = new CaldroidFragment();
    CaldroidFragment calendar2 = new CaldroidFragment();
    CaldroidFragment calendar3 = new CaldroidFragment();
    CaldroidFragment calendar4 = new CaldroidFragment();
    CaldroidFragment calendar5 = new CaldroidFragment();
    CaldroidFragment calendar6 = new CaldroidFragment();

    /**
     * Maps a zero-based Calendar.MONTH value to a calendar slot from 1 to 6, filled in
     * setupCalendars. The six months are consecutive, so no key repeats. The year is not part of
     * the key, so a holiday in the same month of another year finds the same slot.
     */
    LinkedHashMap<Integer, Integer> monthToCalendarIndex = new LinkedHashMap<>();

    /**
     * minDate is today with its HOUR, MINUTE, SECOND and MILLISECOND fields zeroed, and maxDate is
     * the last day marked selectable. Both are set in setupCalendars and read by applyHolidays to
     * pick the disabled holiday background.
     */
    Calendar minDate = Calendar.getInstance();
    Calendar maxDate = Calendar.getInstance();

    /**
     * Holds the date passed in through the "selectedDate" extra, or the moment the activity was
     * created if there is none. applyHolidays compares only its day and month.
     */
    Calendar selectedDate = Calendar.getInstance();
    Calendar today = Calendar.getInstance();
    /**
     * Each field starts as now and is moved forward 1 to 5 months in onCreate. Calendar.add clamps
     * the day to the target month, so a start on the 31st of January gives monthPlus1 on the last
     * day of February.
     */
    Calendar monthPlus1 = Calendar.getInstance();
    Calendar monthPlus2 = Calendar.getInstance();
    Calendar monthPlus3 = Calendar.getInstance();
    Calendar monthPlus4 = Calendar.getInstance();
    Calendar monthPlus5 = Calendar.getInstance();

    ImageView icon;
    /**
     * Guards onResume so the calendars are built and holidays loaded only once per activity
     * instance, even though onResume runs again each time the screen returns.
     */
    private boolean calendarsInitialized;

    /**
     * Fixes the fragment to the month of the given calendar through its arguments. It then limits
     * selection to the span from now to 124 days ahead and installs the shared listener. For
     * example, starting on March 1 the fragment's limit is July 3: 30 days to March 31, then 30,
     * 31 and 30 more to June 30, then 3 more.
     */
    private void configureCalendar(CaldroidFragment fragment, Calendar calendar) {
        fragment.setArguments(buildCalendarArgs(calendar));
        // This local variable hides the maxDate field, so the field is left for setupCalendars to
        // compute.
        Calendar maxDate = Calendar.getInstance();
        fragment.setMinDate(maxDate.getTime());
        maxDate.add(Calendar.DAY_OF_MONTH, 124);
        fragment.setMaxDate(maxDate.getTime());
        setCalendarListener(fragment);
    }

    /**
     * Each JSON entry needs dayOfMonth, a 1-based month and year. The month picks the slot through
     * monthToCalendarIndex. The day then gets the selected background if it matches selectedDate
     * by day and month, the disabled one if it falls outside minDate..maxDate, and the enabled one
     * otherwise. A text row is added only when the holiday's year equals the year of that slot's
     * month, so holidays from another year still get a background but are not listed.
     */
    private void applyHolidays(JSONArray holidays) {
        // A single Calendar is reused for every entry, and every date and time field is
        // overwritten each time round.
        Calendar date = Calendar.getInstance();

        for (int i = 0; i < holidays.length(); i++) {
            // 999 matches no case, so an entry whose month has no slot is skipped without being
            // drawn or listed.
            int holidayType = 999;
            try {
                int dayOfMonth = holidays.getJSONObject(i).getInt("dayOfMonth");
                int month = holidays.getJSONObject(i).getInt("month");
                int year = holidays.getJSONObject(i).getInt("year");
                date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Converts the feed's 1-based month to Calendar's zero-based one, for example 3
                // becomes Calendar.MARCH (2). The slot lookup below needs the same adjustment.
                date.set(Calendar.MONTH, month - 1);
                date.set(Calendar.YEAR, year);
                date.set(Calendar.HOUR, 0);
                date.set(Calendar.MINUTE, 0);
                date.set(Calendar.SECOND, 0);
                date.set(Calendar.MILLISECOND, 0);
                try {
                    // get returns null for a month outside the six-month window, and unboxing that
                    // null throws. The catch keeps holidayType at 999.
                    holidayType = monthToCalendarIndex.get(month - 1);
                } catch (Exception e) {
                }
                switch (holidayType) {
                    case 1:
                        // The year is not compared, so a holiday on the same day and month as
                        // selectedDate in a different year also takes the selected background.
                        if (date.get(Calendar.DATE) == selectedDate.get(Calendar.DATE) && date.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)) {
                            calendar1.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_holiday_selected_background), date.getTime());
                        } else if (date.before(minDate) || date.after(maxDate)) {
                            calendar1.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_holiday_disabled_background), date.getTime());
                        } else {
                            calendar1.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_holiday_enabled_background), date.getTime());
                        }
                        // refreshView is called after each single-date change so the new
                        // background shows on a fragment that is already displayed.
                        calendar1.refreshView();
                        if (date.get(Calendar.YEAR) == today.get(Calendar.YEAR))
                            addHolidayView(1, date, holidays.getJSONObject(i).getString("name"));
                        break;
                    case 2:
                        if (date.get(Calendar.DATE) == selectedDate.get(Calendar.DATE) && date.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)) {
                            calendar2.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_holiday_selected_background), date.getTime());
                        } else if (date.before(minDate) || date.after(maxDate)) {
                            calendar2.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_holiday_disabled_background), date.getTime());
                        } else {
                            calendar2.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_holiday_enabled_background), date.getTime());
                        }
                        calendar2.refreshView();
                        if (date.get(Calendar.YEAR) == monthPlus1.get(Calendar.YEAR))
                            addHolidayView(2, date, holidays.getJSONObject(i).getString("name"));
                        break;
                    case 3:
                        if (date.get(Calendar.DATE) == selectedDate.get(Calendar.DATE) && date.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)) {
                            calendar3.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_holiday_selected_background), date.getTime());
                        } else if (date.before(minDate) || date.after(maxDate)) {
                            calendar3.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_holiday_disabled_background), date.getTime());
                        } else {
                            calendar3.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_holiday_enabled_background), date.getTime());
                        }
                        calendar3.refreshView();
                        if (date.get(Calendar.YEAR) == monthPlus2.get(Calendar.YEAR))
                            addHolidayView(3, date, holidays.getJSONObject(i).getString("name"));
                        break;
                    case 4:
                        if (date.get(Calendar.DATE) == selectedDate.get(Calendar.DATE) && date.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)) {
                            calendar4.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_holiday_selected_background), date.getTime());
                        } else if (date.before(minDate) || date.after(maxDate)) {
                            calendar4.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_holiday_disabled_background), date.getTime());
                        } else {
                            calendar4.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_holiday_enabled_background), date.getTime());
                        }
                        calendar4.refreshView();
                        if (date.get(Calendar.YEAR) == monthPlus3.get(Calendar.YEAR))
                            addHolidayView(4, date, holidays.getJSONObject(i).getString("name"));
                        break;
                    case 5:
                        if (date.get(Calendar.DATE) == selectedDate.get(Calendar.DATE) && date.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)) {
                            calendar5.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_holiday_selected_background), date.getTime());
                        } else if (date.before(minDate) || date.after(maxDate)) {
                            calendar5.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_holiday_disabled_background), date.getTime());
                        } else {
                            calendar5.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_holiday_enabled_background), date.getTime());
                        }
                        calendar5.refreshView();
                        if (date.get(Calendar.YEAR) == monthPlus4.get(Calendar.YEAR))
                            addHolidayView(5, date, holidays.getJSONObject(i).getString("name"));
                        break;
                    case 6:
                        if (date.get(Calendar.DATE) == selectedDate.get(Calendar.DATE) && date.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)) {
                            calendar6.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_holiday_selected_background), date.getTime());
                        } else if (date.before(minDate) || date.after(maxDate)) {
                            calendar6.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_holiday_disabled_background), date.getTime());
                        } else {
                            calendar6.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_holiday_enabled_background), date.getTime());
                        }
                        calendar6.refreshView();
                        if (date.get(Calendar.YEAR) == monthPlus5.get(Calendar.YEAR))
                            addHolidayView(6, date, holidays.getJSONObject(i).getString("name"));
                        break;

                }
            } catch (Exception e) {
                // A failure on one entry, such as a missing key, skips only that entry, and the
                // loop carries on with the rest.
                e.printStackTrace();
            }
        }
    }

    /**
     * Any tap on an enabled day ends the activity at once through returnSelectedDate; there is no
     * separate confirm step. onCaldroidViewCreated restyles the header of each fragment once its
     * view exists, which is the earliest point its title and buttons can be reached.
     */
    private void setCalendarListener(final CaldroidFragment fragment) {
        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(final Date date, final View view) {
                returnSelectedDate(date, true, "success");
            }

            @Override
            public void onCaldroidViewCreated() {
                // Swipe and navigation are turned off in buildCalendarArgs, and the arrow buttons
                // are hidden as well, so each fragment stays on its own month.
                fragment.getLeftArrowButton().setVisibility(View.GONE);
                TextView tv1 = fragment.getMonthTitleTextView();
                tv1.setTextColor(Color.parseColor("#666666"));
                tv1.setTextSize(15);
                tv1.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                tv1.setPadding(30, 30, 30, 30);

                // Title case the month title
                String[] monthText = tv1.getText().toString().split(" ");
                StringBuilder sb = new StringBuilder();
                int count = 0;
                if (monthText[count].length() > 0) {
                    sb.append(Character.toUpperCase(monthText[count].charAt(0)) + monthText[count].subSequence(1, monthText[count].length()).toString().toLowerCase());
                    count++;
                    while (count < monthText.length) {
                        sb.append(" ");
                        sb.append(Character.toUpperCase(monthText[count].charAt(0)) + monthText[count].subSequence(1, monthText[count].length()).toString().toLowerCase());
                        count++;
                    }
                }
                tv1.setText(sb.toString());
                fragment.getRightArrowButton().setVisibility(View.GONE);
                fragment.getWeekdayGridView().setVisibility(View.GONE);
            }
        };
        fragment.setCaldroidListener(listener);
    }

    /**
     * Asks for free-form US English speech. The recognizer's reply comes back to onActivityResult
     * under VOICE_RECOGNITION. A device with no activity for this intent gets a toast instead of a
     * crash.
     */
    private void startVoiceRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        try {
            startActivityForResult(intent, VOICE_RECOGNITION);
        } catch (ActivityNotFoundException e) {
            Toast t = Toast.makeText(getApplicationContext(), "Opps! Your device doesn't support Speech to Text", Toast.LENGTH_SHORT);
            t.show();
        }
    }

    /**
     * Marks days startDate..endDate of the given month (zero-based) and year as selectable, with
     * the enabled background and GREY_6 text. Every day of the previous and next months is
     * disabled and drawn in white, which hides the spill-over days shown at the edges of the month
     * grid. Days of this month outside the range are not put into any of the three collections.
     */
    private void markDateRange(CaldroidFragment fragmentToMark, int startDate, int endDate, int month, int year) {
        Calendar monthMax = Calendar.getInstance();
        Calendar prevMonthMax = Calendar.getInstance();
        Calendar nextMonthMax = Calendar.getInstance();

        // The day is set to 1 before the copies are made, so moving the copies by a month never
        // clamps or rolls over from a long month into a short one.
        monthMax.set(Calendar.DATE, 1);
        monthMax.set(Calendar.MONTH, month);
        monthMax.set(Calendar.YEAR, year);

        prevMonthMax.setTime(monthMax.getTime());
        nextMonthMax.setTime(monthMax.getTime());

        // January and December cross a year boundary. For month 0 the previous month is December
        // of year - 1, and for month 11 the next month is January of year + 1. Other months just
        // add or subtract one month within the same year.
        if (month == 0) {
            prevMonthMax.set(Calendar.MONTH, 11);
            prevMonthMax.set(Calendar.YEAR, year - 1);
            nextMonthMax.set(Calendar.MONTH, month + 1);
            nextMonthMax.set(Calendar.YEAR, year);
        } else if (month == 11) {
            prevMonthMax.set(Calendar.MONTH, month - 1);
            prevMonthMax.set(Calendar.YEAR, year);
            nextMonthMax.set(Calendar.MONTH, 0);
            nextMonthMax.set(Calendar.YEAR, year + 1);
        } else {
            prevMonthMax.add(Calendar.MONTH, -1);
            prevMonthMax.set(Calendar.YEAR, year);
            nextMonthMax.add(Calendar.MONTH, +1);
            nextMonthMax.set(Calendar.YEAR, year);
        }

        // dateTextColorMap holds background drawables and dateTextColourMap holds colour resource
        // ids. The two are passed to Caldroid separately below.
        Map<Date, Drawable> dateTextColorMap = new LinkedHashMap<>();
        Map<Date, Integer> dateTextColourMap = new LinkedHashMap<>();
        ArrayList<Date> disableDatesList = new ArrayList<>();

        for (int i = startDate; i <= endDate; i++) {
            monthMax.set(Calendar.DATE, i);
            if (i > monthMax.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                disableDatesList.add(monthMax.getTime());
            } else {
                dateTextColorMap.put(monthMax.getTime(), getResources().getDrawable(R.drawable.dates_enabled_background));
                dateTextColourMap.put(monthMax.getTime(), R.color.GREY_6);
            }
        }

        for (int i = 1; i <= prevMonthMax.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            prevMonthMax.set(Calendar.DATE, i);
            dateTextColourMap.put(prevMonthMax.getTime(), R.color.white);
            disableDatesList.add(prevMonthMax.getTime());
        }

        for (int i = 1; i <= nextMonthMax.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            nextMonthMax.set(Calendar.DATE, i);
            dateTextColourMap.put(nextMonthMax.getTime(), R.color.white);
            disableDatesList.add(nextMonthMax.getTime());
        }

        // All three collections are applied in one pass after they are built. They are set before
        // the fragment is attached in setupCalendars, so its first draw already shows them.
        fragmentToMark.setBackgroundDrawableForDates(dateTextColorMap);
        fragmentToMark.setTextColorForDates(dateTextColourMap);
        fragmentToMark.setDisableDates(disableDatesList);

    }

    /**
     * inflatedView is the root inflated from the stub in onCreate, and holds the calendar
     * containers and the holiday lists. It must exist before setupCalendars or addHolidayView run.
     */
    private ViewStub holidayStub;
    private View inflatedView;

    /**
     * Holidays are cached in the "Holidays" preferences file as a JSON array string under
     * holidayList, with the time of saving under lastUpdatedDate. The cache is used only if it was
     * saved 0 to 30 days ago and the current year is not later than the year it was saved. For
     * example, a list saved 10 days ago in the same year is reused, while one saved 5 days ago in
     * the previous year is fetched again.
     */
    private void loadHolidays() {

        SharedPreferences pref = getApplicationContext().getSharedPreferences("Holidays", Context.MODE_PRIVATE);
        // 0 means nothing has been cached yet. That reads as a year long past, so shouldUpdate
        // becomes true, and the check below also sends this case to the network.
        long lastUpdated = pref.getLong("lastUpdatedDate", 0);
        Calendar lastUpdatedCal = Calendar.getInstance();
        lastUpdatedCal.setTime(new Date(lastUpdated));

        Calendar todayCal = Calendar.getInstance();

        boolean shouldUpdate = false;

        // Cached holidays are reused for up to 30 days within the same year
        try {
            long diff = todayCal.getTime().getTime() - lastUpdatedCal.getTime().getTime();
            long difference = TimeUnit.MILLISECONDS.toDays(diff);

            if (todayCal.get(Calendar.YEAR) <= lastUpdatedCal.get(Calendar.YEAR)) {
                // A negative difference, meaning the saved time is after now, also forces a
                // refetch.
                if (difference >= 0 && difference <= 30) {
                    shouldUpdate = false;
                } else {
                    shouldUpdate = true;
                }
            } else {
                shouldUpdate = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (lastUpdated != 0 && !shouldUpdate) {
            // SERVE FROM CACHE
            String holidaysJson = pref.getString("holidayList", null);
            try {
                JSONArray holidays = new JSONArray(holidaysJson);
                applyHolidays(holidays);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // SERVE FROM LATEST
            String URL = String.format(AppConstants.holidaysUrl, AppData.holidaysUrlParam);
            // The dialog stays up until either the success or the error callback dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.Loading_dates));
            progressDialog.show();
            StringRequest jsonObjReq = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        JSONObject jsonObj = new JSONObject(response);
                        JSONArray holidays = jsonObj.getJSONArray("holidaysNew");
                        // The list and its timestamp are written in two separate edits, with the
                        // list first. The cache is refreshed only after "holidaysNew" has been
                        // read from the response.
                        pref.edit().putString("holidayList", holidays.toString()).apply();
                        pref.edit().putLong("lastUpdatedDate", new Date().getTime()).apply();
                        // This callback runs after setupCalendars, because loadHolidays is only
                        // called after it in onResume. So the slot map and minDate/maxDate are
                        // already in place.
                        applyHolidays(holidays);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error only the dialog is closed. Nothing is cached or applied,
                    // and the next start of the activity tries again.
                    try {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq, "holidays");
        }
    }

    /**
     * Caldroid receives the month 1-based, hence the + 1. Swipe and arrows are turned off so each
     * fragment keeps the month it was built for. Disabled dates are made non-clickable so taps
     * outside the range never reach onSelectDate.
     */
    private Bundle buildCalendarArgs(Calendar calMonth) {
        Bundle args = new Bundle();
        args.putBoolean("showNavigationArrows", false);
        args.putBoolean("enableSwipe", false);
        args.putBoolean("squareTextViewCell", true);
        args.putBoolean("enableClickOnDisabledDates", false);
        args.putInt("themeResource", R.style.CaldroidDefaultDark);
        args.putInt("month", calMonth.get(Calendar.MONTH) + 1);
        args.putInt("year", calMonth.get(Calendar.YEAR));
        return args;
    }

    /**
     * The month argument is a slot number from 1 to 6 and picks that calendar's holiday list. Each
     * call adds one row whose text is a short month name, a two-digit day, " - " and the holiday
     * name. Any other number leaves calendarView null, and the addView call then throws inside the
     * try, so no row is added.
     */
    private void addHolidayView(int month, Calendar calendar, String holidayName) {
        LinearLayout calendarView;
        switch (month) {
            case 1:
                calendarView = inflatedView.findViewById(R.id.holidays1);
                break;
            case 2:
                calendarView = inflatedView.findViewById(R.id.holidays2);
                break;
            case 3:
                calendarView = inflatedView.findViewById(R.id.holidays3);
                break;
            case 4:
                calendarView = inflatedView.findViewById(R.id.holidays4);
                break;
            case 5:
                calendarView = inflatedView.findViewById(R.id.holidays5);
                break;
            case 6:
                calendarView = inflatedView.findViewById(R.id.holidays6);
                break;
            default:
                calendarView = null;
        }
        LayoutInflater factory = getLayoutInflater();
        // The row is inflated without a parent and only attached by addView below.
        final View view = factory.inflate(R.layout.holiday_entry_child_view, null);
        try {
            calendarView.addView(view);
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("MMM dd - ");
            String data = simpleDateformat.format(calendar.getTime()) + holidayName;
            TextView nameTv = view.findViewById(R.id.holiday_name);
            nameTv.setText(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows today's month plus as many following months as the 124-day span reaches, which is the
     * same span configureCalendar uses. dateMarkStartIndex counts the days covered so far from
     * today, and dateMarkRemaining is what is left. For example, from March 1 the counts are 30
     * (March), 60 (April) and 91 (May), leaving 33. June's 30 fits, reaching 121 and leaving 3,
     * which is less than July's 31, so calendar5 marks July 1..3 and maxDate becomes July 3.
     */
    private void setupCalendars() {

        configureCalendar(this.calendar1, today);
        configureCalendar(this.calendar2, monthPlus1);
        configureCalendar(this.calendar3, monthPlus2);
        configureCalendar(this.calendar4, monthPlus3);
        configureCalendar(this.calendar5, monthPlus4);
        configureCalendar(this.calendar6, monthPlus5);

        minDate.setTime(today.getTime());
        minDate.set(Calendar.HOUR, 0);
        minDate.set(Calendar.MINUTE, 0);
        minDate.set(Calendar.SECOND, 0);
        minDate.set(Calendar.MILLISECOND, 0);

        int dateMarkStartIndex = 0;

        markDateRange(calendar1, today.get(Calendar.DAY_OF_MONTH), today.getActualMaximum(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));
        // Today is not counted, matching the 124 days added to now in configureCalendar. On March
        // 1 this adds 31 - 1 = 30.
        dateMarkStartIndex += (today.getActualMaximum(Calendar.DAY_OF_MONTH) - today.get(Calendar.DAY_OF_MONTH));
        monthToCalendarIndex.put(today.get(Calendar.MONTH), 1);

        markDateRange(calendar2, 1, monthPlus1.getActualMaximum(Calendar.DAY_OF_MONTH), monthPlus1.get(Calendar.MONTH), monthPlus1.get(Calendar.YEAR));
        dateMarkStartIndex += monthPlus1.getActualMaximum(Calendar.DAY_OF_MONTH);
        monthToCalendarIndex.put(monthPlus1.get(Calendar.MONTH), 2);

        markDateRange(calendar3, 1, monthPlus2.getActualMaximum(Calendar.DAY_OF_MONTH), monthPlus2.get(Calendar.MONTH), monthPlus2.get(Calendar.YEAR));
        dateMarkStartIndex += monthPlus2.getActualMaximum(Calendar.DAY_OF_MONTH);
        monthToCalendarIndex.put(monthPlus2.get(Calendar.MONTH), 3);
        // Slots 4 to 6 are registered even when their month gets few or no marked days, so
        // holidays there still find a calendar.
        monthToCalendarIndex.put(monthPlus3.get(Calendar.MONTH), 4);
        monthToCalendarIndex.put(monthPlus4.get(Calendar.MONTH), 5);
        monthToCalendarIndex.put(monthPlus5.get(Calendar.MONTH), 6);

        int dateMarkRemaining = 124 - dateMarkStartIndex;
        if (dateMarkRemaining >= monthPlus3.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            markDateRange(calendar4, 1, monthPlus3.getActualMaximum(Calendar.DAY_OF_MONTH), monthPlus3.get(Calendar.MONTH), monthPlus3.get(Calendar.YEAR));
            dateMarkStartIndex += monthPlus3.getActualMaximum(Calendar.DAY_OF_MONTH);
            dateMarkRemaining = 124 - dateMarkStartIndex;
            // This branch is taken only when the fifth month fits entirely in what remains. For
            // example, from January 31 the counts are 0, 28, 59 and 89, leaving 35, which is at
            // least May's 31. calendar5 is then marked with 1..35, and the final 124 - 120 = 4
            // days go to calendar6 as June 1..4.
            if (dateMarkRemaining >= monthPlus4.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                markDateRange(calendar5, 1, dateMarkRemaining, monthPlus4.get(Calendar.MONTH), monthPlus4.get(Calendar.YEAR));
                dateMarkStartIndex += monthPlus4.getActualMaximum(Calendar.DAY_OF_MONTH);
                dateMarkRemaining = 124 - dateMarkStartIndex;
                markDateRange(calendar6, 1, dateMarkRemaining, monthPlus5.get(Calendar.MONTH), monthPlus5.get(Calendar.YEAR));
                // maxDate takes the last marked month and sets its day to the remaining count, and
                // the time fields are zeroed as for minDate. applyHolidays compares holiday dates
                // against it.
                maxDate.setTime(monthPlus5.getTime());
                maxDate.set(Calendar.DATE, dateMarkRemaining);
                maxDate.set(Calendar.HOUR, 0);
                maxDate.set(Calendar.MINUTE, 0);
                maxDate.set(Calendar.SECOND, 0);
                maxDate.set(Calendar.MILLISECOND, 0);
                // Only this branch shows the sixth calendar; onResume makes the first five
                // visible.
                inflatedView.findViewById(R.id.calendar6).setVisibility(View.VISIBLE);
            } else {
                markDateRange(calendar5, 1, dateMarkRemaining, monthPlus4.get(Calendar.MONTH), monthPlus4.get(Calendar.YEAR));
                maxDate.setTime(monthPlus4.getTime());
                maxDate.set(Calendar.DATE, dateMarkRemaining);
                maxDate.set(Calendar.HOUR, 0);
                maxDate.set(Calendar.MINUTE, 0);
                maxDate.set(Calendar.SECOND, 0);
                maxDate.set(Calendar.MILLISECOND, 0);
            }
        } else {
            markDateRange(calendar4, 1, dateMarkRemaining, monthPlus3.get(Calendar.MONTH), monthPlus3.get(Calendar.YEAR));
            maxDate.setTime(monthPlus3.getTime());
            maxDate.set(Calendar.DATE, dateMarkRemaining);
            maxDate.set(Calendar.HOUR, 0);
            maxDate.set(Calendar.MINUTE, 0);
            maxDate.set(Calendar.SECOND, 0);
            maxDate.set(Calendar.MILLISECOND, 0);
        }

        Calendar current = Calendar.getInstance();
        int selectedDay = current.get(Calendar.DAY_OF_MONTH);
        int selectedMonth = current.get(Calendar.MONTH);
        int selectedYear = current.get(Calendar.YEAR);
        try {
            // The optional "selectedDate" bundle carries dayOfMonth, a zero-based month and a
            // year. If it is missing, getExtras or getBundle gives null and the catch keeps the
            // current date, and selectedDate keeps its initial value of now.
            Bundle extra = getIntent().getExtras().getBundle("selectedDate");
            int dayOfMonth = extra.getInt("dayOfMonth");
            selectedMonth = extra.getInt("month");
            selectedYear = extra.getInt("year");
            current.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            current.set(Calendar.MONTH, selectedMonth);
            current.set(Calendar.YEAR, selectedYear);
            selectedDate.setTime(current.getTime());
        } catch (Exception e) {
            selectedDay = current.get(Calendar.DAY_OF_MONTH);
            selectedMonth = current.get(Calendar.MONTH);
            selectedYear = current.get(Calendar.YEAR);
        }

        try {
            // Unboxes the slot of the selected month. A month outside the window gives null, which
            // throws and is caught, so nothing is highlighted.
            switch (monthToCalendarIndex.get(selectedMonth)) {
                case 1:
                    ((View) inflatedView.findViewById(R.id.calendar1)).getParent().requestChildFocus(inflatedView.findViewById(R.id.calendar1), inflatedView.findViewById(R.id.calendar1));
                    calendar1.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_selected_background), current.getTime());
                    calendar1.setTextColorForDate(R.color.white, current.getTime());
                    break;
                case 2:
                    ((View) inflatedView.findViewById(R.id.calendar2)).getParent().requestChildFocus(inflatedView.findViewById(R.id.calendar2), inflatedView.findViewById(R.id.calendar2));
                    calendar2.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_selected_background), current.getTime());
                    calendar2.setTextColorForDate(R.color.white, current.getTime());
                    break;
                case 3:
                    ((View) inflatedView.findViewById(R.id.calendar3)).getParent().requestChildFocus(inflatedView.findViewById(R.id.calendar3), inflatedView.findViewById(R.id.calendar3));
                    calendar3.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_selected_background), current.getTime());
                    calendar3.setTextColorForDate(R.color.white, current.getTime());
                    break;
                case 4:
                    ((View) inflatedView.findViewById(R.id.calendar4)).getParent().requestChildFocus(inflatedView.findViewById(R.id.calendar4), inflatedView.findViewById(R.id.calendar4));
                    calendar4.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_selected_background), current.getTime());
                    calendar4.setTextColorForDate(R.color.white, current.getTime());
                    break;
                case 5:
                    ((View) inflatedView.findViewById(R.id.calendar5)).getParent().requestChildFocus(inflatedView.findViewById(R.id.calendar5), inflatedView.findViewById(R.id.calendar5));
                    calendar5.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_selected_background), current.getTime());
                    calendar5.setTextColorForDate(R.color.white, current.getTime());
                    break;
                case 6:
                    ((View) inflatedView.findViewById(R.id.calendar6)).getParent().requestChildFocus(inflatedView.findViewById(R.id.calendar6), inflatedView.findViewById(R.id.calendar6));
                    calendar6.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.dates_selected_background), current.getTime());
                    calendar6.setTextColorForDate(R.color.white, current.getTime());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The header shows the preselected date, or today, as a short weekday, a two-digit day and
        // a short month name.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEE, dd MMM");
        String data = simpleDateformat.format(current.getTime());
        TextView dateText = findViewById(R.id.selectedDate);
        dateText.setText(data);

        // All six fragments are attached in one transaction, and only after they have received
        // their arguments, limits and date marks.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.calendar1, calendar1);
        t.replace(R.id.calendar2, calendar2);
        t.replace(R.id.calendar3, calendar3);
        t.replace(R.id.calendar4, calendar4);
        t.replace(R.id.calendar5, calendar5);
        t.replace(R.id.calendar6, calendar6);
        t.commit();
    }

    /**
     * On success the date is returned in milliseconds under "date" with RESULT_FIRST_USER, and the
     * activity finishes. A CustomDateSelected event with an empty bundle is logged first, and a
     * failure to log does not stop the return. On failure the date is not read, so it may be null,
     * and errorMsg is shown in a snackbar while the activity stays open.
     */
    public void returnSelectedDate(Date date, boolean success, String errorMsg) {
        if (success) {
            try {
                Bundle params = new Bundle();
                AppController.getInstance().logEvent("CustomDateSelected", params, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.putExtra("date", date.getTime());
            setResult(RESULT_FIRST_USER, intent);
            finish();
        } else {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), errorMsg, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VOICE_RECOGNITION) {
            // Cancelled or empty recognition results are ignored without any message.
            // VoiceDateHandler receives this activity, the result intent and a tag, and if its
            // constructor throws, the voice_date_error message is shown.
            if (resultCode == AppCompatActivity.RESULT_OK && data != null) {
                try {
                    new VoiceDateHandler(this, data, "dateSelectionActivity");
                } catch (Exception e) {
                    e.printStackTrace();
                    returnSelectedDate(null, false, getString(R.string.voice_date_error));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_date_selection);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        TextView title = myToolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.Select_Departure_Date);
        myToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        myToolbar.setContentInsetStartWithNavigation(0);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        icon = findViewById(R.id.icon);
        icon.setVisibility(View.VISIBLE);
        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_mic_white));
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceRecognition();
            }
        });

        holidayStub = findViewById(R.id.viewStub);
        // The stub is inflated here, before the first onResume needs inflatedView for the calendar
        // containers and holiday lists.
        inflatedView = holidayStub.inflate();

        // The offsets are applied once per activity instance, before setupCalendars reads them in
        // onResume. Applying them again would shift the months further.
        monthPlus1.add(Calendar.MONTH, 1);
        monthPlus2.add(Calendar.MONTH, 2);
        monthPlus3.add(Calendar.MONTH, 3);
        monthPlus4.add(Calendar.MONTH, 4);
        monthPlus5.add(Calendar.MONTH, 5);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // setupCalendars runs before loadHolidays because applyHolidays depends on the slot map,
        // minDate and maxDate that setupCalendars fills. The sixth container is left hidden until
        // setupCalendars decides whether that month is needed.
        if (!calendarsInitialized) {
            calendarsInitialized = true;
            inflatedView.findViewById(R.id.calendar1).setVisibility(View.VISIBLE);
            inflatedView.findViewById(R.id.calendar2).setVisibility(View.VISIBLE);
            inflatedView.findViewById(R.id.calendar3).setVisibility(View.VISIBLE);
            inflatedView.findViewById(R.id.calendar4).setVisibility(View.VISIBLE);
            inflatedView.findViewById(R.id.calendar5).setVisibility(View.VISIBLE);

            setupCalendars();
            loadHolidays();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced with the one LocaleHelper.wrapContext returns, so resources
        // and strings in this activity are read through that wrapped context.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
