package com.bradevik.lite;

public class WebIrctcFoodBooking extends androidx.appcompat.app.AppCompatActivity {
}
