package com.bradevik.lite.pnr;

public class PnrResultActivity extends androidx.appcompat.app.AppCompatActivity {
}
