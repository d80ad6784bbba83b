package com.bradevik.lite.multimodal.activities;

public class StationCityListActivity extends androidx.appcompat.app.AppCompatActivity {
}
