package com.bradevik.lite.pnr;

public class PnrInfoActivity extends androidx.appcompat.app.AppCompatActivity {
}
