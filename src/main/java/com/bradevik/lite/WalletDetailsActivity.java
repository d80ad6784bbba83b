package com.bradevik.lite;

import androidx.appcompat.app.AppCompatActivity;

/** The wallet's transaction history (the wallet part's screen; the home's cards open it). */
public class WalletDetailsActivity extends AppCompatActivity {
}
