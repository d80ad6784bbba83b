/*
 * Builds the train-search home form. setupHomeViews wires the source and destination pickers, a
 * swap button, a journey-date picker with today, tomorrow and day-after shortcuts, a
 * free-cancellation or multiple-insurance option, and the search button. The chosen stations and
 * date are held in the sourceStation, destinationStation and journeyDate fields. The pickers, the
 * swap button and the date shortcuts update these fields, and the search handler reads them
 * together with the labels it reads back from the views. Station picking goes through
 * TrainSdkManager first and falls back to StationCityListActivity only when the SDK does not take
 * it, using request codes 2 and 3 (the date picker uses 1). NearbyStationTask runs a station
 * lookup off the main thread and shows the first result as a live-station tile.
 */
package com.bradevik.lite.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.analytics.AnalyticsTracker;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppData;
import com.bradevik.lite.app.AppConfigHolder;
import com.bradevik.lite.helpers.Helper;
import com.bradevik.lite.helpers.Settings;
import com.bradevik.lite.helpers.Utils;
import com.bradevik.lite.helpers.sync.SyncAdapter;
import com.bradevik.lite.multimodal.activities.StationCityListActivity;
import com.bradevik.lite.multimodal.helpers.StationCityLookup;
import com.bradevik.lite.multimodal.models.StationCityListItem;
import com.bradevik.lite.trainbooking.helpers.TrainSearchRunner;
import com.bradevik.lite.trainbooking.helpers.TrainBookingHelper;
import com.bradevik.lite.trainbooking.helpers.ReturnTicketBuilder;
import com.bradevik.lite.trainbooking.model.DatePickerIntents;
import com.bradevik.lite.trainbooking.model.InvokeSource;
import com.bradevik.lite.trainbooking.model.ReturnTicketInfo;
import com.bradevik.lite.trainbooking.model.SearchQuery;
import com.bradevik.lite.trainbooking.model.TrainFilterParam;
import com.bradevik.lite.trainbooking.multipleInsurance.MultipleInsuranceConfig;
import com.bradevik.lite.trainsdk.TrainSdkManager;
import com.bradevik.lite.viewmodel.HomeViewModel;
import com.bradevik.models.SearchStation;
import com.bradevik.models.configmodels.FcfTextConfig;
import com.bradevik.models.configmodels.FcfInfoConfig;
import com.bradevik.models.configmodels.HomeTabConfig;
import com.bradevik.models.configmodels.HomeTrainServiceConfig;
import com.facebook.appevents.AppEventsLogger;
import com.jalrono.sdk.trains.api.core.internal.service.insurance.Content;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher;
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction;
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource;
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceContent;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.MultipleInsuranceBannerDesignType;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.MultipleInsuranceBannerLaunchArguments;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

// Home screen: station pickers, journey date, free-cancellation option and train search.
public class HomeFragmentV3 extends BaseHomeFragment implements
        TrainsSdkEventPublisher.TrainsSdkEventListener<InsuranceUserAction> {
    /**
     * Static, so it is shared by every instance of this fragment. The search handler passes it as
     * the context for analytics, sync and the login screen.
     */
    public static MainActivity mainActivity;
    /**
     * Either station may be null until the user picks one. The swap button exchanges the two, each
     * picker passes the opposite station to the station search, and the date picker receives both.
     */
    SearchStation sourceStation;
    SearchStation destinationStation;
    private CheckBox checkBox;
    private TextView fcfChargesText;
    private FcfInfoConfig fcfConfig;
    /**
     * Holds the free-cancellation opt-in flag and the time it was last set. The restore logic in
     * setupHomeViews reads and rewrites both.
     */
    private SharedPreferences appPrefs;
    private FcfTextConfig fcfTextConfig;
    private SharedPreferences secondaryPrefs;
    private HomeTabConfig homeTabConfig;
    private boolean futureJourneyShown;
    View rootView;
    public View contentView;
    boolean isViewInitialized;
    private HomeTrainServiceConfig serviceConfig;
    private ConstraintLayout departDateLayout;
    /**
     * Supplies the insurance content that setupHomeViews observes when multiple insurance is
     * enabled.
     */
    private HomeViewModel homeViewModel;
    /**
     * Opens the SDK station search and shows the multiple-insurance banner. It must be assigned
     * before a picker is tapped or insurance content arrives.
     */
    TrainSdkManager trainSdkManager;
    private TextView searchButton;
    private ArrayList stationList;
    InsuranceUserAction lastInsuranceAction;
    ProgressDialog progressDialog;
    /**
     * The date shortcuts replace it with a fresh Calendar, and the date picker receives it. The
     * search handler dereferences it on every tap, so it must be non-null by then.
     */
    Calendar journeyDate;
    private String bookFlightThresholdKey;
    private String lastSearchKey;
    /**
     * Set to true only when a search stops to open the login screen.
     */
    boolean isPendingRefresh;
    private MultipleInsuranceConfig multipleInsuranceFeature;
    /**
     * When true, the single free-cancellation row stays hidden even if the config enables it. It
     * is not consulted on the multiple-insurance path.
     */
    private boolean fcfOptedOut;
    private int bannerIndex;
    TrainBookingHelper trainBookingHelper;

    // Looks up stations near the given coordinates and shows the nearest one.
    public class NearbyStationTask extends AsyncTask {
        /**
         * Coordinates fixed at construction and read on the worker thread by loadNearbyStations.
         */
        double latitude;
        double longitude;

        public NearbyStationTask(double lat, double lon) {
            this.latitude = lat;
            this.longitude = lon;
        }

        /**
         * Runs on the worker thread via doInBackground. It opens a StationCityLookup on the
         * fragment's activity, queries stations for AppData.language around the stored
         * coordinates, and closes the lookup before returning the list.
         */
        protected ArrayList loadNearbyStations(Void... params) {
            StationCityLookup stationCityLookup = new StationCityLookup(getActivity());
            ArrayList arrayList = stationCityLookup.findNearbyStations(AppData.language, latitude, longitude);
            stationCityLookup.close();
            return arrayList;
        }

        /**
         * Runs on the main thread via onPostExecute, so it may update views. Only the first entry
         * becomes the tile, and an empty list shows nothing. Any exception, including one from a
         * null list, is printed and swallowed.
         */
        protected void handleStations(ArrayList stationList) {
            try {
                super.onPostExecute(stationList);
                if (stationList.size() > 0) {
                    StationCityListItem station = (StationCityListItem) stationList.get(0);
                    showLiveStationTile(station);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] voidArr) {
            return loadNearbyStations((Void[]) voidArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            handleStations((ArrayList) obj);
        }
    }

    /**
     * Attaches every listener on the home form and sets up the free-cancellation or insurance
     * area. It reads rootView, contentView, fcfTextConfig, multipleInsuranceFeature, homeViewModel
     * and trainSdkManager directly, and fcfConfig and appPrefs on the single-option path, so all
     * of them must be assigned first. The click handlers read the station and date fields when
     * clicked, not during setup.
     */
    private void setupHomeViews() {
        ViewGroup sourceContainer = rootView.findViewById(R.id.LayoutFrom);
        sourceContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                String selectedSourceCode;
                String selectedSourceName;
                // The chosen destination, if any, goes into the last two arguments of the source
                // search, and the two station arguments before them stay null.
                if (destinationStation != null) {
                    selectedSourceCode = destinationStation.getStationCode();
                    selectedSourceName = destinationStation.getStationName();
                } else {
                    selectedSourceCode = null;
                    selectedSourceName = null;
                }
                // When the SDK reports that it opened its own search, the result comes back
                // through the launcher from getSourceLauncher and the fallback activity below is
                // skipped.
                if (trainSdkManager.openStationSearch(requireContext(), getSourceLauncher(HomeFragmentV3.this), true, null, null, selectedSourceCode, selectedSourceName)) {
                    return;
                }
                // Fallback picker. Request code 2 separates a source result from the destination
                // (3) and date (1) results.
                Intent intent = new Intent(getActivity(), StationCityListActivity.class);
                intent.putExtra("TextField", "SourceTv");
                intent.putExtra("Activity", "MainActivity");
                startActivityForResult(intent, 2);
            }
        });
        ViewGroup destinationContainer = rootView.findViewById(R.id.LayoutTo);
        destinationContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Sets static state on MainActivity before the pick. The source code is read from
                // its label with the " - " separator dropped and upper-cased, so " - ndls" becomes
                // "NDLS".
                MainActivity.isDestinationSearch = true;
                try {
                    MainActivity.selectedSourceCode = ((TextView) contentView.findViewById(R.id.tvSourceCode)).getText().toString().replace(" - ", "").toUpperCase();
                } catch (Exception e) {
                    // A missing or unreadable label clears the stored source code instead of
                    // leaving the value from an earlier pick.
                    MainActivity.selectedSourceCode = null;
                }
                String selectedDestinationCode;
                String selectedDestinationName;
                // Mirrors the source handler: the chosen source fills the first pair of station
                // arguments, and the last pair stays null.
                if (sourceStation != null) {
                    selectedDestinationCode = sourceStation.getStationCode();
                    selectedDestinationName = sourceStation.getStationName();
                } else {
                    selectedDestinationCode = null;
                    selectedDestinationName = null;
                }
                if (trainSdkManager.openStationSearch(requireContext(), getDestinationLauncher(HomeFragmentV3.this), false, selectedDestinationCode, selectedDestinationName, null, null)) {
                    return;
                }
                // Fallback picker for the destination, using request code 3.
                Intent intent = new Intent(getActivity(), StationCityListActivity.class);
                intent.putExtra("TextField", "DestinationTv");
                intent.putExtra("Activity", "MainActivity");
                startActivityForResult(intent, 3);
            }
        });
        departDateLayout = rootView.findViewById(R.id.llDepartDate);
        TextView departDateText = rootView.findViewById(R.id.tvDepartDate);
        // Telugu gets the full month name (MMMM) and other languages the short form (MMM). The
        // formatter uses the device default locale and is shared by the three date shortcuts
        // below.
        SimpleDateFormat dateFormatter = AppData.language.equals("te") ? new SimpleDateFormat("EEE, dd MMMM") : new SimpleDateFormat("EEE, dd MMM");
        departDateLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // A loading dialog is created afresh on every tap and shown before the calendar
                // screen opens. It is kept in the field so it stays reachable after this handler
                // returns.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(getResources().getString(R.string.Loading_Calenda));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(0);
                progressDialog.show();
                try {
                    // The picker receives the current date and both stations, and the stations may
                    // be null. It reports back under request code 1, and a failure to build or
                    // start the intent is only printed.
                    Intent intent = DatePickerIntents.INSTANCE.createIntent(requireActivity(), journeyDate, sourceStation, destinationStation, InvokeSource.HOME_PAGE);
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        View groupDate = contentView.findViewById(R.id.groupTodayTomro);
        groupDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            }
        });
        ((RadioButton) contentView.findViewById(R.id.radioToday)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the newly checked button acts. The unchecked callback from the previous
                // button is ignored, so each change sets the date once.
                if (isChecked) {
                    // For today, the label is formatted before journeyDate is replaced, both from
                    // the current clock. persistSelectedDate then sees the updated field.
                    departDateText.setText(dateFormatter.format(Calendar.getInstance().getTime()));
                    journeyDate = Calendar.getInstance();
                    persistSelectedDate(HomeFragmentV3.this);
                    try {
                        Bundle params = new Bundle();
                        AppController.getInstance().logEvent("ChangedDateToday", params, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        ((RadioButton) contentView.findViewById(R.id.radioTommro)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Calendar.add rolls over month and year, so picking tomorrow on the 31st of a
                    // month gives the 1st of the next month.
                    journeyDate = Calendar.getInstance();
                    journeyDate.add(Calendar.DATE, 1);
                    departDateText.setText(dateFormatter.format(journeyDate.getTime()));
                    persistSelectedDate(HomeFragmentV3.this);
                    try {
                        Bundle params = new Bundle();
                        AppController.getInstance().logEvent("ChangedDateTommorrow", params, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        ((RadioButton) contentView.findViewById(R.id.radioDayAfter)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Works like tomorrow with two days added. The analytics call has its own try,
                    // so a logging failure never undoes the date change.
                    journeyDate = Calendar.getInstance();
                    journeyDate.add(Calendar.DATE, 2);
                    departDateText.setText(dateFormatter.format(journeyDate.getTime()));
                    persistSelectedDate(HomeFragmentV3.this);
                    try {
                        Bundle params = new Bundle();
                        AppController.getInstance().logEvent("ChangedDateDayAfter", params, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        ImageView exchangeButton = rootView.findViewById(R.id.imageExchangeSD);
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The rotation is posted to the UI thread, and the swap below proceeds at once
                // without waiting for it.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.button_rotate);
                        rotateAnimation.setRepeatCount(-1);
                        rotateAnimation.setRepeatCount(0);
                        exchangeButton.startAnimation(rotateAnimation);
                    }
                });
                TextView sourceText = contentView.findViewById(R.id.tvSource);
                TextView destinationText = contentView.findViewById(R.id.tvDestination);
                TextView sourceCodeText = contentView.findViewById(R.id.tvSourceCode);
                TextView destinationCodeText = contentView.findViewById(R.id.tvDestinationCode);
                String sourceLabel = sourceText.getText().toString();
                String destinationLabel = destinationText.getText().toString();
                String sourceCode = sourceCodeText.getText().toString();
                String destinationCode = destinationCodeText.getText().toString();
                // Station objects, labels and codes are swapped together so the fields and the
                // visible text stay in step. A null station simply moves to the other side.
                SearchStation tempStation = sourceStation;
                sourceStation = destinationStation;
                destinationStation = tempStation;
                sourceText.setText(destinationLabel);
                destinationText.setText(sourceLabel);
                sourceCodeText.setText(destinationCode);
                destinationCodeText.setText(sourceCode);
                // 8 is View.GONE and 0 is View.VISIBLE. When exactly one code view is hidden,
                // visibility swaps with the text so the code stays beside its station. If both are
                // visible or both hidden, nothing changes.
                if (sourceCodeText.getVisibility() == 8 && destinationCodeText.getVisibility() == 0) {
                    destinationCodeText.setVisibility(8);
                    sourceCodeText.setVisibility(0);
                } else if (destinationCodeText.getVisibility() == 8 && sourceCodeText.getVisibility() == 0) {
                    destinationCodeText.setVisibility(0);
                    sourceCodeText.setVisibility(8);
                }
                // The saved search in the "TrainSearch" preferences (mode 0, private) is swapped
                // as well. All six values are read before any write, so no value overwrites its
                // partner, and commit writes synchronously before the handler returns.
                SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("TrainSearch", 0);
                String sourceKey = pref.getString("sourceKey", "");
                String sourceValue = pref.getString("sourceValue", "");
                String sourceType = pref.getString("sourceType", "");
                String destinationKey = pref.getString("destinationKey", "");
                String destinationValue = pref.getString("destinationValue", "");
                String destinationType = pref.getString("destinationType", "");
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("destinationKey", sourceKey);
                editor.putString("destinationValue", sourceValue);
                editor.putString("destinationType", sourceType);
                editor.putString("sourceKey", destinationKey);
                editor.putString("sourceValue", destinationValue);
                editor.putString("sourceType", destinationType);
                editor.commit();
            }
        });
        checkBox = rootView.findViewById(R.id.cbFreeCancelYes);
        fcfChargesText = rootView.findViewById(R.id.tvFcfChargesApplicable);
        // The free-cancellation texts are set from fcfTextConfig even when the row ends up hidden.
        checkBox.setText(fcfTextConfig.getCheckboxText());
        fcfChargesText.setText(fcfTextConfig.getChargesText());
        // With multiple insurance enabled, the single free-cancellation row is hidden and the
        // banner container shown. The banner itself appears only once content arrives.
        if (multipleInsuranceFeature.isFeatureEnabled()) {
            rootView.findViewById(R.id.cl_fcfOption).setVisibility(View.GONE);
            rootView.findViewById(R.id.fl_multipleInsuranceBanner).setVisibility(View.VISIBLE);
            // Observed with the view's lifecycle owner, so updates stop when the view is
            // destroyed. A banner is built only when the content and both its tg and fcf lists are
            // present, and it uses the first entry of each.
            homeViewModel.getInsuranceContent().observe(getViewLifecycleOwner(), new Observer<Content>() {
                public void onChanged(Content content) {
                    if (content != null && content.getTg() != null && content.getFcf() != null) {
                        MultipleInsuranceBannerLaunchArguments args = new MultipleInsuranceBannerLaunchArguments(InsuranceSource.HomePageForm, new MultipleInsuranceContent(null, content.getTg().get(0), null, content.getFcf().get(0)), MultipleInsuranceBannerDesignType.V2, null);
                        trainSdkManager.showMultipleInsuranceBanner(getChildFragmentManager(), R.id.fl_multipleInsuranceBanner, args);
                        // If the home config disables opt-in, the selection goes to the insurance
                        // manager as not opted, with InsuranceSource.Unknown. Otherwise
                        // showInsuranceBanner runs with the same arguments. Either way,
                        // showMultipleInsuranceBanner has already run for this content update.
                        if (getHomeConfig(HomeFragmentV3.this).isOptInDisabled()) {
                            trainSdkManager.getInsuranceManager().handleMultipleInsuranceSelectionFromAppVariantB(InsuranceSource.Unknown, false);
                        } else {
                            showInsuranceBanner(HomeFragmentV3.this, args);
                        }
                    }
                }
            });
        } else {
            // The single option appears only when the user has not opted out and the config
            // enables it on the home page. It starts unchecked, and only the restore logic below
            // can check it.
            if (!fcfOptedOut && fcfConfig.isEnabledOnHomePage()) {
                rootView.findViewById(R.id.cl_fcfOption).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.fl_multipleInsuranceBanner).setVisibility(View.GONE);
                checkBox.setChecked(false);
                try {
                    // Restores an earlier opt-in. A stored time of 0 means none was recorded, so
                    // lastOptedOn stays null.
                    boolean fcfOnHome = appPrefs.getBoolean("FcfOptedOnHome", false);
                    boolean fcfUnChecked = appPrefs.getBoolean("FcfOnHomeUnCheckByUser", false);
                    long fcfOptedOnHomeDate = appPrefs.getLong("FcfOptedOnHomeDate", 0);
                    Date lastOptedOn = (fcfOptedOnHomeDate != 0 ? new Date(fcfOptedOnHomeDate) : null);
                    boolean fcfIsOptedOut = fcfConfig.isOptInDisabled();
                    // When config disables opt-in, the saved flag is cleared, and the restore
                    // branch below is skipped because it needs opt-in to be allowed.
                    if (fcfIsOptedOut) {
                        SharedPreferences.Editor editor = appPrefs.edit();
                        editor.putBoolean("FcfOptedOnHome", false);
                        editor.apply();
                    }
                    if (fcfOnHome && !fcfIsOptedOut) {
                        SharedPreferences.Editor editor = appPrefs.edit();
                        // An opt-in with no timestamp records now as the start of the validity
                        // window and shows the box checked with the charges note.
                        if (lastOptedOn == null) {
                            editor.putLong("FcfOptedOnHomeDate", new Date().getTime());
                            checkBox.setChecked(true);
                            rootView.findViewById(R.id.tvFcfChargesApplicable).setVisibility(View.VISIBLE);
                            new StringBuilder().append("FcfOptedOnHome ").append(fcfOnHome);
                        } else {
                            // Elapsed time in whole hours, truncated: 5,400,000 ms is 5,400 s,
                            // which divides down to 1 hour, not 1.5. A clock set backwards gives a
                            // negative value, which passes the check below.
                            long diffInMills = new Date().getTime() - lastOptedOn.getTime();
                            long diffInHours = TimeUnit.MILLISECONDS.toSeconds(diffInMills) / 60 / 60;
                            new StringBuilder().append("LastOptedByUserOn ").append(lastOptedOn.toString())
                                    .append("\nDiffInHours - ").append(diffInHours);
                            new StringBuilder().append("ManuallyUnCheckedByUser ").append(fcfUnChecked);
                            // Within the validity hours, the opt-in is kept and its timestamp
                            // reset to now, so each visit extends the window. Once the window is
                            // exceeded, the box is cleared and the flag turned off, while the old
                            // timestamp is left in place.
                            if (diffInHours <= fcfConfig.getOptInValidityHours()) {
                                checkBox.setChecked(true);
                                rootView.findViewById(R.id.tvFcfChargesApplicable).setVisibility(View.VISIBLE);
                                editor.putBoolean("FcfOptedOnHome", true);
                                editor.putLong("FcfOptedOnHomeDate", new Date().getTime());
                            } else {
                                checkBox.setChecked(false);
                                rootView.findViewById(R.id.tvFcfChargesApplicable).setVisibility(View.GONE);
                                editor.putBoolean("FcfOptedOnHome", false);
                            }
                        }
                        // The edits are applied asynchronously. checkFcfOptIn runs only on this
                        // restore path, after the checkbox state is final.
                        editor.apply();
                        checkFcfOptIn();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The toggle and info handlers are attached each time setup runs on this path.
                checkBox.setOnClickListener(view -> onFcfCheckChanged(view));
                rootView.findViewById(R.id.imgInfoCheckFcfYes).setOnClickListener(view -> onFcfInfoClicked(view));
            } else {
                // The row is hidden when the user opted out or the config disables it, and no
                // listeners are attached then.
                rootView.findViewById(R.id.cl_fcfOption).setVisibility(View.GONE);
            }
        }
        searchButton = rootView.findViewById(R.id.ticketSearchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            private static void onDialogDismissed() {
            }

            public void onClick(View v) {
                // The date and the four labels are read when clicked, so the latest picks and
                // swaps are used. Codes drop the " - " separator, so " - NDLS" and "NDLS" compare
                // equal.
                Date jDate = journeyDate.getTime();
                TextView fromTextView = contentView.findViewById(R.id.tvSource);
                TextView toTextView = contentView.findViewById(R.id.tvDestination);
                TextView fromCodeTextview = contentView.findViewById(R.id.tvSourceCode);
                TextView toCodeTextview = contentView.findViewById(R.id.tvDestinationCode);
                String source = fromTextView.getText().toString().trim();
                String destination = toTextView.getText().toString().trim();
                String fromStnCode = fromCodeTextview.getText().toString().replace(" - ", "").trim();
                String toStnCode = toCodeTextview.getText().toString().replace(" - ", "").trim();
                try {
                    AppController.getInstance().trackEvent("IRCTC Train Search", "Search Button", "Clicked");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Checks run in a fixed order and stop at the first failure: network, source
                // label, destination label, then equal codes. Each failure is reported through
                // applyRouteState with "TrainSearchFailed" and a message.
                if (!Helper.isNetworkAvailable(getActivity())) {
                    String strMessage = getActivity().getResources().getString(R.string.no_internet_connection_text);
                    applyRouteState(HomeFragmentV3.this, "TrainSearchFailed", strMessage);
                    new ConfirmDialog(getContext(), true, () -> {
                        onDialogDismissed();
                    });
                } else if (fromTextView.getText().toString().length() < 1 || fromTextView.getText().toString().equals("............")) {
                    String strMessage2 = getActivity().getResources().getString(R.string.sourcemissing);
                    applyRouteState(HomeFragmentV3.this, "TrainSearchFailed", strMessage2);
                    fromTextView.setHintTextColor(ContextCompat.getColor(getContext(), R.color.refund_failed_red));
                    fromCodeTextview.setHintTextColor(ContextCompat.getColor(getContext(), R.color.refund_failed_red));
                    Utils.shakeView(fromTextView, 30, 5);
                    Utils.shakeView(fromCodeTextview, 30, 5);
                } else if (toTextView.getText().toString().length() < 1 || toTextView.getText().toString().equals("............")) {
                    String strMessage3 = getActivity().getResources().getString(R.string.destinationmissing);
                    applyRouteState(HomeFragmentV3.this, "TrainSearchFailed", strMessage3);
                    toTextView.setHintTextColor(ContextCompat.getColor(getContext(), R.color.refund_failed_red));
                    toCodeTextview.setHintTextColor(ContextCompat.getColor(getContext(), R.color.refund_failed_red));
                    Utils.shakeView(toTextView, 30, 5);
                    Utils.shakeView(toCodeTextview, 30, 5);
                } else if (fromStnCode.equals(toStnCode)) {
                    String strMessage4 = getActivity().getResources().getString(R.string.sourcedestinationsame);
                    applyRouteState(HomeFragmentV3.this, "TrainSearchFailed", strMessage4);
                    TextView tvInputError = contentView.findViewById(R.id.tv_input_error);
                    tvInputError.setText("Source & Destination cannot be same");
                    tvInputError.setVisibility(View.VISIBLE);
                } else {
                    // Dates go out as dd-MM-yyyy in Locale.ENGLISH, so digits and order do not
                    // depend on the device locale. The 5th of March becomes 05-03 followed by the
                    // year.
                    DateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    try {
                        // Each analytics call sits in its own try, so a failing tracker never
                        // blocks the search. These first two events fire before the login check,
                        // so they are logged even when the search then stops.
                        Bundle params = new Bundle();
                        params.putString("Source", source + " " + fromStnCode);
                        params.putString("Destination", destination + " " + toStnCode);
                        params.putString("FromStnCode", fromStnCode);
                        params.putString("ToStncode", toStnCode);
                        params.putString("Doj", dateFormat1.format(jDate));
                        AppController.getInstance().logEvent("ClickedBookTickets", params, true);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    try {
                        Map<String, String> eventParams = new HashMap<>();
                        eventParams.put("source", source + " " + fromStnCode);
                        eventParams.put("destination", destination + " " + toStnCode);
                        eventParams.put("fromStnCode", fromStnCode);
                        eventParams.put("toStncode", toStnCode);
                        eventParams.put("doj", dateFormat1.format(jDate));
                        AnalyticsTracker.logEvent(mainActivity, "ClickedBookTickets", eventParams);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    // Unless late login is enabled in remote config, a user key shorter than 5
                    // characters stops the search here. The pending flag is set and the login
                    // screen opened, and no later event or search runs.
                    if (!AppConfigHolder.getInstance().getRemoteConfig().getBoolean("EnableLateLoginOnListing") && Settings.getUserKey(MainActivity.appContext).length() < 5) {
                        String strMessage5 = getActivity().getResources().getString(R.string.login_for_train_service);
                        applyRouteState(HomeFragmentV3.this, "TrainSearchFailed", strMessage5);
                        isPendingRefresh = true;
                        Helper.openLogin(mainActivity);
                        return;
                    }
                    try {
                        AppEventsLogger fbl = AppEventsLogger.newLogger(mainActivity);
                        Bundle params3 = new Bundle();
                        params3.putString("fb_content_type", "TRAIN");
                        params3.putString("Source", source + " " + fromStnCode);
                        params3.putString("Destination", destination + " " + toStnCode);
                        params3.putString("Doj", dateFormat1.format(jDate));
                        fbl.logEvent("fb_mobile_search", params3);
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                    try {
                        Bundle params4 = new Bundle();
                        params4.putString("Source", source + " " + fromStnCode);
                        params4.putString("Destination", destination + " " + toStnCode);
                        params4.putString("Doj", dateFormat1.format(jDate));
                        AppController.getInstance().logEvent("search", params4, false);
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                    try {
                        // A sync is requested only when Helper.shouldSync allows it. A failure is
                        // printed and the search continues.
                        if (Helper.shouldSync(mainActivity)) {
                            SyncAdapter.requestSync(mainActivity, false);
                        }
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                    ReturnTicketInfo returnTicketInfo = null;
                    try {
                        // createSearchBundle receives the destination code first and the source
                        // code second. A return journey is detected from the bundle's
                        // isReturnTicket flag, and its first-ticket date and return-train details
                        // are copied into a ReturnTicketInfo marked as a manual search.
                        Bundle bundle = createSearchBundle(HomeFragmentV3.this, toStnCode, fromStnCode);
                        boolean isReturnTicket = bundle.getBoolean("isReturnTicket", false);
                        if (isReturnTicket) {
                            ReturnTicketBuilder builder = new ReturnTicketBuilder(source, destination, fromStnCode, toStnCode)
                                    .setFirstTicketDoj(bundle.getString("FirstTicketDOJ"));
                            returnTicketInfo = builder.setReturnTicket(true)
                                    .setManualSearch(true)
                                    .setReturnTrainNumber(bundle.getString("ReturnTicketTrainNum"))
                                    .setReturnTrainName(bundle.getString("ReturnTicketTrainName"))
                                    .setReturnTicketData(bundle.getString("ReturnTicketData"))
                                    .build();
                            try {
                                Bundle params5 = new Bundle();
                                params5.putString("Source", source + " " + fromStnCode);
                                params5.putString("Destination", destination + " " + toStnCode);
                                params5.putString("Doj", dateFormat1.format(jDate));
                                AppController.getInstance().logEvent("ReturnTicketManualSearch", params5, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e8) {
                        e8.printStackTrace();
                    }
                    LastUserActionOnInsurance lastUserActionOnInsurance = LastUserActionOnInsurance.UNSELECTED;
                    boolean consentSelected = getConsentCheckBox(HomeFragmentV3.this).isChecked();
                    // The search gets a fresh filter, the tag "search_form", and a flag that is
                    // true exactly when return-ticket info was built. Its date string uses the
                    // same English dd-MM-yyyy format as the analytics events.
                    new TrainSearchRunner(trainSdkManager, requireActivity()).search(new SearchQuery(source, destination, fromStnCode, toStnCode, dateFormat1.format(jDate)), new TrainFilterParam(), returnTicketInfo, null, "search_form", null, null, returnTicketInfo != null, 0);
                }
            }
        });
    }
}
