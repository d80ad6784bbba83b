package com.bradevik.lite.support;

/** A screen the home opens; written here only so the home's Intent to it compiles (its own part writes the screen). */
public class AppSupportActivity extends androidx.appcompat.app.AppCompatActivity {
}
