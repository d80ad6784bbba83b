/*
 * Runs onboarding. A user already flagged as logged in goes straight to the chat screen. Otherwise
 * merchant info is fetched, and stored user data decides between silent registration and a pager
 * of welcome, register, OTP and summary pages. Merchant and registration results come back through
 * the two callback fields. A successful registration stores the logged-in flag, starts
 * DomainUpdaterService and opens the chat screen. AppConfig keys hold the shared state: device id,
 * merchant name, unique key, stored user data, registered phone number and the onboarding flag
 * that sets the page count.
 */
package com.dalrinex.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalrinex.R;
import com.dalrinex.fragments.WelcomeFragment;
import com.dalrinex.fragments.RegisterFragment;
import com.dalrinex.fragments.OtpFragment;
import com.dalrinex.fragments.SummaryFragment;
import com.dalrinex.utils.Logger2;
import com.dalrinex.utils.RegistrationCallback;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.utils.NetworkUtil;
import com.dalrinex.webservices.DomainUpdaterService;
import com.dalrinex.webservices.MerchantCallback;
import com.dalrinex.webservices.MerchantInfoTask;
import com.dalrinex.webservices.RegisterTask;
import com.dalrinex.widgets.NikiCustomTextView;
import com.dalrinex.widgets.NikiNonSwipeViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Acitivty to display fragments for registration
 */
public class NikiRegisterActivity extends NikiBaseActivity {
    private NikiNonSwipeViewPager viewPager;
    private RegisterPagerAdapter pagerAdapter;
    private NikiCustomTextView errorStatusView;
    private LinearLayout progressLayout;


    /**
     * Receives the result of fetchMerchantInfo; the result string is only logged. Stored user data
     * with name, email and phoneNumber triggers registerUser. Missing data, missing keys or a
     * parse error instead set the pager adapter and hide progress.
     */
    MerchantCallback merchantCallback = new MerchantCallback() {

        @Override
        public void onSuccess(final String result) {
            // Wrapped in runOnUiThread because this path touches the pager and the progress view.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Logger2.log("Niki", "Success in merchant response from server!");
                        Logger2.log("Merchant", result);
                        final String userData = AppConfig.getInstance(NikiRegisterActivity.this).getString("niki-sdk-user-data");
                        if (userData != null) {
                            Logger2.log("Niki", "Initializing with userData: - " + userData);
                            JSONObject object = new JSONObject(userData);
                            if (object.has("name") && object.has("email") && object.has("phoneNumber")) {
                                Logger2.log("Niki", "Initializing Register Fragment");
                                // Progress stays visible on this path, since registerUser shows it
                                // and registrationCallback hides it.
                                registerUser(object.getString("name"), object.getString("email"), object.getString("phoneNumber"));

                            } else {
                                Logger2.log("Niki", "Initializing PhoneNumber  Fragment");
                                // The adapter is set here, not in onCreate, so the pager stays
                                // empty until merchant info arrives. scrollByPages(0) re-sets the
                                // current item without moving.
                                viewPager.setAdapter(pagerAdapter);
                                scrollByPages(0);
                                progressLayout.setVisibility(View.GONE);

                            }

                        } else {
                            Logger2.log("Niki", "Initializing PhoneNumber  Fragment with null userData");
                            viewPager.setAdapter(pagerAdapter);
                            scrollByPages(0);
                            progressLayout.setVisibility(View.GONE);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.log("Niki", "Initializing PhoneNumber  Fragment After exception");
                        viewPager.setAdapter(pagerAdapter);
                        scrollByPages(0);
                        progressLayout.setVisibility(View.GONE);
                    }

                }
            });

        }

        @Override
        public void onFailure(final String message) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Logger2.log("Niki", "Error in merchant response from server!");
                        Toast.makeText(NikiRegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                        progressLayout.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                Logger2.log("Niki", "Error in merchant response from server! Exception");
                e.printStackTrace();
            }

        }
    };

    /**
     * Callback for the result of the registration request.
     */

    RegistrationCallback registrationCallback = new RegistrationCallback() {

        // The logged-in flag is set before leaving, so this activity's next onCreate goes straight
        // to the chat screen. Unlike merchantCallback, these handlers touch views directly, so
        // they depend on being called on the main thread.
        @Override
        public void onSuccess() {
            Logger2.log("Niki", "Registered");
            progressLayout.setVisibility(View.GONE);
            AppConfig.getInstance(NikiRegisterActivity.this).putBoolean("is-niki-sdk-user-logged-in", true);
            DomainUpdaterService.start(NikiRegisterActivity.this);
            startActivity(new Intent(NikiRegisterActivity.this, NikiChatBaseActivity.class));
            finish();
        }

        @Override
        public void onFailure(String error) {
            // Hides progress and shows the error, and the user stays on the current page.
            try {
                progressLayout.setVisibility(View.GONE);
                Logger2.log("Niki", error);
                Toast.makeText(NikiRegisterActivity.this, error, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {

                e.printStackTrace();
            }


        }
    };

    /**
     * method to register users by invoking Registration Task
     */
    private void registerUser(String name, String email, String phoneNumber) {

        // Builds the registration body. It holds regId from the stored device id, the three user
        // fields, the Android ID, and merchant metadata, with the stored unique key sent as both
        // accessToken and merchantId.
        try {
            Logger2.log("register", "register");
            progressLayout.setVisibility(View.VISIBLE);
            JSONObject object = new JSONObject();
            object.put("regId", AppConfig.getInstance(this).getString("niki-sdk-device-id"));
            object.put("name", name);
            object.put("email", email);
            object.put("phoneNumber", phoneNumber);
            object.put("deviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            object.put("isRegistered", false);
            JSONObject metaData = new JSONObject();
            metaData.put("merchant", AppConfig.getInstance(this).getString("niki-sdk-merchant-name"));
            metaData.put("accessToken", AppConfig.getInstance(this).getString("niki-sdk-unique-key"));
            object.put("metaData", metaData);
            object.put("version", "2.31");
            object.put("merchantId", AppConfig.getInstance(this).getString("niki-sdk-unique-key"));

            // TreeMap sorts keys, so the signed string always lists deviceId before phoneNumber.
            // The phone number here comes from the stored registered value, not from the
            // phoneNumber argument.
            Map<String, String> params = new TreeMap<String, String>();
            params.put("phoneNumber", AppConfig.getInstance(this).getString("niki-sdk-registered-phone-number"));

            params.put("deviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

            // Example: deviceId=abc and phoneNumber=555 give "deviceId=abc&phoneNumber=555&", and
            // the trailing ampersand is removed below. A null value is appended as the text null.
            StringBuffer buffer = new StringBuffer();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                buffer.append(entry.getKey() + "=" + entry.getValue() + "&");
            }
            if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == '&') {
                buffer.deleteCharAt(buffer.length() - 1);
            }

            // The checksum of that string is added to the body, and NetworkUtil decides how it is
            // computed.
            String checksum = NetworkUtil.generateChecksum(NikiRegisterActivity.this, buffer.toString());
            object.put("checksum", checksum);

            Logger2.log("Checksum string", buffer.toString());
            Logger2.log("generated checksum", checksum);

            // The serialized JSON goes to RegisterTask on the thread pool, and its result arrives
            // in registrationCallback. A JSON error before this point is only printed, and the
            // progress view stays visible.
            new RegisterTask(this, registrationCallback, String.valueOf(object)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * Reads the flag that registrationCallback.onSuccess sets.
     */
    private boolean isUserLoggedIn() {
        return AppConfig.getInstance(this).getBoolean("is-niki-sdk-user-logged-in");
    }

    /**
     * Private pager adapter class.
     */
    private class RegisterPagerAdapter extends FragmentStatePagerAdapter {
        public RegisterPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Must match the size of the list from createFragments: 3 or 4.
         */
        @Override
        public int getCount() {

            Logger2.log("******** getNumberOfPages", getPageCount() + " ");
            return getPageCount();
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment list is built on every call and only the item at position is used.
            // Example: position 0 with 4 pages gives WelcomeFragment.
            return createFragments().get(position);
        }
    }

    /**
     * Method to create Register & Otp Fragment
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        // Example: with the onboard flag false, the 3 pages are Register, Otp and Summary. With it
        // true, the 4 pages are Welcome, Register, Otp and Summary.
        if (getPageCount() == 3) {

            RegisterFragment registerFragment = new RegisterFragment();
            fragmentList.add(registerFragment);

        } else {
            WelcomeFragment welcomeFragment = new WelcomeFragment();
            fragmentList.add(welcomeFragment);
            RegisterFragment registerFragment = new RegisterFragment();
            fragmentList.add(registerFragment);
        }
        OtpFragment otpFragment = new OtpFragment();
        fragmentList.add(otpFragment);
        SummaryFragment summaryFragment = new SummaryFragment();
        fragmentList.add(summaryFragment);
        return fragmentList;
    }


    /**
     * Method to fetch merchant information by calling Merchant Task
     */

    private void fetchMerchantInfo() {
        // Shows progress, then runs MerchantInfoTask with the stored unique key, and the result
        // goes to merchantCallback.
        Logger2.log("Niki", "niki_zen5 going to getMerchantInfo()");
        progressLayout.setVisibility(View.VISIBLE);
        MerchantInfoTask merchantInfoTask = new MerchantInfoTask(this, AppConfig.getInstance(this).getString("niki-sdk-unique-key"), merchantCallback);
        merchantInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Method to check whether to show welcome page or not
     */
    public int getPageCount() {
        // Both getCount and createFragments read this value, so the page count and the fragment
        // list stay in step.
        return AppConfig.getInstance(this).getBoolean("onboard-data-available") ? 4 : 3;
    }

    /**
     * custom funtion to scroll view pager pages
     */

    public void scrollByPages(int pages) {
        // Moves relative to the current page. From page 1, scrollByPages(1) goes to 2 and
        // scrollByPages(-1) goes to 0. An out-of-range target is left to the pager to handle.
        int current = viewPager.getCurrentItem();
        int scrollTo = current + pages;
        Logger2.log("********", current + " " + pages + " " + scrollTo);
        viewPager.setCurrentItem(scrollTo);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
          Logic to show chat window if user is already logged in
         */

        if (isUserLoggedIn()) {
            // finish() removes this screen, so Back from chat does not return here. The layout and
            // fields are never set up in this branch.
            startActivity(new Intent(this, NikiChatBaseActivity.class));
            finish();

        } else {
            setContentView(R.layout.niki_activity_register);

            viewPager = findViewById(R.id.viewPagerRegister);
            pagerAdapter = new RegisterPagerAdapter(getSupportFragmentManager());


            errorStatusView = findViewById(R.id.errorStatusRegisterActivity);
            progressLayout = findViewById(R.id.niki_progress_layout_register);


            // Without a network the error view is shown and nothing is fetched, and no retry is
            // set up here.
            if (NetworkUtil.isNetworkAvailable(this)) {
                Logger2.log("Niki", "niki Internet Status OK");
                fetchMerchantInfo();

            } else {
                Logger2.log("Niki", "Internet Status Error");
                errorStatusView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This lifecycle override and the two below only log.
     */
    @Override
    protected void onDestroy() {
        Logger2.log("******", "Register onDestroy()");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.log("Niki", "onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.log("Niki", "onResume()");
    }
}
