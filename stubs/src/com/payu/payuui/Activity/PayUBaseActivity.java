// Stand-in for PayU's checkout screen (com.payu.payuui, PayU's UI module, which no registry serves;
// the served in.payu payu-sdk has no screen). It takes no payment: it answers "cancelled" at
// once (RESULT_CANCELED, no "payu_response"), so a booking never counts as paid here.
package com.payu.payuui.Activity;

import android.app.Activity;
import android.os.Bundle;

public class PayUBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
