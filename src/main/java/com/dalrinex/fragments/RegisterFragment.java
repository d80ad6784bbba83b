/*
 * Collects name, email and phone and checks them in that order. When all pass, it saves the
 * pending user and phone number in AppConfig and asks OtpTask to send a code to the phone.
 * OtpFragment later reads both saved values under the same keys, so the key strings in the two
 * files must match. A successful send moves the host NikiRegisterActivity's pager one page on; a
 * failed one shows the message in a toast.
 */
package com.dalrinex.fragments;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalrinex.R;
import com.dalrinex.activities.NikiRegisterActivity;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.utils.RegistrationCallback;
import com.dalrinex.webservices.OtpTask;

import org.json.JSONObject;

/**
 * Name, email and phone number. A valid form is kept as the pending user and an OTP is sent to the
 * phone; the pager then moves to the OTP page.
 */
public class RegisterFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.niki_fragment_register, container, false);
        final EditText name = view.findViewById(R.id.registerName);
        final EditText email = view.findViewById(R.id.registerEmail);
        final EditText phone = view.findViewById(R.id.registerPhone);
        view.findViewById(R.id.registerContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks stop at the first failing field, so each tap marks at most one field
                // with an error.
                if (name.getText().toString().trim().isEmpty()) {
                    name.setError(getString(R.string.niki_enter_name));
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
                    email.setError(getString(R.string.niki_enter_email));
                } else if (!phone.getText().toString().trim().matches("\\d{10}")) {
                    phone.setError(getString(R.string.niki_enter_phone));
                } else {
                    sendOtp(name.getText().toString().trim(), email.getText().toString().trim(), phone.getText().toString().trim());
                }
            }
        });
        return view;
    }

    private void sendOtp(String name, String email, final String phone) {
        try {
            final AppConfig config = AppConfig.getInstance(getContext());
            // Both values are written before the request, so they stay saved even when the send
            // fails. The pending user holds only name and email, because the phone is added after
            // verification.
            config.putString("niki-sdk-pending-user", new JSONObject().put("name", name).put("email", email).toString());
            config.putString("niki-sdk-registered-phone-number", phone);
            OtpTask.send(phone, new RegistrationCallback() {
                @Override
                public void onSuccess() {
                    ((NikiRegisterActivity) getActivity()).scrollByPages(1);
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
