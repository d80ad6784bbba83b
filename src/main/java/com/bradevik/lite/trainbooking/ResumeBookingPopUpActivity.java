package com.bradevik.lite.trainbooking;

public class ResumeBookingPopUpActivity extends androidx.appcompat.app.AppCompatActivity {
}
