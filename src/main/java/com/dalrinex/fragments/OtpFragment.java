/*
 * Checks the one-time code the user types against the phone number RegisterFragment stored, by
 * starting OtpTask.verify with a callback. On success the callback reads the pending user JSON
 * that RegisterFragment saved and adds the verified phone number. It stores the result as the user
 * data and moves the host NikiRegisterActivity's pager one page on. On failure it shows the server
 * message on the input and in a toast.
 */
package com.dalrinex.fragments;

import android.os.Bundle;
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
 * The OTP sent to the phone. Once the server accepts it, the pending user with the verified phone
 * number becomes the user data and the pager moves to the summary.
 */
public class OtpFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.niki_fragment_otp, container, false);
        final EditText otp = view.findViewById(R.id.otpInput);
        view.findViewById(R.id.otpVerify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is read when the button is tapped, so it is whatever
                // RegisterFragment last saved, even if that send failed.
                final AppConfig config = AppConfig.getInstance(getContext());
                final String phone = config.getString("niki-sdk-registered-phone-number");
                try {
                    OtpTask.verify(phone, otp.getText().toString().trim(), new RegistrationCallback() {
                        @Override
                        public void onSuccess() {
                            // Any exception in this block, such as a pending user that cannot be
                            // parsed, is only printed, and the pager stays on this page.
                            try {
                                JSONObject user = new JSONObject(config.getString("niki-sdk-pending-user"));
                                config.putString("niki-sdk-user-data", user.put("phoneNumber", phone).toString());
                                ((NikiRegisterActivity) getActivity()).scrollByPages(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            otp.setError(message);
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }).execute();
                } catch (Exception e) {
                    // An exception thrown while creating or starting the task is only printed; the
                    // user sees no message.
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
}
