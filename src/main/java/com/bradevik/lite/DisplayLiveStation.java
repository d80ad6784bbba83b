package com.bradevik.lite;

public class DisplayLiveStation extends androidx.appcompat.app.AppCompatActivity {
}
