package com.bradevik.lite.trainbooking;

/** The OTP step for the IRCTC account's email. */
public class EmailVerificationFragment extends OtpVerificationFragment {

    @Override
    String otpType() {
        return "E";
    }
}
