package com.bradevik.lite;

/** A screen the home opens; written here only so the home's Intent to it compiles (its own part writes the screen). */
public class SeatAvailability extends androidx.appcompat.app.AppCompatActivity {
}
