/*
 * Shows the stored user's name, email and phone on three lines. On confirm it starts a fresh
 * NikiRegisterActivity and finishes the current one.
 */
package com.dalrinex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalrinex.R;
import com.dalrinex.activities.NikiRegisterActivity;
import com.dalrinex.models.User;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.widgets.NikiCustomTextView;

/**
 * The details the user gave. Confirming starts the register screen again, which now finds complete
 * user data and registers straight away.
 */
public class SummaryFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.niki_fragment_summary, container, false);
        view.findViewById(R.id.summaryConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NikiRegisterActivity.class));
                // Finishing removes the current register screen, so Back does not return to this
                // pager.
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The text is filled on every resume rather than when the view is created, so it shows the
        // user data stored at that moment. Nothing is set if no user is stored or the view is
        // gone.
        User user = AppConfig.getInstance(getContext()).getUser();
        if (user != null && getView() != null) {
            ((NikiCustomTextView) getView().findViewById(R.id.summaryText)).setText(
                    user.getName() + "\n" + user.getEmail() + "\n" + user.getPhoneNumber());
        }
    }
}
