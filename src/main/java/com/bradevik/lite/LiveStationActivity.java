package com.bradevik.lite;

public class LiveStationActivity extends androidx.appcompat.app.AppCompatActivity {
}
