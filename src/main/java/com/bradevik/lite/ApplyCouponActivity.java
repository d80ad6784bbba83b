/*
 * Lets a user enter a coupon code, sends it with the booking's email, phone and fare to the bus
 * coupon API, and hands the discounted fare back to the calling activity. onCreate reads the
 * booking values from the launching intent and wires the apply button. A click that passes the
 * length check calls applyCoupon, whose listener shows a toast for a rejected code and, on
 * success, returns CouponText and FareAfterDiscount through setResult before finishing. The static
 * instance is set in onCreate and is the Context for toasts and the API call, so applyCoupon
 * relies on onCreate having run.
 */
package com.bradevik.lite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.bus.api.BusApi;
import com.bradevik.lite.helpers.BusResponseListener;
import com.bradevik.lite.helpers.CouponListAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCouponActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate; the listener callbacks and BusApi.applyCoupon use it as their Context.
     */
    public static ApplyCouponActivity instance;
    public EditText couponInput;
    String email;
    String phone;
    /**
     * Fare text sent to the coupon API, built in onCreate with Double.toString: an extra of 450
     * becomes "450.0", and a missing extra gives "0.0".
     */
    String originalAmount;
    /**
     * Only when this is true does a click on the apply button send the code; it comes from the
     * FromBus extra and defaults to false.
     */
    boolean fromBus;
    private TextView applyButton;
    private ListView couponsList;
    private LinearLayout couponListLayout;
    private CouponListAdapter couponAdapter;

    /**
     * The request goes out through BusApi.applyCoupon, and the result is decided in the listener.
     * A network error shows a generic toast. A response whose IsSuccess is not "true" shows the
     * server's CouponText. A "true" response returns the discount to the caller.
     */
    public void applyCoupon(String couponEmail, String couponPhone, final String couponCode, String originalAmount) {
        BusResponseListener applyCouponListener = new BusResponseListener() {
            @Override
            public void onError(VolleyError volleyError) {
                Toast.makeText(instance, "Unable to apply coupon. Please try later", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                try  {
                    // All three fields are read before the status check, so a response that lacks
                    // any of them goes to the JSONException branch even when the code was
                    // rejected.
                    String status = jsonObject.getString("IsSuccess");
                    final String couponText = jsonObject.getString("CouponText");
                    final String fareAfterDiscount = jsonObject.getString("FareAfterDiscount");
                    // The flag is compared as text, so only the exact string "true" counts as
                    // success; a value such as "True" is handled as a rejection.
                    if (!status.equals("true")) {
                        Toast.makeText(instance, couponText, Toast.LENGTH_SHORT).show();
                        // Logging is wrapped separately, so a failure there is only printed and
                        // does not change what the user sees.
                        try {
                            Bundle b = new Bundle();
                            b.putString("CouponCode",couponCode);
                            b.putString("CouponStatus","Failure");
                            AppController.getInstance().logEvent("ApplyCoupon", b,true);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        try {
                            Bundle b = new Bundle();
                            b.putString("CouponCode",couponCode);
                            b.putString("CouponStatus","Success");
                            AppController.getInstance().logEvent("ApplyCoupon", b,true);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("CouponText",couponText);
                        returnIntent.putExtra("FareAfterDiscount",fareAfterDiscount);
                        // The caller gets RESULT_OK with CouponText and FareAfterDiscount as
                        // string extras; finish closes this screen so the result is delivered.
                        setResult(Activity.RESULT_OK,returnIntent);
                        finish();
                        jsonObject.toString();
                    }
                }
                catch (JSONException e) {
                    Toast.makeText(instance, "Unable to apply coupon. Please try later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        BusApi.applyCoupon(ApplyCouponActivity.instance, couponEmail, couponPhone , couponCode, originalAmount, applyCouponListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Window features must be requested before setContentView, which is why this precedes the
        // layout call.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.apply_coupon_activity);
        instance = this;

        // Get the email and phone number associated with the booking
        // Get orginal bus ticket amount
        Intent intent = getIntent();
        email = intent.getStringExtra("Email");
        phone = intent.getStringExtra("Phone");
        fromBus = intent.getBooleanExtra("FromBus",false);
        // The extra is read under the key spelled OrginalAmount, so the launching code must use
        // that exact key or the fare falls back to 0.0.
        originalAmount = Double.toString(intent.getDoubleExtra("OrginalAmount",0.0d));

        couponInput = findViewById(R.id.editCouponEntry);
        applyButton = findViewById(R.id.tvApplyCoupon);
        TextView errorMessage = findViewById(R.id.tvCouponError);
        couponListLayout = findViewById(R.id.CouponListLayout);
        couponsList = findViewById(R.id.couponsListView);


        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String couponCode = couponInput.getText().toString().trim();
                // The code is trimmed first, so a code such as " ab " counts as two characters and
                // is rejected locally without a request.
                if(couponCode.length() < 3){
                    Toast.makeText(instance, "Invalid Coupon Code", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (fromBus)
                    applyCoupon(email,phone,couponCode, originalAmount);
            }

        });

        couponsList.setDivider(null);
        // The adapter starts from an empty list, and the check below hides the coupon list section
        // whenever the adapter reports no items.
        couponAdapter = new CouponListAdapter(instance, new ArrayList<>());
        couponsList.setAdapter(couponAdapter);

        if (couponsList.getAdapter().getCount() < 1) {
            couponListLayout.setVisibility(View.GONE);
        }
        else {
            couponListLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
