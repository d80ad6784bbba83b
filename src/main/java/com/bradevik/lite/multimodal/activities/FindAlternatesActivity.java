package com.bradevik.lite.multimodal.activities;

public class FindAlternatesActivity extends androidx.appcompat.app.AppCompatActivity {
}
