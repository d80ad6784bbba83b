/*
 * Lets the user enter or open a PNR and manages the saved PNR list. A PNR from the search button,
 * the text field, the keyboard action or a VIEW intent goes through launchPnrResult, which starts
 * TrainPnrResultActivity. PnrListFragment shows the saved list. A fresh instance replaces it in
 * onCreate, in onResume and after each delete action, so it reloads after changes. The delete
 * actions sort BookingDatabase entries into past and upcoming with isPastJourney. They remove each
 * entry from the database and from the "PNRHistory" preference string that the result screen
 * appends to. When ads are on, a Facebook banner is loaded, with a Google banner as the fallback.
 */
package com.bradevik.lite.trainbooking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.RequestQueue;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.BookingDatabase;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.trainbooking.model.TrainPnrInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TrainPnrSearchActivity extends AppCompatActivity {
    /**
     * Set in onCreate; removeFromHistory reads it, so deletions only work once onCreate has run.
     */
    private static SharedPreferences prefs;
    /**
     * Same key under which the result screen appends PNRs in the "MyPref" file.
     */
    private static String pnrHistoryKey = "PNRHistory";
    /**
     * Holds the most recently created instance until it is destroyed; launchPnrResult uses it as the Intent context.
     */
    public static TrainPnrSearchActivity instance;
    private AdView adView;
    RequestQueue volleyQueue;
    public AutoCompleteTextView pnrAutoComplete;
    private ProgressDialog progressDialog;

    /**
     * Returns false on every path, including after starting the result screen, so the editor
     * action handler that passes the value on reports the event as not consumed. Only input
     * shorter than 10 characters is rejected; longer input still opens the result screen.
     */
    private boolean launchPnrResult(String enteredPnr) {
        // Open the PNR result screen if the entered PNR is valid
        if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
            return false;
        }   else {
            if (enteredPnr.length() < 10) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.validpnr), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                // The PNR and a needRefresh flag travel as extras to the result screen.
                Intent intent = new Intent(instance, TrainPnrResultActivity.class);
                intent.putExtra("PNR", enteredPnr);
                intent.putExtra("needRefresh", true);
                startActivity(intent);
            }
        }
        return false;
    }

    /**
     * Removes the PNR together with its trailing comma first, then any bare copy, so ",111,222"
     * minus "111" becomes ",222". Any error, including prefs not yet being set, is logged and the
     * stored history is left unchanged.
     */
    private void removeFromHistory(String toBeRemovedPnr) {
        try {
            String pnrHistoryString = prefs.getString(pnrHistoryKey, "");
            if (pnrHistoryString.contains(toBeRemovedPnr)) {
                SharedPreferences.Editor editor = prefs.edit();
                pnrHistoryString = pnrHistoryString.replace(toBeRemovedPnr + ",", "").replace(toBeRemovedPnr, "");//if present, remove toBeRemovedPnr from the history
                editor.putString(pnrHistoryKey, pnrHistoryString);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFacebookAd(final AppCompatActivity instance, String screenName) {
        try {
            // Tablets, as flagged by the isTablet resource, get the taller 90 banner; other
            // devices get the 50 one.
            AdSize adSize = AdSize.BANNER_HEIGHT_50;
            if (getResources().getBoolean(R.bool.isTablet)) {
                adSize = AdSize.BANNER_HEIGHT_90;
            }
            final String screenNamePassedtoAnlyticsHelper = screenName;
            adView = new AdView(instance, getResources().getString(R.string.FACEBOOK_AD_PLACEMENT_ID), adSize);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked(Ad arg0) {
                    try {
                        // Clicks are reported under the screen name passed in by the caller.
                        AppController.getInstance().trackEvent("Facebook Ads Clicked", screenNamePassedtoAnlyticsHelper, "Facebook Ads");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdLoaded(Ad arg0) {
                    // The banner is added to fbAdLayout only once it has loaded, so if loading
                    // fails that layout stays as it was.
                    LinearLayout fbLL = findViewById(R.id.fbAdLayout);
                    fbLL.addView(adView);
                    fbLL.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Ad arg0, AdError arg1) {
                    // On a Facebook error the banner is destroyed, and the Google AdView from the
                    // layout is shown and loaded in its place; failures there are ignored.
                    adView.destroy();
                    try {
                        com.google.android.gms.ads.AdView adGglView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
                        adGglView.setVisibility(View.VISIBLE);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adGglView.loadAd(adRequest);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLoggingImpression(Ad arg0) {
                }
            });

            // Any exception while building or loading the ad is swallowed, so ad setup errors do
            // not reach onCreate.
            adView.loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * Reads every saved PNR, closes the database, then keeps the entries that isPastJourney
     * reports as past; an entry whose check throws is logged and left out.
     */
    public ArrayList<TrainPnrInfo> getPastJourneys() {  //returns journeys whose date has passed
        BookingDatabase db = new BookingDatabase(getApplicationContext());
        ArrayList<TrainPnrInfo> journeys = db.getAllPnrs();
        ArrayList<TrainPnrInfo> pastJourneys = new ArrayList<>();
        db.close();
        for (int i = 0; i < journeys.size(); i++) {
            try {
                TrainPnrInfo pnrObj = journeys.get(i);
                if (pnrObj != null) {
                    if (isPastJourney(pnrObj)) {
                        pastJourneys.add(pnrObj);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pastJourneys;
    }

    /**
     * Counterpart of getPastJourneys that keeps entries not in the past, which includes journeys
     * dated today; an entry whose check throws is left out here as well, so it appears in neither
     * list.
     */
    public ArrayList<TrainPnrInfo> getUpcomingJourneys() {
        BookingDatabase db = new BookingDatabase(getApplicationContext());
        ArrayList<TrainPnrInfo> journeys = db.getAllPnrs();
        ArrayList<TrainPnrInfo> upcomingJourneys = new ArrayList<>();
        db.close();
        for (int i = 0; i < journeys.size(); i++) {
            try {
                TrainPnrInfo pnrObj = journeys.get(i);
                if (pnrObj != null) {
                    if (!isPastJourney(pnrObj)) {
                        upcomingJourneys.add(pnrObj);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return upcomingJourneys;
    }

    public boolean isPastJourney(TrainPnrInfo pnr) {
        // journeyDate is parsed as yyyy-MM-ddTHH:mm:ss. Both it and the current time are then
        // formatted to dd-MM-yyyy and parsed back, which drops the time of day. A journey later
        // today therefore compares equal to today and counts as upcoming; only strictly earlier
        // days are past.
        SimpleDateFormat startDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.ENGLISH);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date travelDate = null, currentDateObj = null;
        try {
            travelDate = startDate.parse(pnr.journeyDate);
            travelDate = dateFormat.parse(dateFormat.format(travelDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calender = Calendar.getInstance();
        try {
            currentDateObj = dateFormat.parse(dateFormat.format(calender.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If journeyDate could not be parsed, travelDate stays null and compareTo throws; the list
        // builders catch that and drop the entry.
        int compareDate = currentDateObj.compareTo(travelDate);
        // if travelling date has passed
        if (compareDate > 0) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, requests tagged "MycancelTag" are cancelled if a queue
        // has been assigned.
        if(volleyQueue != null)
            volleyQueue.cancelAll("MycancelTag");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pnrinfoactivity_actionbar);
        // Set before loadFacebookAd and any launch, both of which use this static reference.
        instance = this;
        if (DeviceUtils.showAds) {
            loadFacebookAd(instance, TrainPnrSearchActivity.class.getSimpleName());
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Shows the saved PNRs; onResume swaps in another fresh instance right after creation.
        fragmentTransaction.replace(R.id.container, new PnrListFragment());
        fragmentTransaction.commit();

        Toolbar toolbar = findViewById(R.id.pnrinfotoolbar);
        toolbar.inflateMenu(R.menu.pnr_menu);
        // Remote config is initialised here if still missing; the share icon becomes the WhatsApp
        // one only when the flag is true, and any failure is logged and the default icon kept.
        if (MainActivity.remoteConfig == null) {
            MainActivity.initRemoteConfig(instance);
        }
        try {
            if (MainActivity.remoteConfig.getBoolean("whatsApp_share_icon")) {
                toolbar.getMenu().findItem(R.id.share).setIcon(R.drawable.whatsappmenu);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.PNR_Enquiry_title));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });

        ImageView img_clear = findViewById(R.id.img_clear);
        img_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pnrAutoComplete.setText("");
            }
        });

        ImageView pnrsearch = findViewById(R.id.pnrsearch);
        pnrsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button checks the length itself and shows the same toast that
                // launchPnrResult would show for short input.
                if (pnrAutoComplete.length() < 10) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.validpnr),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                launchPnrResult(pnrAutoComplete.getText().toString());
            }
        });

        // Open the result screen as soon as a full 10 digit PNR is entered
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        pnrAutoComplete = findViewById(R.id.pnrAutoComplete1);
        pnrAutoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                // Launching here does not depend on the search button; every edit that leaves
                // exactly ten characters, such as deleting an eleventh, launches again.
                if (arg0.length() == 10) {
                    launchPnrResult(pnrAutoComplete.getText().toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        pnrAutoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                                      @Override
                                                      public boolean onEditorAction(TextView v, int actionId,
                                                                                    KeyEvent event) {
                                                          boolean handled = false;
                                                          String enteredPnr = pnrAutoComplete.getText().toString();
                                                          // Any of the listed IME actions, an Enter key, or
                                                          // simply any action while the text has ten
                                                          // characters triggers a launch; because
                                                          // launchPnrResult returns false, handled stays false
                                                          // and the default editor handling still runs.
                                                          if (actionId == EditorInfo.IME_ACTION_DONE ||
                                                                  actionId == EditorInfo.IME_ACTION_NEXT ||
                                                                  actionId == EditorInfo.IME_ACTION_GO ||
                                                                  actionId == EditorInfo.IME_ACTION_SEARCH
                                                                  || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                                                                  enteredPnr.length() == 10) {
                                                              handled = launchPnrResult(enteredPnr);
                                                          }
                                                          return handled;
                                                      }
                                                  }

        );
        // The launching Intent goes through the same path as later ones, so a VIEW link can open a
        // PNR directly from a cold start.
        onNewIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Cleared only if it still points here, so a newer instance created in the meantime keeps
        // its reference.
        if (instance == this) {
            instance = null;
        }
        try {
            // Dismiss errors during teardown are ignored.
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            // Takes the text after the last slash of the data string, so one ending in
            // "/1234567890" launches that PNR; anything that is not exactly ten digits is ignored.
            String pnrString = data.substring(data.lastIndexOf("/") + 1);
            if (pnrString.length() == 10 && pnrString.matches("[0-9]+")) {
                launchPnrResult(pnrString);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.sub1:
                try {
                    AppController.getInstance().trackEvent("Delete all pnr", "Delete all pnr", "Delete all pnr");
                } catch (Exception e) {
                }

                // Past entries, then upcoming ones, are deleted from both the database and the
                // history string. Entries whose date cannot be checked fall into neither list and
                // are deleted afterwards.
                BookingDatabase db = new BookingDatabase(getApplicationContext());

                // Each list is fetched after the previous deletions, so upcoming entries are read
                // from a table that no longer holds the past ones.
                ArrayList<TrainPnrInfo> pastJourneys = getPastJourneys();

                for (int i = 0; i < pastJourneys.size(); i++) { //delete old journies
                    db.deletePnr(pastJourneys.get(i).pnr);
                    removeFromHistory(pastJourneys.get(i).pnr);
                }

                ArrayList<TrainPnrInfo> upcomingJourneys = getUpcomingJourneys();

                for (int i = 0; i < upcomingJourneys.size(); i++) {
                    db.deletePnr(upcomingJourneys.get(i).pnr);
                    removeFromHistory(upcomingJourneys.get(i).pnr);
                }

                // Null rows returned by the database are skipped rather than deleted.
                ArrayList<TrainPnrInfo> remainingJourneys = db.getAllPnrs();

                for (int i = 0; i < remainingJourneys.size(); i++) {
                    if (remainingJourneys.get(i) != null) {
                        db.deletePnr(remainingJourneys.get(i).pnr);
                        removeFromHistory(remainingJourneys.get(i).pnr);
                    }
                }

                db.close();

                // A fresh fragment instance is swapped in so the list reloads from the emptied
                // database.
                FragmentManager fragmentManager1 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                fragmentTransaction1.replace(R.id.container, new PnrListFragment());
                fragmentTransaction1.commit();
                return true;

            case R.id.share:
                try {
                    AppController.getInstance().trackEvent("Share", "SharePnrInfo", "Share");
                } catch (Exception e) {
                }
                String shareString = getResources().getString(R.string.share_app_text);
                // The share text is the same either way; the flag only picks the boolean passed to
                // shareText, and remoteConfig is expected to have been set up in onCreate.
                if (MainActivity.remoteConfig.getBoolean("whatsApp_share_icon")) {
                    CommonUtils.shareText(instance, shareString, true, 0);
                } else {
                    CommonUtils.shareText(instance, shareString, false, 0);
                }
                return true;

            case R.id.sub2:
                try {
                    AppController.getInstance().trackEvent("Delete Previous Pnr", "Delete Previous Pnr", "Delete Previous Pnr");
                } catch (Exception e) {
                }

                BookingDatabase dataBase = new BookingDatabase(getApplicationContext());

                // Only past entries are removed; upcoming ones, including journeys dated today,
                // stay.
                ArrayList<TrainPnrInfo> oldJourneys = getPastJourneys();

                for (int i = 0; i < oldJourneys.size(); i++) {
                    dataBase.deletePnr(oldJourneys.get(i).pnr);
                    removeFromHistory(oldJourneys.get(i).pnr);
                }

                dataBase.close();

                FragmentManager fragmentManager2 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                fragmentTransaction2.replace(R.id.container, new PnrListFragment());
                fragmentTransaction2.commit();
                return true;

            case R.id.sub3:
                try {
                    AppController.getInstance().trackEvent("Delete Upcoming Pnr", "Delete Upcoming Pnr", "Delete Upcoming Pnr");
                } catch (Exception e) {
                }

                BookingDatabase datasList = new BookingDatabase(getApplicationContext());

                // Today's and future entries are removed; entries whose date check throws stay in
                // the database.
                ArrayList<TrainPnrInfo> currList = getUpcomingJourneys();

                for (int i = 0; i < currList.size(); i++) {
                    datasList.deletePnr(currList.get(i).pnr);
                    removeFromHistory(currList.get(i).pnr);
                }

                datasList.close();

                FragmentManager fragmentManager3 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction3 = fragmentManager3.beginTransaction();
                fragmentTransaction3.replace(R.id.container, new PnrListFragment());
                fragmentTransaction3.commit();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {    //Reload the saved PNR list
        super.onResume();
        // Runs on first start and again on return from the result screen, which may have saved a
        // new PNR; any error from the transaction is ignored.
        try {
            FragmentManager fragmentManager4 = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction4 = fragmentManager4.beginTransaction();
            fragmentTransaction4.replace(R.id.container, new PnrListFragment());
            fragmentTransaction4.commit();
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
