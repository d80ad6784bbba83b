package com.bradevik.lite;

public class TrainSchedules extends androidx.appcompat.app.AppCompatActivity {
}
