/*
 * Runs the OTP check of a train-booking account's mobile number and email. It reads the user id,
 * contact details and a verification type from the launching Intent, then shows the email or the
 * mobile verification fragment. A shared timer view counts down three minutes and then becomes a
 * Resend button. A home-card launch first asks the server for the account status and picks the
 * type from its flags, while a launch from the id-entry screen sends an OTP at once. Progress
 * flags live in verificationData, which the public setters update and which is saved to shared
 * preferences when the user confirms leaving.
 */
package com.bradevik.lite.trainbooking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bradevik.lite.R;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class IrctcAccountVerificationActivity extends AppCompatActivity
{
    /**
     * mobileFragment or emailFragment holds whichever fragment showVerificationFragment last put
     * into the container; each call creates a new instance.
     */
    public Fragment mobileFragment,emailFragment,otpFragment;
    FragmentManager fragmentManager;
    /**
     * verificationType is compared against "BOTH", "MOBILE" and "EMAIL" and falls back to "BOTH"
     * when the Intent has none. status starts as the Intent's Status extra and is replaced after
     * each successful OTP send.
     */
    String verificationType,status,userId,email,mobile;
    IrctcAccountVerificationActivity activity;
    TextView timerView;
    /**
     * Kept in a field so onFinish, the back confirmation and onDestroy can cancel the running
     * countdown.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Three minutes, 180000 ms. onTick overwrites this with the remaining time, and onFinish
     * restores three minutes so a later startCountdown starts a fresh countdown.
     */
    long timeRemaining = 3 * 60 * 1000;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * In-memory record with keys userId, Email, Mobile, isMobileVerified and isEmailVerified,
     * saved as text under "verificationData" in the IrctcVerification preferences.
     */
    JSONObject verificationData;
    ProgressDialog progressDialog;

    /**
     * Shows the timer and blocks clicks on it, so no resend can be asked for while it counts. The
     * countdown starts from timeRemaining with one tick per second. Because onTick keeps
     * timeRemaining current, a call made before an earlier countdown finished starts from the time
     * left, not from three minutes.
     */
    private void startCountdown()
    {
        try
        {
            timerView.setVisibility(View.VISIBLE);
            timerView.setClickable(false);

            countDownTimer = new CountDownTimer(timeRemaining,1000)
            {
                @Override
                public void onFinish()
                {
                    if(countDownTimer!=null)
                        countDownTimer.cancel();

                    timeRemaining = 3 * 60 * 1000;
                    // Turning the text into Resend and making it clickable hands control back to
                    // the timer click listener set in onCreate, which sends a new OTP.
                    timerView.setText("Resend");
                    timerView.setClickable(true);



                }
                @Override
                public void onTick(long millisUntilFinished)
                {
                    // min is the minutes within the current hour and sec the seconds within the
                    // current minute. For 125000 ms, toMinutes gives 2 and toHours gives 0, so min
                    // is 2; toSeconds gives 125 minus 120, so sec is 5.
                    long min = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                    long sec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                    // Pads each part to two digits, so 125000 ms is shown as 02:05.
                    String timerString = (min<10?"0"+min:min) + ":" + (sec<10?"0"+sec:sec);
                    timerView.setText(timerString);
                    timeRemaining = millisUntilFinished;
                }
            }.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server, by user id and device id, which verifications are still open, and picks
     * verificationType from the answer. A cancelable spinner covers the wait, and cancelling it
     * drops the request and closes the screen.
     */
    private void  checkAccountStatus()
    {
        String url = String.format(ApiUrls.CHECK_ACCOUNT_STATUS_URL,userId, DeviceUtils.getDeviceId(activity));
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait.. Checking account status");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                try
                {
                    if(progressDialog!=null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    // Uses the same tag the request is queued with at the end of this method, so
                    // only this status request is dropped.
                    AppController.getInstance().cancelPendingRequests( "verifyUserID");
                    finish();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        progressDialog.show();

        StringRequest objectRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                if(response!=null)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        String error = jsonObject.getString("error");
                        String status = jsonObject.getString("status");
                        // When status is missing or the text "null", nothing is switched, so the
                        // fragment shown by onCreate stays on screen.
                        if(status==null || status.equals("null"))
                        {

                        }
                        else
                        {
                            // '#'-separated flags; index 2 is the mobile and index 3 the email verification state
                            String verifications[] = status.split("#");
                            // Order matters: the mobile and email flags are tested before index 0.
                            // So "1#1#0#1" gives MOBILE, "1#1#1#0" gives EMAIL, and "0#1#1#1"
                            // reaches the index 0 test and gives BOTH.
                            if(verifications[2].equals("0") && verifications[3].equals("0"))
                            {
                                verificationType = "BOTH";
                                showVerificationFragment();
                            }
                            else if(verifications[2].equals("0"))
                            {
                                verificationType = "MOBILE";
                                showVerificationFragment();
                            }
                            else if(verifications[3].equals("0"))
                            {
                                verificationType = "EMAIL";
                                showVerificationFragment();

                                if(getIntent().getBooleanExtra("isFromHomeCard",false))
                                {
                                    try
                                    {
                                        Bundle bundle = new Bundle();
                                        AppController.getInstance().logEvent("EmailVerifyInvoked", bundle,true);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }

                                }

                            }
                            else if(verifications[0].equals("0"))
                            {
                                verificationType = "BOTH";
                                showVerificationFragment();
                            }
                            else if (verifications[1].equals("1"))
                            {
                                // Only the exact string with all four flags 1 shows the
                                // already-verified dialog. Other strings whose index 1 is "1" and
                                // which passed the earlier tests leave the screen as it is.
                                if(status.equals("1#1#1#1"))
                                {

                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                                    builder.setTitle(getString(R.string.Message));
                                    builder.setMessage("Mobile Number and Email-Id  has already been verified\n\nYou can continue to book train tickets with UserId "+userId);

                                    builder.setPositiveButton(getResources().getString(R.string.okay), new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {

                                            try
                                            {
                                                editor = preferences.edit();
                                                // A null value for putString removes the key, so the
                                                // next launch builds verificationData afresh.
                                                editor.putString("verificationData",null);
                                                editor.apply();
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                            finish();
                                        }
                                    });

                                    // The dialog is created and shown by builder.show(); touches
                                    // outside are then blocked so the user must press OK, which
                                    // finishes the screen.
                                    androidx.appcompat.app.AlertDialog alertDialog = builder.show();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                }

                            }


                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // Runs after the parse, even when parsing threw and was caught, so the spinner
                // always closes on a server answer.
                try
                {
                    if(progressDialog!=null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                catch (Exception e)
                {

                }

            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                try
                {
                    if(progressDialog!=null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        AppController.getInstance().addToRequestQueue(objectRequest,"verifyUserID");
    }

    /**
     * EMAIL shows the email fragment; every other type, BOTH or MOBILE, shows the mobile fragment.
     * Either fragment gets the Intent's "Bundle" extra as arguments. The flags are then written so
     * the open steps read false and the closed one true. onCreate calls this and the status
     * response may call it again, and each call overwrites both flags.
     */
    private void showVerificationFragment()
    {
        try
        {
            if(verificationType.equals("EMAIL"))
            {
                emailFragment = new EmailVerificationFragment();

                try{emailFragment.setArguments(getIntent().getBundleExtra("Bundle")); }catch (Exception e){e.printStackTrace();}
                // replace removes the fragment already in the container, so the second call from
                // the status response swaps out the one shown by onCreate.
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.fragmentContainer,emailFragment);
                ft.commit();
            }
            else
            {
                mobileFragment = new MobileVerificationFragment();

                try{ mobileFragment.setArguments(getIntent().getBundleExtra("Bundle")); }catch (Exception e){e.printStackTrace();}
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.fragmentContainer,mobileFragment);
                ft.commit();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if(verificationType.equals("EMAIL"))
            {
                verificationData.put("isMobileVerified",true);
                verificationData.put("isEmailVerified",false);
            }
            else if(verificationType.equals("MOBILE"))
            {
                verificationData.put("isMobileVerified",false);
                verificationData.put("isEmailVerified",true);
            }
            else
            {
                verificationData.put("isMobileVerified",false);
                verificationData.put("isEmailVerified",false);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * verificationType here is the one-letter code B, M or E chosen by the callers. The countdown
     * starts only after the server confirms the send. On a failure the timer is set back to Resend
     * right away.
     */
    private void sendOtp(String userId,String verificationType)
    {
        final ProgressDialog sendingDialog = new ProgressDialog(activity);
        sendingDialog.setMessage("Sending Otp");
        sendingDialog.show();
        sendingDialog.setCancelable(false);

        String url = String.format(ApiUrls.SEND_VERIFICATION_OTP_URL,userId,verificationType);

        StringRequest sendOtpRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    if(sendingDialog!=null && sendingDialog.isShowing())
                        sendingDialog.dismiss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                if(response!=null)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        String error = jsonObject.getString("error");
                        // An error text longer than four characters counts as a failure, so an
                        // error field holding "null" still counts as success.
                        if(error.length()>4)
                        {
                            timerView.setText("Resend");
                            timerView.setClickable(true);

                            String errorMsg = jsonObject.getString("error");
                            try
                            {
                                Bundle bundle = new Bundle();
                                bundle.putString("Error",errorMsg);
                                // The server's error text is logged with the event, so failed
                                // sends can be told apart later.
                                AppController.getInstance().logEvent("SendIrctcVerifyOtpError", bundle,true );
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle("Error").setMessage(errorMsg).setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).show();
                            alertDialog.setCanceledOnTouchOutside(false);
                        }
                        else
                        {
                            // Every "null" in the status string becomes "-", so "1#null#0#1" is
                            // stored as "1#-#0#1" and returned by getStatus.
                            status = jsonObject.getString("status").replace("null","-");
                            startCountdown();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            }

        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                try
                {
                    if(sendingDialog!=null && sendingDialog.isShowing())
                        sendingDialog.dismiss();

                    // The network-failure branch shows a generic toast and logs a fixed "API
                    // Request Failed" text. Unlike the server-error branch, it leaves the timer
                    // view as it is.
                    Toast.makeText(activity,activity.getResources().getString(R.string.somthing_went_wrong),Toast.LENGTH_SHORT).show();

                    try
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("Error","API Request Failed");
                        AppController.getInstance().logEvent("SendIrctcVerifyOtpError", bundle,true );
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        AppController.getInstance().addToRequestQueue(sendOtpRequest,"sendOTP");
    }

    /**
     * Closing needs confirmation. Yes stops the timer, saves verificationData so a later launch
     * for the same user starts from the saved flags, and finishes the screen. Cancel only closes
     * the dialog. If building the dialog throws, the default back handling runs instead.
     */
    @Override
    public void onBackPressed()
    {

        try
        {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setTitle(getResources().getString(R.string.Message));
            builder.setMessage("Are you sure you want to close verification screen ?");

            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which) {

                    try
                    {
                        if(countDownTimer!=null)
                            countDownTimer.cancel();

                    }
                    catch (Exception e){}

                    try
                    {
                        editor = preferences.edit();
                        editor.putString("verificationData", verificationData.toString());
                        editor.apply();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finish();
                }
            });

            builder.setNegativeButton( getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {

                }
            });


            builder.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            super.onBackPressed();
        }

    }

    /**
     * Order matters: the launch fields must be read before any OTP is sent, and verificationData
     * and fragmentManager must be set before showVerificationFragment writes flags and swaps
     * fragments. checkAccountStatus runs last, so its answer can replace the first fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.irctc_account_verification_activity);

        activity = this;

        final Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.findViewById(R.id.callsupport).setVisibility(View.GONE);
        toolbar.findViewById(R.id.imgTime).setVisibility(View.GONE);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.IRCTC_Verification));
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The close icon goes through the same confirmation as the system back button.
                onBackPressed();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                return onOptionsItemSelected(item);
            }
        });


        timerView = findViewById(R.id.timer);
        // The timer is clickable only while it shows Resend, because startCountdown turns clicks
        // off. A click maps the current verificationType to the one-letter code the send URL
        // expects.
        timerView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(verificationType.equals("BOTH"))
                {
                    sendOtp(userId,"B");
                }
                else if(verificationType.equals("MOBILE"))
                {
                    sendOtp(userId,"M");
                }
                else if(verificationType.equals("EMAIL"))
                {
                    sendOtp(userId,"E");
                }
            }
        });

        userId = getIntent().getStringExtra("UserId");
        status = getIntent().getStringExtra("Status");
        mobile = getIntent().getStringExtra("Mobile");
        email = getIntent().getStringExtra("Email");
        verificationType = getIntent().getStringExtra("VerificationType");
        if(verificationType==null)
            verificationType = "BOTH";

        // From the id-entry screen an OTP goes out at once and the countdown waits for its
        // success. From the home card the timer shows Resend straight away. Any other launch
        // starts the countdown directly.
        if(getIntent().getBooleanExtra("FromEnterIDActivity",false) && verificationType.equals("BOTH"))
            sendOtp(userId,"B");
        else if(getIntent().getBooleanExtra("FromEnterIDActivity",false) && verificationType.equals("MOBILE"))
            sendOtp(userId,"M");
        else if(getIntent().getBooleanExtra("FromEnterIDActivity",false) && verificationType.equals("EMAIL"))
            sendOtp(userId,"E");
        else if(getIntent().getBooleanExtra("isFromHomeCard",false))
        {
            timerView.setVisibility(View.VISIBLE);
            timerView.setClickable(true);
            timerView.setText("Resend");
        }
        else if(!getIntent().getBooleanExtra("isFromHomeCard",false))
        {
            startCountdown();
        }

        // Begins empty so a missing or unparsable saved value still leaves a usable object; a
        // parse failure keeps this empty object.
        verificationData = new JSONObject();
        preferences = getApplicationContext().getSharedPreferences("IrctcVerification", Context.MODE_PRIVATE);
        String savedVerificationData = preferences.getString("verificationData",null);
        if(savedVerificationData!=null && !savedVerificationData.trim().equals(""))
        {
            try
            {
                verificationData = new JSONObject(savedVerificationData);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        try
        {
            // Three cases follow. A saved record for the same user keeps its flags and only
            // refreshes Email and Mobile when given. An id-entry launch reuses the loaded object
            // under the new userId, with JSON null for missing contacts. Any other launch starts
            // over. In all three cases the flags are rewritten by showVerificationFragment right
            // after.
            if(verificationData.has("userId") && verificationData.getString("userId").equals(userId))
            {
                verificationData.put("userId",userId);
                if(email!=null)
                    verificationData.put("Email",email);

                if(mobile!=null)
                    verificationData.put("Mobile",mobile);
            }
            else if(getIntent().getBooleanExtra("FromEnterIDActivity",false))
            {
                verificationData.put("userId",userId);
                if(email!=null)
                    verificationData.put("Email",email);
                else
                    verificationData.put("Email",JSONObject.NULL);

                if(mobile!=null)
                    verificationData.put("Mobile",mobile);
                else
                    verificationData.put("Mobile",JSONObject.NULL);
            }
            else
            {
                verificationData = new JSONObject();
                verificationData.put("userId",userId);
                if(email!=null)
                    verificationData.put("Email",email);

                if(mobile!=null)
                    verificationData.put("Mobile",mobile);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        // Must be assigned before showVerificationFragment, which runs its fragment transaction on
        // this manager.
        fragmentManager = getSupportFragmentManager();
        showVerificationFragment();


        // The status check needs the network. Without it the screen shows a toast and closes
        // instead of asking the server.
        if(getIntent().getBooleanExtra("isFromHomeCard",false))
        {
            if (CommonUtils.isNetworkAvailable(activity))
            {
                checkAccountStatus();
            }
            else
            {
                Toast.makeText(activity, getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }

    /**
     * Stops the countdown so onTick and onFinish no longer run once the activity is gone.
     */
    @Override
    protected void onDestroy()
    {
        try
        {
            if(countDownTimer!=null)
                countDownTimer.cancel();
        }
        catch (Exception e)
        {

        }

        super.onDestroy();

    }

    public String getIrctcUserId()
    {
        return userId;
    }

    public String getVerificationType()
    {
        return verificationType;
    }

    /**
     * Returns the Intent's Status extra until an OTP send succeeds, then the server's status with
     * each "null" shown as "-".
     */
    public String getStatus()
    {
        return status;
    }

    public String getMobile()
    {
        return mobile;
    }

    public String getEmail()
    {
        return email;
    }

    /**
     * Changes only the in-memory flag. It reaches shared preferences only when the user confirms
     * leaving through onBackPressed.
     */
    public void setMobileVerified(boolean flag)
    {
        try
        {
            verificationData.put("isMobileVerified",flag);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Like setMobileVerified, this is kept in memory until the back confirmation saves
     * verificationData.
     */
    public void setEmailVerified(boolean flag)
    {
       try
       {
           verificationData.put("isEmailVerified",flag);
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }
    }

}
