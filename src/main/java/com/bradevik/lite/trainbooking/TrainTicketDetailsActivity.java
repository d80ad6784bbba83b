package com.bradevik.lite.trainbooking;

public class TrainTicketDetailsActivity extends androidx.appcompat.app.AppCompatActivity {
}
