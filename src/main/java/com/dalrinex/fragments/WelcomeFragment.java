/*
 * Greets the user with the merchant name stored in AppConfig, formatted into the niki_welcome
 * string, and moves the host NikiRegisterActivity's pager one page on when next is tapped.
 */
package com.dalrinex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalrinex.R;
import com.dalrinex.activities.NikiRegisterActivity;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.widgets.NikiCustomTextView;

/** First onboarding page (shown when the merchant sends onboarding data): greeting, then on. */
public class WelcomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.niki_fragment_welcome, container, false);
        // With no stored merchant name an empty string is used, so the greeting still formats
        // instead of showing the text null.
        String merchant = AppConfig.getInstance(getContext()).getString("niki-sdk-merchant-name");
        ((NikiCustomTextView) view.findViewById(R.id.welcomeText)).setText(
                getString(R.string.niki_welcome, merchant != null ? merchant : ""));
        view.findViewById(R.id.welcomeNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NikiRegisterActivity) getActivity()).scrollByPages(1);
            }
        });
        return view;
    }
}
