/*
 * Builds the explicit Intent that opens the journey-date picker. The Intent carries an optional
 * preselected date, optional station codes and the name of the screen that asked. The constructor
 * is private, so callers go through the single INSTANCE.
 */
package com.bradevik.lite.trainbooking.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bradevik.models.SearchStation;

import java.util.Calendar;

/** Builds the Intent of the journey-date picker (its result: code 1 with extra "date"). */
public final class DatePickerIntents {
    public static final DatePickerIntents INSTANCE = new DatePickerIntents();

    private DatePickerIntents() {
    }

    public Intent createIntent(Context context, Calendar journeyDate, SearchStation source, SearchStation destination, InvokeSource invokeSource) {
        // The target is named by a string and not a class literal, so renaming the activity is not
        // caught at compile time.
        Intent intent = new Intent().setClassName(context, "com.bradevik.lite.trainbooking.DateSelectionActivity");
        // A null date adds no bundle, so the picker gets no preselected day.
        if (journeyDate != null) {
            // The picker reads the day, the 0-based month and the year from this bundle.
            Bundle selectedDate = new Bundle();
            selectedDate.putInt("dayOfMonth", journeyDate.get(Calendar.DAY_OF_MONTH));
            selectedDate.putInt("month", journeyDate.get(Calendar.MONTH));
            selectedDate.putInt("year", journeyDate.get(Calendar.YEAR));
            intent.putExtra("selectedDate", selectedDate);
        }
        // Each station is optional, and a null one leaves its code extra out.
        if (source != null) {
            intent.putExtra("sourceCode", source.getStationCode());
        }
        if (destination != null) {
            intent.putExtra("destinationCode", destination.getStationCode());
        }
        // invokeSource must not be null, because name() would throw. It is sent as the enum
        // constant's name, for example "HOME_PAGE".
        intent.putExtra("invokeSource", invokeSource.name());
        return intent;
    }
}
