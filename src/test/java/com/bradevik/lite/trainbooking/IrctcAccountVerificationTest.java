/*
 * Opens IrctcAccountVerificationActivity for a user id and drives the OTP steps in its fragment
 * container once the status check's dialog has closed. For traveller01 the type is BOTH: the
 * mobile step comes first and then the email step. A success alert follows, and its positive
 * button finishes the activity. For ct-user-1001 only the email step remains; the OTP is resent,
 * then verified, and the home opened afterwards shows no verification card. A wrong OTP shows a
 * toast and keeps the mobile step.
 */
package com.bradevik.lite.trainbooking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.bradevik.lite.AppTestBase;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.DeviceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IrctcAccountVerificationTest extends AppTestBase {

    private IrctcAccountVerificationActivity open(String userId) {
        // The mobile and email are passed already masked, and isFromHomeCard marks the launch as
        // coming from the home card.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IrctcAccountVerificationActivity.class)
                .putExtra("UserId", userId).putExtra("Mobile", "9XXXXXX101").putExtra("Email", "t***@example.com")
                .putExtra("isFromHomeCard", true);
        IrctcAccountVerificationActivity activity = Robolectric.buildActivity(IrctcAccountVerificationActivity.class, intent).setup().get();
        // a user types the OTP once the status check's spinner closes; an answer after it would swap the step back
        Dialog statusCheck = ShadowDialog.getLatestDialog();
        waitFor(() -> !statusCheck.isShowing());
        return activity;
    }

    private void enterOtp(IrctcAccountVerificationActivity activity, String otp) {
        ((EditText) activity.findViewById(R.id.etOtp)).setText(otp);
        activity.findViewById(R.id.btnVerifyOtp).performClick();
    }

    @Test
    public void mobileThenEmailOtpVerifiesTheAccount() {
        IrctcAccountVerificationActivity activity = open("traveller01");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof MobileVerificationFragment);
        assertEquals("BOTH", activity.getVerificationType());

        enterOtp(activity, "482913");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof EmailVerificationFragment);
        enterOtp(activity, "771045");
        // String.valueOf turns a missing dialog message into "null", so the poll keeps waiting
        // instead of failing.
        waitFor(() -> activity.getString(R.string.irctc_verified).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the button's work run before finishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeUserWithOnlyEmailLeftResendsAndVerifiesItAndTheHomeNoLongerAsks() {
        // The signed-in user of the home's verification card (home/users.json)
        IrctcAccountVerificationActivity activity = open("ct-user-1001");
        waitFor(() -> "EMAIL".equals(activity.getVerificationType()));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof EmailVerificationFragment);
        // Tapping the timer asks for the email OTP again.
        activity.findViewById(R.id.timer).performClick();
        // the countdown starts once the OTP is sent
        waitFor(() -> !activity.findViewById(R.id.timer).isClickable());
        enterOtp(activity, "640928");
        waitFor(() -> activity.getString(R.string.irctc_verified).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        // the home opened afterwards, signed in as that user, shows no verification card
        AppController.getInstance().getSharedPreferences(AppController.USER_PREFS, Context.MODE_PRIVATE).edit()
                .putString("authKey", "home-token-0001").putString("userTrackingId", "ct-user-1001").commit();
        DeviceUtils.saveAuthKey("home-token-0001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.homeFragment.getView();
        // A filled upcoming-trips layout shows the home's data has loaded, so the empty
        // verification layout checked next is a real result and not an early read.
        waitFor(() -> ((LinearLayout) home.findViewById(R.id.upComingTripsLayout)).getChildCount() > 0);
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.accountVerificationLayout)).getChildCount());
    }

    @Test
    public void wrongOtpIsRefused() {
        IrctcAccountVerificationActivity activity = open("traveller01");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof MobileVerificationFragment);
        enterOtp(activity, "111111");
        // The refusal comes as a toast, and the wait lasts until its text matches.
        waitFor(() -> "The OTP is not correct".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the mobile fragment is still the one in the container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof MobileVerificationFragment);
    }
}
