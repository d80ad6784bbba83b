package com.bradevik.lite.trainradar;

public class TrainRadarActivity extends androidx.appcompat.app.AppCompatActivity {
}
