package com.bradevik.lite;

public class FindLocalsAndMetrosActivity extends androidx.appcompat.app.AppCompatActivity {
}
