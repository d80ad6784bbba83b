package com.bradevik.lite;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The search result screen of a ticket search; instance is the one open last (finished after a booking). */
public class TicketSearchResult extends AppCompatActivity {
    public static TicketSearchResult instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
