/*
 * The constructor tries each recognizer result in turn until one parses, keeping the text that
 * worked. It then checks the date against the start of today. It reports only to a
 * RestroEntryActivity, passing the date, the verdict, and either the spoken text or an error
 * string. The three relative phrases must match the whole result exactly, so "tomorrow please"
 * falls through to date parsing.
 */
package com.bradevik.lite.helpers;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.bradevik.lite.R;
import com.bradevik.lite.railrestro.RestroEntryActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns a spoken journey date ("today", "tomorrow", "day after tomorrow", "25 December") into a
 * date and hands it to the screen that asked; a date in the past or none understood is reported
 * as not valid.
 */
public class VoiceInputHandler {

    public VoiceInputHandler(Activity activity, Intent data, String source) {
        ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        Date date = null;
        String spoken = "";
        for (int i = 0; results != null && date == null && i < results.size(); i++) {
            spoken = results.get(i);
            date = parse(spoken.toLowerCase(Locale.ENGLISH).trim());
        }
        // The cut-off is midnight today. "today", which carries the current clock time, is
        // therefore not before it and counts as valid.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        boolean valid = date != null && !date.before(today.getTime());
        if (activity instanceof RestroEntryActivity) {
            ((RestroEntryActivity) activity).onDatePicked(date, valid,
                    valid ? spoken : activity.getString(R.string.voice_date_error));
        }
    }

    private static Date parse(String text) {
        Calendar calendar = Calendar.getInstance();
        if (text.equals("today")) {
            return calendar.getTime();
        }
        if (text.equals("tomorrow")) {
            calendar.add(Calendar.DATE, 1);
            return calendar.getTime();
        }
        if (text.equals("day after tomorrow")) {
            calendar.add(Calendar.DATE, 2);
            return calendar.getTime();
        }
        try {
            // Ordinal suffixes are stripped first, so "25th december" becomes "25 december". The
            // month name matches regardless of case, and the year defaults to 1970. Text after the
            // match is ignored, but words before the day make parse throw, which gives null.
            Date dayMonth = new SimpleDateFormat("d MMMM", Locale.ENGLISH).parse(text.replaceAll("(\\d+)(st|nd|rd|th)", "$1"));
            Calendar spoken = Calendar.getInstance();
            spoken.setTime(dayMonth);
            // Moves the parsed day into the current year so it can be compared with now.
            spoken.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            // The parsed date is at midnight, so a day equal to today is before now yet kept.
            // Otherwise a past day moves to next year: on 30 December, "2 january" gives 2 January
            // of the following year.
            if (spoken.before(calendar) && spoken.get(Calendar.DAY_OF_YEAR) != calendar.get(Calendar.DAY_OF_YEAR)) {
                spoken.add(Calendar.YEAR, 1);
            }
            return spoken.getTime();
        } catch (Exception e) {
            return null;
        }
    }
}
