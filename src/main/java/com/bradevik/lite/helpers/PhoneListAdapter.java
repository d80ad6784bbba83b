package com.bradevik.lite.helpers;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.bradevik.lite.R;

import java.util.ArrayList;

/** Rows of saved phone numbers to pick from. */
public class PhoneListAdapter extends ArrayAdapter<String> {

    public PhoneListAdapter(Context context, ArrayList<String> phones) {
        super(context, R.layout.phone_row, R.id.tvPhone, phones);
    }
}
