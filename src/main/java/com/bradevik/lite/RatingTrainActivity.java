package com.bradevik.lite;

public class RatingTrainActivity extends androidx.appcompat.app.AppCompatActivity {
}
