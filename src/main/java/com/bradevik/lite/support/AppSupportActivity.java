package com.bradevik.lite.support;

public class AppSupportActivity extends androidx.appcompat.app.AppCompatActivity {
}
