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

/**
 * The journey date picker of the search screens: today up to 120 days ahead. The chosen date is
 * kept (getSelectedDate) and written to the date view as "dd MMMM, EEEE".
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private final Calendar selected = Calendar.getInstance();
    private TextView dateView;
    private String callerName;

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public void setDateView(TextView dateView) {
        this.dateView = dateView;
    }

    public void setDate(Date date) {
        selected.setTime(date);
    }

    public Date getSelectedDate() {
        return selected.getTime();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog dialog = new DatePickerDialog(requireActivity(), this, selected.get(Calendar.YEAR),
                selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        Calendar max = Calendar.getInstance();
        max.add(Calendar.DATE, 120);
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        selected.set(year, month, dayOfMonth);
        if (dateView != null) {
            dateView.setText(new SimpleDateFormat("dd MMMM, EEEE").format(selected.getTime()));
        }
    }
}
