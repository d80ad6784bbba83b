package com.bradevik.lite;

public class TrainLiveStatus extends androidx.appcompat.app.AppCompatActivity {
}
