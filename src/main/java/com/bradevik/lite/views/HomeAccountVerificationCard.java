/*
 * Builds a home-screen card that shows whether an account's mobile number and email are verified,
 * and that opens the account verification screen when tapped while a network connection is
 * available. The constructor stores the context and the account JSON, then setupViews inflates the
 * layout and reads userId, the two verification flags, Email and Mobile. It colours each status
 * row and derives verificationPending and verificationType from the flags. Those fields are filled
 * once, during construction, and the click listener later sends them in an analytics event and as
 * intent extras. isVerificationPending exposes the derived pending flag to whoever created the
 * card.
 */
package com.bradevik.lite.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.CommonUtils;

import org.json.JSONObject;

public class HomeAccountVerificationCard extends CardView {
    /** The IRCTC account verification screen (both the pop-up and the full screen variant open it). */
    static final String VERIFICATION_SCREEN = "com.bradevik.lite.trainbooking.IrctcAccountVerificationActivity";
    /**
     * Account data from the caller, read only inside setupViews under the keys userId,
     * isMobileVerified, isEmailVerified, Email and Mobile; nothing re-reads it after construction.
     */
    JSONObject accountJson;
    ImageView mobileDoneImage, emailDoneImage;
    TextView mobileStatusText, emailStatusText, messageText;
    SharedPreferences sharedPreferences;
    /**
     * Holds "BOTH", "EMAIL" or "MOBILE" when something is unverified. It stays null when both
     * flags are true or when either flag is absent, and is then sent as null in the analytics
     * bundle and the intent.
     */
    String verificationType;
    /**
     * True only when both flags are present and at least one is false; a missing flag or an
     * exception while reading the JSON leaves it false.
     */
    boolean verificationPending = false;
    /**
     * Forwarded as an intent extra; email and mobile below stay null when their keys are missing.
     */
    String userId;
    String email;
    String mobile;
    Context context;


    /**
     * All reading and binding happens here, so the account JSON must already hold its final values
     * when the card is created.
     */
    public HomeAccountVerificationCard(Context context, JSONObject accountJson) {
        super(context);
        this.context = context;
        this.accountJson = accountJson;
        setupViews();
    }

    private void setupViews() {
        FrameLayout.inflate(getContext(), R.layout.home_account_verification_card, this);

        mobileStatusText = findViewById(R.id.txtMobileVerification);
        emailStatusText = findViewById(R.id.txtEmailVerification);
        mobileDoneImage = findViewById(R.id.imageMobileDone);
        emailDoneImage = findViewById(R.id.imageEmailDone);
        messageText = findViewById(R.id.txtMsg);
        sharedPreferences = context.getSharedPreferences("IrctcVerification", Context.MODE_PRIVATE);
        sharedPreferences.edit();
        try {
            // getString throws when userId is absent, which skips every remaining step of this try
            // block, so the status rows keep their layout defaults and verificationPending stays
            // false.
            userId = accountJson.getString("userId");
            messageText.setText(String.format(context.getString(R.string.Please_complete_verification), 
                userId));

            // The rows are styled only when both flags exist; with either one missing, the card
            // keeps whatever the layout declares.
            if (accountJson.has("isMobileVerified") && accountJson.has("isEmailVerified")) {
                // A verified row gets a tick tinted with the primary colour and primary-coloured
                // text; an unverified row gets the clear icon and red text.
                if (accountJson.getBoolean("isMobileVerified")) {
                    mobileDoneImage.setImageResource(R.drawable.ic_done_white_24dp);
                    mobileDoneImage.setColorFilter(
                            ContextCompat.getColor(context, R.color.myPrimaryColor));
                    mobileStatusText.setTextColor(
                            ContextCompat.getColor(context, R.color.myPrimaryColor));
                    mobileStatusText.setText(context.getString(R.string.mobile_number_verified));
                } else {
                    mobileDoneImage.setImageResource(R.drawable.clear);
                    mobileDoneImage.setColorFilter(
                            ContextCompat.getColor(context, R.color.red1));
                    mobileStatusText.setTextColor(ContextCompat.getColor(context, R.color.red1));
                    mobileStatusText.setText(context.getString(R.string.Mobile_number_not_verified));
                }
                if (accountJson.getBoolean("isEmailVerified")) {
                    emailDoneImage.setImageResource(R.drawable.ic_done_white_24dp);
                    emailDoneImage.setColorFilter(
                            ContextCompat.getColor(context, R.color.myPrimaryColor));
                    emailStatusText.setTextColor(
                            ContextCompat.getColor(context, R.color.myPrimaryColor));
                    emailStatusText.setText(context.getString(R.string.email_verified));
                } else {
                    emailDoneImage.setImageResource(R.drawable.clear);
                    emailDoneImage.setColorFilter(
                            ContextCompat.getColor(context, R.color.red1));
                    emailStatusText.setTextColor(ContextCompat.getColor(context, R.color.red1));
                    emailStatusText.setText(context.getString(R.string.Email_not_verified));
                }

                // For example, isEmailVerified true and isMobileVerified false gives pending true
                // and type MOBILE; both false gives BOTH; both true gives pending false with the
                // type left null.
                if (accountJson.getBoolean("isEmailVerified") && accountJson.getBoolean("isMobileVerified")) {
                    verificationPending = false;
                } else {
                    verificationPending = true;
                    if (!accountJson.getBoolean("isEmailVerified") && !accountJson.getBoolean("isMobileVerified"))
                        verificationType = "BOTH";
                    else if (!accountJson.getBoolean("isEmailVerified"))
                        verificationType = "EMAIL";
                    else if (!accountJson.getBoolean("isMobileVerified")) verificationType = "MOBILE";
                }
            }

            // These keys are optional; when one is absent, the matching extra is sent as null.
            if (accountJson.has("Email"))
                email = accountJson.getString("Email");

            if (accountJson.has("Mobile"))
                mobile = accountJson.getString("Mobile");
        } catch (Exception e) {
            // JSON errors are only printed; the card is still shown and still receives its click
            // listener below.
            e.printStackTrace();
        }

        // The listener is attached outside the try block, so the card stays tappable even when the
        // account JSON was incomplete.
        findViewById(R.id.layoutComplete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a network connection, only a toast appears; no event is logged and no
                // screen is opened.
                if (!CommonUtils.isNetworkAvailable(context))
                    Toast.makeText(context, context.getString(R.string.no_internet_connection_text),
                            Toast.LENGTH_SHORT).show();
                else {
                    // Logging has its own try block, so a failure in analytics does not stop the
                    // verification screen from opening.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("Status", verificationType);
                        AppController.getInstance().logEvent("IrctcVerifyPopupClicked", bundle, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The remote-config flag ShowPopupSplitVerification chooses the branch. Both
                    // branches send an empty Status, UserId, Email, Mobile, isFromHomeCard set to
                    // true, and VerificationType.
                    if (MainActivity.remoteConfig.getBoolean("ShowPopupSplitVerification")) {
                        Intent passIntent = new Intent().setClassName(context, VERIFICATION_SCREEN);
                        passIntent.putExtra("Status", "");
                        passIntent.putExtra("UserId", userId);
                        passIntent.putExtra("Email", email);
                        passIntent.putExtra("Mobile", mobile);
                        passIntent.putExtra("isFromHomeCard", true);
                        passIntent.putExtra("VerificationType", verificationType);
                        context.startActivity(passIntent);
                    } else {
                        Intent mIntent = new Intent().setClassName(context, VERIFICATION_SCREEN);
                        mIntent.putExtra("Status", "");
                        mIntent.putExtra("UserId", userId);
                        mIntent.putExtra("Email", email);
                        mIntent.putExtra("Mobile", mobile);
                        mIntent.putExtra("isFromHomeCard", true);
                        mIntent.putExtra("VerificationType", verificationType);
                        context.startActivity(mIntent);
                    }
                }
            }
        });

    }

    /**
     * Returns the value computed in setupViews; it is also false when the verification flags were
     * missing or could not be read.
     */
    public boolean isVerificationPending() {
        return verificationPending;
    }

}
