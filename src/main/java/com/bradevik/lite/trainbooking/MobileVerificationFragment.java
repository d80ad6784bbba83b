package com.bradevik.lite.trainbooking;

/** The OTP step for the IRCTC account's mobile number (and, for BOTH, the email after it). */
public class MobileVerificationFragment extends OtpVerificationFragment {

    @Override
    String otpType() {
        return "M";
    }
}
