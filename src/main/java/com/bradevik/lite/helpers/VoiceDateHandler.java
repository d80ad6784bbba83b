package com.bradevik.lite.helpers;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.bradevik.lite.trainbooking.DateSelectionActivity;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns a spoken date ("today", "tomorrow", "day after tomorrow", "15 August", "August 15") from
 * the speech recognizer's result into a date, and hands it to the screen that asked (by its source
 * name). A day-and-month already past this year means next year. Throws when no result can be read
 * as a date.
 */
public class VoiceDateHandler {

    public VoiceDateHandler(Activity activity, Intent data, String source) {
        ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        Date date = null;
        for (int i = 0; results != null && i < results.size() && date == null; i++) {
            date = parse(results.get(i));
        }
        if (date == null) {
            throw new IllegalArgumentException("no date in " + results);
        }
        if ("dateSelectionActivity".equals(source)) {
            ((DateSelectionActivity) activity).returnSelectedDate(date, true, "");
        }
    }

    static Date parse(String spoken) {
        String text = spoken.toLowerCase(Locale.ENGLISH).trim();
        Calendar day = Calendar.getInstance();
        if (text.contains("day after tomorrow")) {
            day.add(Calendar.DATE, 2);
            return day.getTime();
        }
        if (text.contains("tomorrow")) {
            day.add(Calendar.DATE, 1);
            return day.getTime();
        }
        if (text.contains("today")) {
            return day.getTime();
        }
        String[] months = new DateFormatSymbols(Locale.ENGLISH).getMonths();
        int month = -1;
        for (int m = 0; m < 12; m++) {
            if (text.contains(months[m].toLowerCase(Locale.ENGLISH))) {
                month = m;
            }
        }
        String digits = text.replaceAll("[^0-9]+", " ").trim();
        if (month < 0 || digits.isEmpty()) {
            return null;
        }
        int dayOfMonth = Integer.parseInt(digits.split(" ")[0]);
        Calendar today = Calendar.getInstance();
        day.setLenient(false);
        day.set(Calendar.MONTH, month);
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        try {
            day.getTime();
        } catch (Exception e) {
            return null;
        }
        if (day.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR)) {
            day.add(Calendar.YEAR, 1);
        }
        return day.getTime();
    }
}
