package com.bradevik.lite.trainbooking;

public class IrctcAccountUtilityActivity extends androidx.appcompat.app.AppCompatActivity {
}
