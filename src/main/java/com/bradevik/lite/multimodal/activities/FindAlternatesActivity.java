package com.bradevik.lite.multimodal.activities;

/** A screen the home opens; written here only so the home's Intent to it compiles (its own part writes the screen). */
public class FindAlternatesActivity extends androidx.appcompat.app.AppCompatActivity {
}
