/*
 * Covers the login paths: the one-tap screen falling back when Truecaller is absent, phone number
 * plus OTP for a known user, the registration form for a new user, and a Google account known to
 * the server. Each test starts with the user preferences cleared and checks the outcome there:
 * name, phone, "logedinwith" and the auth token once a login succeeds, nothing stored once it
 * fails. Screens are chained by building EnterOTP from the Intent the previous screen started, so
 * extras such as ExistingUser and gender pass along unchanged.
 */
package com.bradevik.lite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login jobs: one-tap fallback, phone + OTP, the registration form. */
public class LoginFlowTest extends AppTestBase {
    /**
     * AppController.USER_PREFS, the preferences where a successful login stores the user.
     */
    private SharedPreferences userPrefs;

    @Before
    public void clearLogin() {
        userPrefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppController.USER_PREFS, Context.MODE_PRIVATE);
        // Clearing first means any name or auth key read later was written by this test's login.
        userPrefs.edit().clear().commit();
    }

    /** Clicks continue with the number and returns the screen LoginSelectionActivity opens. */
    private Intent enterPhone(String phone) {
        // Types the number, presses continue and waits for the started screen, since the server
        // check runs before it opens.
        LoginSelectionActivity selection = Robolectric.buildActivity(LoginSelectionActivity.class).setup().get();
        ((EditText) selection.findViewById(R.id.phoneNumberEditText)).setText(phone);
        selection.findViewById(R.id.login_continue).performClick();
        ShadowActivity shadow = shadowOf(selection);
        // A one-element array lets the lambda keep the intent it found, as a lambda cannot assign
        // a local variable.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadow.getNextStartedActivity()) != null);
        return started[0];
    }

    private EnterOTP submitOtp(Intent otpIntent, String otp) {
        // Built from the Intent the previous screen started, so ExistingUser and the registration
        // extras reach the OTP check.
        EnterOTP enterOtp = Robolectric.buildActivity(EnterOTP.class, otpIntent).setup().get();
        ((EditText) enterOtp.findViewById(R.id.otpEditText)).setText(otp);
        enterOtp.findViewById(R.id.verifyOtpButton).performClick();
        return enterOtp;
    }

    @Test
    public void oneTapLoginWithoutTruecallerFallsBackToLoginSelection() {
        // Truecaller is absent, so the screen starts LoginSelectionActivity as soon as it is set
        // up.
        TrueCallerActivity activity = Robolectric.buildActivity(TrueCallerActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginSelectionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void phoneLoginChecksTheOtpOnTheServerAndSavesTheUser() {
        Intent otpIntent = enterPhone("9876543210");
        assertEquals(EnterOTP.class.getName(), otpIntent.getComponent().getClassName());
        // This number is known to the server, so the OTP screen is told it is an existing user.
        assertTrue(otpIntent.getBooleanExtra("ExistingUser", false));

        // "0123" is the OTP the server accepts for this number; on success EnterOTP finishes.
        EnterOTP enterOtp = submitOtp(otpIntent, "0123");
        waitFor(enterOtp::isFinishing);
        assertEquals("Asha Rao", userPrefs.getString("name", null));
        assertEquals("9876543210", userPrefs.getString("phone", null));
        assertEquals("PHONE", userPrefs.getString("logedinwith", null));
        // The saved token is "AK" followed by the phone number.
        assertEquals("AK9876543210", DeviceUtils.getAuthToken(enterOtp));
        // The saved login asks for a sync of the profile.
        assertTrue(org.robolectric.shadows.ShadowContentResolver.getStatus(
                com.bradevik.lite.helpers.sync.SyncAdapter.getSyncAccount(enterOtp), com.bradevik.lite.helpers.sync.SyncAdapter.AUTHORITY).syncRequests > 0);
    }

    @Test
    public void wrongOtpShowsTheServerErrorAndStoresNothing() {
        // "1111" is rejected, so the server's error text shows, the screen stays open and no auth
        // key is stored.
        EnterOTP enterOtp = submitOtp(enterPhone("9123456780"), "1111");
        TextView error = enterOtp.findViewById(R.id.otpErrorText);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Invalid OTP. Please try again.", error.getText().toString());
        assertFalse(enterOtp.isFinishing());
        assertNull(userPrefs.getString("authKey", null));
    }

    @Test
    public void shortPhoneNumberIsNotSent() {
        LoginSelectionActivity selection = Robolectric.buildActivity(LoginSelectionActivity.class).setup().get();
        ((EditText) selection.findViewById(R.id.phoneNumberEditText)).setText("98765");
        selection.findViewById(R.id.login_continue).performClick();
        assertNull(shadowOf(selection).getNextStartedActivity());
    }

    /**
     * Fills the four text fields of the registration form; gender is set separately by each test.
     */
    private LoginActivity fillForm(String name, String email, String phone, String age) {
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.EditTextName)).setText(name);
        ((EditText) form.findViewById(R.id.EditTextEmail)).setText(email);
        ((EditText) form.findViewById(R.id.editTextPhone)).setText(phone);
        ((EditText) form.findViewById(R.id.ageEditText)).setText(age);
        return form;
    }

    @Test
    public void registrationFormSendsTheDetailsToOtpAndRegistersTheUser() {
        LoginActivity form = fillForm("Meera Nair", "meera@example.com", "9988776655", "28");
        ((RadioButton) form.findViewById(R.id.radioFemale)).setChecked(true);
        form.findViewById(R.id.loginButton).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(form).getNextStartedActivity()) != null);
        assertEquals(EnterOTP.class.getName(), started[0].getComponent().getClassName());
        assertEquals("Female", started[0].getStringExtra("gender"));
        // The default true means the assert fails if the extra is missing; the form marks the user
        // as new.
        assertFalse(started[0].getBooleanExtra("ExistingUser", true));

        EnterOTP enterOtp = submitOtp(started[0], "5566");
        waitFor(enterOtp::isFinishing);
        assertEquals("Meera Nair", userPrefs.getString("name", null));
        // After the OTP succeeds, the name and age typed in the form end up in the user
        // preferences.
        assertEquals("28", userPrefs.getString("age", null));
    }

    @Test
    public void emptyAgeIsFlaggedAndNothingIsSent() {
        LoginActivity form = fillForm("Meera Nair", "meera@example.com", "9988776655", "");
        // An empty age shows the required-field text under the age field and starts nothing.
        form.findViewById(R.id.loginButton).performClick();
        TextView ageRequired = form.findViewById(R.id.tvRequiredAge);
        assertEquals(View.VISIBLE, ageRequired.getVisibility());
        assertEquals(form.getString(R.string.error_field_required), ageRequired.getText().toString());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void googleAccountOfAKnownUserLogsInWithItsServerProfile() throws Exception {
        LoginSelectionActivity selection = Robolectric.buildActivity(LoginSelectionActivity.class).setup().get();
        // What handleGoogleSignInResult sends once Google has answered with the account.
        java.lang.reflect.Method sendUserDetails = LoginSelectionActivity.class.getDeclaredMethod("sendUserDetails",
                String.class, String.class, String.class, String.class, String.class, String.class, String.class);
        sendUserDetails.setAccessible(true);
        sendUserDetails.invoke(selection, "asha.rao@example.com", "Asha R", "", "", "", "google-id-token", "google");

        // The stored name and phone come from the server's profile for this email, not from the
        // "Asha R" that was sent.
        waitFor(() -> "GOOGLE".equals(userPrefs.getString("logedinwith", null)));
        assertEquals("Asha Rao", userPrefs.getString("name", null));
        assertEquals("9876543210", userPrefs.getString("phone", null));
        assertEquals("AK9876543210", DeviceUtils.getAuthKey(selection));
    }
}
