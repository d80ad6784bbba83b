/*
 * Shows a date dialog that starts at the stored date and does not allow days before today. It then
 * stores the picked date, writes it into an optional view and tells the hosting activity. Callers
 * set the view, the starting date and a caller name before showing it, and read the result through
 * getSelectedDate.
 */
package com.bradevik.lite;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Journey date picker (today onwards). The picked date is written into the date view and handed
 * to the screen that shows the picker.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private final SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMMM, EEEE", Locale.ENGLISH);
    /**
     * Defaults to now, so a dialog shown without setDate opens on today.
     */
    private Date selectedDate = new Date();
    private TextView dateView;
    private String callerName;

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setDateView(TextView dateView) {
        this.dateView = dateView;
    }

    public void setDate(Date date) {
        selectedDate = date;
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is one second before the current time, which keeps today the earliest day
        // that can be picked.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Only the year, the zero-based month the dialog delivers and the day are changed; the
        // time of day stays that of the moment of picking.
        calendar.set(year, month, dayOfMonth);
        selectedDate = calendar.getTime();
        if (dateView != null) {
            dateView.setText(displayFormat.format(selectedDate));
        }
        // Only these two host activities are notified; in any other host the date is just stored
        // and shown.
        if (getActivity() instanceof FoodBookingEntryActivity) {
            ((FoodBookingEntryActivity) getActivity()).onJourneyDateChanged(selectedDate);
        } else if (getActivity() instanceof com.bradevik.lite.railrestro.RestroEntryActivity) {
            ((com.bradevik.lite.railrestro.RestroEntryActivity) getActivity()).onDateSelected(selectedDate);
        }
    }
}
