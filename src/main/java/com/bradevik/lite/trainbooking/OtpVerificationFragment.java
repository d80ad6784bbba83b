/*
 * Each subclass fixes the OTP type through otpType. onCreateView reads the target mobile or email
 * from the host activity and wires the Verify button. verify sends a Volley GET built from the
 * user id, the type and the OTP. On a positive answer it records the result on the activity, and
 * either moves a BOTH verification on to the email step or ends with a dialog. The host activity
 * must be IrctcAccountVerificationActivity, because both methods cast to it.
 */
package com.bradevik.lite.trainbooking;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bradevik.lite.R;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;

import org.json.JSONObject;

/**
 * One OTP step of IrctcAccountVerificationActivity: the OTP sent to the mobile (M) or the email (E)
 * is typed and checked with the server. A verified mobile of a BOTH verification goes on to the
 * email step; the last verified step ends the screen.
 */
public abstract class OtpVerificationFragment extends Fragment {

    /**
     * "M" selects the mobile texts and flag; any other value is handled as email.
     */
    abstract String otpType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_irctc_otp, container, false);
        final IrctcAccountVerificationActivity activity = (IrctcAccountVerificationActivity) requireActivity();
        boolean mobile = "M".equals(otpType());
        // A null target is shown as an empty string rather than "null".
        String target = mobile ? activity.getMobile() : activity.getEmail();
        ((TextView) view.findViewById(R.id.tvOtpInfo)).setText(getString(
                mobile ? R.string.irctc_otp_sent_mobile : R.string.irctc_otp_sent_email, target == null ? "" : target));
        final EditText otpField = view.findViewById(R.id.etOtp);
        view.findViewById(R.id.btnVerifyOtp).setOnClickListener(v -> {
            String otp = otpField.getText().toString().trim();
            // Fewer than 4 characters after trimming are rejected before any request is sent;
            // longer input is not capped.
            if (otp.length() < 4) {
                Toast.makeText(activity, R.string.irctc_enter_otp, Toast.LENGTH_SHORT).show();
                return;
            }
            verify(activity, otp);
        });
        return view;
    }

    private void verify(final IrctcAccountVerificationActivity activity, String otp) {
        // The format arguments are, in order, the IRCTC user id, the type letter and the OTP as
        // typed.
        String url = String.format(ApiUrls.VERIFY_OTP_URL, activity.getIrctcUserId(), otpType(), otp);
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            try {
                JSONObject json = new JSONObject(response);
                // A missing "verified" reads as false, and the toast then shows "error", or ""
                // when that key is absent.
                if (!json.optBoolean("verified")) {
                    Toast.makeText(activity, json.optString("error"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("M".equals(otpType())) {
                    activity.setMobileVerified(true);
                    if ("BOTH".equals(activity.getVerificationType())) {
                        // The email step replaces this fragment in the same container; the return
                        // skips the final dialog, because the screen is not finished yet.
                        activity.getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragmentContainer, new EmailVerificationFragment()).commit();
                        return;
                    }
                } else {
                    activity.setEmailVerified(true);
                }
                // The dialog cannot be cancelled, so only OK, which finishes the activity, closes
                // it.
                new AlertDialog.Builder(activity).setTitle(R.string.Message)
                        .setMessage(R.string.irctc_verified)
                        .setPositiveButton(R.string.ok, (d, w) -> activity.finish())
                        .setCancelable(false).show();
            } catch (Exception e) {
                // A response that is not JSON is only logged; the user gets no message.
                e.printStackTrace();
            }
        }, error -> Toast.makeText(activity, R.string.somthing_went_wrong, Toast.LENGTH_SHORT).show());
        // Queued under the tag "verifyOTP" through the app-wide request queue.
        AppController.getInstance().addToRequestQueue(request, "verifyOTP");
    }
}
