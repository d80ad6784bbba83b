package com.bradevik.lite;

import androidx.appcompat.app.AppCompatActivity;

/** The app's web page screen (extras "URL", "Title"); pageType tells it which page kind opens next. */
public class Web extends AppCompatActivity {
    public static int pageType;
}
