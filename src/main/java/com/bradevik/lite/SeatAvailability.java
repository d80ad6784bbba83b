package com.bradevik.lite;

public class SeatAvailability extends androidx.appcompat.app.AppCompatActivity {
}
