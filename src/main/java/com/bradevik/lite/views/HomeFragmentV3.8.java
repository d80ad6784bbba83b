/*
 * Serves as the train home screen: it routes taps on home service buttons to native screens, web
 * flows or activities named in config, and records station and date choices in the "TrainSearch"
 * shared preferences while updating the search form labels. The station handlers parse the
 * selected value to fill the labels and the sourceStation and destinationStation fields. They need
 * mainActivity, contentView and journeyDate to be set before they run. A cards area (account
 * verification, wallet refunds, future journeys) is rebuilt by several methods that each set one
 * of four boolean flags. updateCardsVisibility reads those flags to show or hide cardsContainer,
 * so callers should update a flag before asking it to recompute.
 */
package com.bradevik.lite.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.a1;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.bradevik.lite.DisplayLiveStation;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppConfigHolder;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.catering.OrderFoodFragmentHelper;
import com.bradevik.lite.catering.OrderFoodSource;
import com.bradevik.lite.helpers.HomeCardsAdapter;
import com.bradevik.lite.helpers.Helper;
import com.bradevik.lite.helpers.Utils;
import com.bradevik.lite.multimodal.activities.StationCityListActivity;
import com.bradevik.lite.multimodal.models.StationCityListItem;
import com.bradevik.lite.pwa.PwaLauncher;
import com.bradevik.lite.trainbooking.helpers.TrainBookingHelper;
import com.bradevik.lite.trainbooking.model.PreBookingStatus;
import com.bradevik.lite.trainsdk.TrainSdkManager;
import com.bradevik.lite.viewmodel.HomeViewModel;
import com.bradevik.models.AdButton;
import com.bradevik.models.SearchStation;
import com.bradevik.models.configmodels.FeatureFlags;
import com.bradevik.models.configmodels.HomeMenuConfig;
import com.bradevik.models.configmodels.SearchScreenInfo;
import com.bradevik.models.configmodels.HomeTrainServiceConfig;
import com.google.android.material.appbar.AppBarLayout;
import com.jalrono.ct.commons.feature.aadharlink.AadharLinkFeature;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher;
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragmentV3 extends BaseHomeFragment implements TrainsSdkEventPublisher.TrainsSdkEventListener<InsuranceUserAction> {


    /**
     * Static activity reference used as the context for preferences, inflation and launches; the
     * handlers below dereference it directly, so it must be assigned before any of them is called.
     */
    public static MainActivity mainActivity;
    SearchStation sourceStation;
    SearchStation destinationStation;
    /**
     * Read by updateAccountVerificationCard through toJson and set to null by resetTripState.
     */
    public PreBookingStatus bookingDetails;
    SearchScreenInfo homeConfig;
    View rootView;
    public View contentView;
    private LinearLayout cardsContainer;
    /**
     * This flag and the three below (hasPendingCard, futureJourneyShown, hasLiveStation) are the
     * only inputs updateCardsVisibility uses to decide whether cardsContainer is shown.
     */
    boolean accountVerificationShown;
    boolean hasPendingCard;
    boolean futureJourneyShown;
     RecyclerView homeServicesRecycler;

    boolean hasLiveStation;

    private NestedScrollView scrollView;


    private HomeTrainServiceConfig serviceConfig;
    private boolean homeDataRequested;
    private boolean isCityListMode;
    private HomeMenuConfig bookingConfig;
    private FrameLayout bottomContainer;
    private HomeViewModel homeViewModel;
    TrainsSdkEventPublisher trainsSdkEventPublisher;
    TrainSdkManager trainSdkManager;
    AadharLinkFeature aadharLinkFeature;
    HomeCardsAdapter homeCardsAdapter;
    InsuranceUserAction insuranceUserAction;
    WebView webView;
    /**
     * Its millisecond value is written as "selectedDate" whenever a source or destination is
     * chosen, so it must be non-null before either selection handler runs.
     */
    Calendar journeyDate;
    HomeUpcomingTripView upcomingTripView;
    HomeOnGoingTripView onGoingTripView;
    private String deepLinkAction;
    private String deepLinkData;
    private String deepLinkExtra;
    private String screenSource;
    private String utmSource;
    /**
     * These three timestamps are only zeroed here, by resetTripState.
     */
    private long lastAccountSyncTime;
    private long lastAdsTime;
    private long lastCacheFetchTime;
    /**
     * Compared against the "userId" of the booking JSON in updateAccountVerificationCard and reset
     * to an empty string when that card is hidden.
     */
    public String currentSource;
    boolean pendingRefresh;
    boolean isFirstLoad;
    TrainBookingHelper trainBookingHelper;
    private final ActivityResultLauncher activityResultLauncher;


    /**
     * Resolves a fully qualified class name by reflection and starts it as an activity; an unknown
     * name shows a short toast with the exception text instead of crashing, while other launch
     * failures propagate to the caller, which in onHomeItemClicked is its catch-all block.
     */
    private void openActivityByName(String className) {
        try {
            Class<?> cls = Class.forName(className);
            Intent intent = new Intent(getActivity(), cls);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            Toast.makeText(getActivity(), String.valueOf(e), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the scroll view's companion overlays (dummy frame, app bar and message strip) first
     * and only then runs the callback, so the callback sees the hidden state; a null callback is
     * allowed and simply skipped.
     */
    private void hideHomeOverlays(Runnable afterHide) {
        a1.D0(scrollView, false);
        FrameLayout flDummy = contentView.findViewById(R.id.flDummy);
        flDummy.setVisibility(View.GONE);
        AppBarLayout appBarLayout = rootView.findViewById(R.id.home_app_bar_layout);
        appBarLayout.setVisibility(View.GONE);
        FrameLayout flDynamicMessageStripContainer = rootView.findViewById(R.id.fl_dynamic_message_strip_container);
        flDynamicMessageStripContainer.setVisibility(View.GONE);
        if (afterHide != null) {
            afterHide.run();
        }
    }

    /**
     * Routes a home button by precedence: an IRCTC food button with an http URL wins first
     * whatever its action; then "RedirectToActivity" buttons are dispatched on their target;
     * everything else is chosen by service name. The whole body sits in one try block, so a null
     * service name or action, or any launch failure, is printed and the tap is ignored.
     */
    public void onHomeItemClicked(final AdButton adButton) {

        try {

            // The URL is trimmed before the "http" check, so a value with leading spaces still
            // matches; a food button whose URL is not http falls through to the action-based
            // branches below.
            if (adButton.getServiceName().equals("IrctcWebFoodBooking") && adButton.getUrl() != null && adButton.getUrl().trim().startsWith("http")) {
                logEvent("IrctcFoodClickedOnHome");
                openFoodService(adButton);
            } else if (adButton.getAction().equals("RedirectToActivity")) {
                // A target that is null, empty or the literal text "null" counts as absent, and
                // the button's URL is then treated as the activity class name in the else branch.
                if (adButton.getTarget() != null && !adButton.getTarget().isEmpty() && !adButton.getTarget().equals("null")) {
                    switch (adButton.getTarget()) {
                        case "openAlternate":
                            openFindAlternates();
                            break;
                        case "openPnrEnquiry":
                            logEvent("PnrStatusClicked");
                            openPnrInfo();
                            break;
                        case "openRunningStatus":
                            logEvent("RunningStatusClicked");
                            openRunningStatus();
                            break;
                        case "openSeatAvailability":
                            logEvent("SeatAvailabilityCalClicked");
                            openSeatAvailability();
                            break;
                        case "openBookBus":
                            openBookBus("otherServices");
                            break;
                        case "openTrainSchedule":
                            openTrainSchedules();
                            break;
                        case "openLiveStation":
                            openLiveStation();
                            break;
                        case "openLocalandMetros":
                            openLocalsAndMetros();
                            break;
                        case "openBlog":
                            openBlog();
                            break;
                        case "openFaq":
                            openFaq();
                            break;
                        case "openPwa":
                            // The PWA is opened before the optional event name is logged, and the
                            // same null, empty or "null" test decides whether an event exists.
                            PwaLauncher.getInstance().open(adButton.getUrl(),requireContext());
                            if (adButton.getEventName() != null && !adButton.getEventName().isEmpty() && !adButton.getEventName().equals("null")) {
                                logEvent(adButton.getEventName());
                            }
                            break;

                        case "openIrctcWebFoodBooking":
                            logEvent("IrctcFoodClickedOnHome");
                            openFoodService(adButton);
                            break;
                        default:
                            // any other target is taken as an activity class name
                            openActivityByName(adButton.getTarget());
                            break;
                    }
                } else {
                    if (adButton.getEventName() != null && !adButton.getEventName().isEmpty() && !adButton.getEventName().equals("null")) {
                        logEvent(adButton.getEventName());
                    }
                    openActivityByName(adButton.getUrl());
                }
            } else {

                if (adButton.getEventName() != null && !adButton.getEventName().isEmpty() && !adButton.getEventName().equals("null")) {
                    logEvent(adButton.getEventName());
                }

                // Order matters: the native flight and hotel checks must come before the URL-based
                // flight branch, so FlightBooking reaches openFlightBookingUrl only when native
                // flights are disabled; hotels with native disabled fall through to
                // handleAdButton.
                if (adButton.getServiceName().equalsIgnoreCase("FlightBooking") && FeatureFlags.getInstance().isNativeFlightsEnabled()) {
                    Helper.openFlightBooking(mainActivity);
                } else if (adButton.getServiceName().equalsIgnoreCase("HotelsBookings") && FeatureFlags.getInstance().isNativeHotelsEnabled()) {
                    Helper.openHotelBooking(mainActivity, "BookHotelsClicked", "otherServices");
                } else if (adButton.getServiceName().equalsIgnoreCase("FlightBooking")) {
                    Helper.openFlightBookingUrl(adButton.getUrl(), mainActivity, "", true);
                } else if (adButton.getServiceName().equalsIgnoreCase("ZoopIndia") && adButton.isInApp()) {
                    OrderFoodFragmentHelper orderFoodFragmentHelper = new OrderFoodFragmentHelper();
                    orderFoodFragmentHelper.openVendor(requireActivity(), "ZoopIndia", adButton.getUrl(), OrderFoodSource.Home_Page.getSource());
                }else if (adButton.getServiceName().equalsIgnoreCase("TrainRadar") && adButton.isInApp()) {
                    openTrainRadar(adButton.getUrl());
                }
                else {
                    Helper.handleAdButton(mainActivity, adButton);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the choice to preferences first, then saves it as a recent station and logs it. It
     * then parses the value into the destination label and code and recomputes the input error.
     * Parsing is not inside a try block, so a failure there propagates to the caller after the
     * preferences are already committed.
     */
    public void onDestinationSelected(StationCityListItem selected, String requestedAction) {
        SharedPreferences.Editor editor = mainActivity.getSharedPreferences("TrainSearch", 0).edit();
        editor.putString("destinationKey", selected.key);
        editor.putString("destinationValue", selected.value);
        editor.putString("destinationType", selected.type);
        editor.putLong("selectedDate", journeyDate.getTimeInMillis());
        // Stored so the type can be restored without re-reading destinationType; true only for the
        // "majorStnName" type, compared ignoring case.
        editor.putBoolean("isDestinationMajor", selected.type.equalsIgnoreCase("majorStnName"));
        // commit writes synchronously, so the stored choice is in place before any of the label
        // parsing below can throw.
        editor.commit();

        saveRecentStation(selected);

        try {
            Bundle bundle = new Bundle();
            AppController.getInstance().trackEvent("ChangedToStation", bundle, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For "stationName" the value is a name followed by a code after the last space, e.g. "NEW
        // DELHI NDLS" gives code "NDLS" and the name "NEW DELHI" passed to Utils.capitalizeWords;
        // a value with no space makes lastIndexOf return -1 and substring throw.
        if (selected.type.equalsIgnoreCase("stationName")) {
            selected.key.toString().split(",");
            String name;
            String[] temp = selected.value.split(" ");
            name = selected.value;
            name = name.substring(0, name.lastIndexOf(" "));
            name = Utils.capitalizeWords(name).trim();


            String code = temp[temp.length - 1].toUpperCase();

            ((TextView) contentView.findViewById(R.id.tvDestination)).setText(name);

            ((TextView) contentView.findViewById(R.id.tvDestinationCode)).setText(code + " - ");
            // A specific station shows its code prefix, while the city-level branch below sets the
            // same text but hides it.
            contentView.findViewById(R.id.tvDestinationCode).setVisibility(View.VISIBLE);
            // Only this branch and the city-level branch replace destinationStation; any other
            // type updates the label alone and leaves the previous destinationStation in place.
            destinationStation = new SearchStation(code, name, null, null);
        } else if (selected.type.equalsIgnoreCase("majorStnName")) {
            selected.key.split(",");
            String name;
            String[] temp = selected.value.split(" ");
            name = selected.value;
            // Same name and code split as the station branch, with capitalization and trimming
            // done in one expression; the extra event records that a whole city was picked as the
            // destination.
            name = Utils.capitalizeWords(name.substring(0, name.lastIndexOf(" "))).trim();

            String code = temp[temp.length - 1].toUpperCase();

            ((TextView) contentView.findViewById(R.id.tvDestination)).setText(name);
            ((TextView) contentView.findViewById(R.id.tvDestinationCode)).setText(code + " - ");
            contentView.findViewById(R.id.tvDestinationCode).setVisibility(View.GONE);
            destinationStation = new SearchStation(code, name, null, null);

            try {
                Bundle bundle = new Bundle();
                bundle.putString("Type", "ToStation");
                bundle.putString("City", name);

                AppController.getInstance().trackEvent("MajorCityStationSelected", bundle, true);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Any other type shows only the text before the first comma, e.g. "Mumbai,
            // Maharashtra" becomes "Mumbai" after capitalizeWords.
            String temp[] = selected.value.toString().split(",");
            ((TextView) contentView.findViewById(R.id.tvDestination)).setText(Utils.capitalizeWords(temp[0]).trim());
        }

        try {
            String sourceText = ((TextView) contentView.findViewById(R.id.tvSource)).getText().toString();
            String destinationText = ((TextView) contentView.findViewById(R.id.tvDestination)).getText().toString();
            // The error is compared on the displayed labels, not on station codes, and is only
            // ever hidden here: both labels must be non-empty and differ, so two stations shown
            // with the same name keep the error visible.
            if (!sourceText.isEmpty() && !destinationText.isEmpty() && !sourceText.equals(destinationText)) {
                contentView.findViewById(R.id.tv_input_error).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The two booleans mark this as the destination side; onSourceSelected passes them the
        // other way round.
        logStationSearch(selected, requestedAction, false, true);
    }

    /**
     * Works only when the view's background is a GradientDrawable; mutate gives this view its own
     * drawable state, so recoloring it does not change other views built from the same resource. A
     * different background type or a null background throws, and the exception is printed without
     * changing the view.
     */
    public void setBackgroundColorSafe(View view, int color) {
        try {
            GradientDrawable drawable = (GradientDrawable) view.getBackground();
            drawable.mutate();
            drawable.setColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the live station tile from a selection and remembers it in preferences, acting only on
     * the "stationName" type; other types do nothing. The card view is inflated on the first call
     * and looked up by id on later calls, so one instance is reused and updated in place.
     */
    public void showLiveStationTile(StationCityListItem selected) {
        try {
            LinearLayout liveStationTile = (LinearLayout) rootView.findViewById(R.id.liveStationTile);
            View liveStationView;

            // A childless tile means the card has never been added, so it is inflated here and
            // added once in the block further down.
            if (liveStationTile.getChildCount() == 0) {
                liveStationView = (View) mainActivity.getLayoutInflater().inflate(R.layout.home_live_station_tile_view_v2, null, false);
            } else {
                liveStationView = (View) rootView.findViewById(R.id.liveStationCardView);
            }

            TextView openLiveStation = (TextView) liveStationView.findViewById(R.id.openLiveStation);
            TextView liveStationCode = (TextView) liveStationView.findViewById(R.id.liveStationCode);
            TextView liveStationName = (TextView) liveStationView.findViewById(R.id.liveStationName);

            if (selected.type.equalsIgnoreCase("stationName")) {
                // The code and name come from the last space exactly as in the selection handlers,
                // e.g. "PUNE JN PUNE" gives code "PUNE" and name "PUNE JN" before capitalization.
                String[] temp = selected.value.split(" ");
                String code = temp[temp.length - 1].toUpperCase();
                liveStationCode.setText(code);
                String name = selected.value;
                name = name.substring(0, name.lastIndexOf(" "));
                name = Utils.capitalizeWords(name).trim();

                liveStationName.setText(name);
                // The listener is replaced on every call, so a tap always launches the station
                // captured by the latest call.
                openLiveStation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // When offline, a dialog is shown and the method returns before any
                            // analytics or launch.
                            if (!Helper.isNetworkAvailable(mainActivity)) {
                                new ConfirmDialog(getContext(), true, () -> {
                                });
                                return;
                            }
                            try {
                                // An analytics failure is swallowed here so it cannot stop the
                                // live station screen from opening.
                                AppController.getInstance().trackAnalyticsEvent("Live Station", "HomeLiveStationTileClicked", "Live Station");
                            } catch (Exception e) {
                            }
                            Intent intent = new Intent(mainActivity, DisplayLiveStation.class);
                            intent.putExtra("Source", selected.value);
                            intent.putExtra("Destination", "");
                            intent.putExtra("Hours", "4");
                            mainActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The selector listener and addView run only on first inflation, so repeated calls
                // never add a second card or attach a second listener.
                if (liveStationTile.getChildCount() == 0) {
                    View liveStationSelectView = (View) liveStationView.findViewById(R.id.liveStationSelectLayout);
                    liveStationSelectView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent i = new Intent(MainActivity.instance, StationCityListActivity.class);
                            i.putExtra("TextField", "LiveStationTv");
                            i.putExtra("Activity", "MainActivity");
                            // Request code 4 identifies this result when the station picker
                            // returns to the fragment.
                            startActivityForResult(i, 4);
                        }
                    });
                    liveStationTile.addView(liveStationView);
                }

                liveStationTile.setVisibility(View.GONE);

                SharedPreferences.Editor editor = mainActivity.getSharedPreferences("TrainSearch", 0).edit();
                editor.putString("liveStationKey", selected.key);
                editor.putString("liveStationValue", selected.value);
                editor.putString("liveStationType", selected.type);
                // Written synchronously, like the source and destination keys, under the same
                // "TrainSearch" preferences.
                editor.commit();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }


    /**
     * Mirrors onDestinationSelected for the origin, using the "source" keys and labels. Here the
     * whole body sits in one try block, so a value without a space is caught after the preferences
     * commit, leaving the label and sourceStation unchanged.
     */
    public void onSourceSelected(StationCityListItem selected, String requestedAction) {
        try {
            SharedPreferences.Editor editor = mainActivity.getSharedPreferences("TrainSearch", 0).edit();
            editor.putString("sourceKey", selected.key);
            editor.putString("sourceValue", selected.value);
            editor.putString("sourceType", selected.type);
            editor.putLong("selectedDate", journeyDate.getTimeInMillis());
            // Stored so the type can be restored without re-reading sourceType; true only for
            // "majorStnName".
            editor.putBoolean("isSourceMajor", selected.type.equalsIgnoreCase("majorStnName"));
            editor.commit();
            new StringBuilder().append("setSourceTextField: ").append(selected.key).append(selected.value).append(selected.type);
            saveRecentStation(selected);

            try {
                Bundle bundle = new Bundle();
                AppController.getInstance().trackEvent("ChangedFromStation", bundle, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same parsing rule as the destination side: the last space-separated token is the
            // code and everything before the last space is the name.
            if (selected.type.equalsIgnoreCase("stationName")) {
                selected.key.split(",");
                String name;
                String[] temp = selected.value.split(" ");

                name = selected.value;
                name = name.substring(0, name.lastIndexOf(" "));
                name = Utils.capitalizeWords(name).trim();
                String code = temp[temp.length - 1].toUpperCase();

                ((TextView) contentView.findViewById(R.id.tvSource)).setText(name);
                ((TextView) contentView.findViewById(R.id.tvSourceCode)).setText(code + " - ");
                contentView.findViewById(R.id.tvSourceCode).setVisibility(View.VISIBLE);
                // As on the destination side, only the station and city branches set
                // sourceStation; other types change the label only.
                sourceStation = new SearchStation(code, name, null, null);
            } else if (selected.type.equalsIgnoreCase("majorStnName")) {
                selected.key.split(",");
                String name;
                String[] temp = selected.value.split(" ");

                name = selected.value;
                name = Utils.capitalizeWords(name.substring(0, name.lastIndexOf(" "))).trim();

                String code = temp[temp.length - 1].toUpperCase();

                ((TextView) contentView.findViewById(R.id.tvSource)).setText(name);
                ((TextView) contentView.findViewById(R.id.tvSourceCode)).setText(code + " - ");
                contentView.findViewById(R.id.tvSourceCode).setVisibility(View.GONE);
                sourceStation = new SearchStation(code, name, null, null);
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("Type", "FromStation");
                    bundle.putString("City", name);

                    AppController.getInstance().trackEvent("MajorCityStationSelected", bundle, true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Other types keep only the text before the first comma.
                String temp[] = selected.value.split(",");
                ((TextView) contentView.findViewById(R.id.tvSource)).setText(Utils.capitalizeWords(temp[0]).trim());

            }

            try {
                String sourceText = ((TextView) contentView.findViewById(R.id.tvSource)).getText().toString();
                String destinationText = ((TextView) contentView.findViewById(R.id.tvDestination)).getText().toString();
                // Shares the destination handler's rule, so whichever side is chosen last can
                // clear a stale error.
                if (!sourceText.isEmpty() && !destinationText.isEmpty() && !sourceText.equals(destinationText)) {
                    contentView.findViewById(R.id.tv_input_error).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Source-side flags for logStationSearch (true, false).
            logStationSearch(selected, requestedAction, true, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks one of four radio buttons by comparing the date with today, tomorrow and the day
     * after. It normalizes every date to midnight by formatting and re-parsing with "dd-MM-yyyy".
     * It then calls saveSelectedDate whatever branch was taken.
     */
    public void selectJourneyDate(Date date, boolean logCustomDateEvent) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

            Date today = Calendar.getInstance().getTime();
            Calendar tomorrowCal = Calendar.getInstance();
            tomorrowCal.add(Calendar.DATE, 1);
            Date tomorrow = tomorrowCal.getTime();
            Calendar dayAfterTomorrowCal = Calendar.getInstance();
            dayAfterTomorrowCal.add(Calendar.DATE, 2);
            Date dayAfterTomorrow = dayAfterTomorrowCal.getTime();

            // strip the time of day so only the calendar dates are compared
            try {
                // Example: a date at 18:30 and a "today" at 09:00 on the same day both become
                // midnight and compare equal, so Today is checked; if parsing fails the times stay
                // in place and the date will usually fall through to the custom branch.
                date = dateFormat.parse(dateFormat.format(date));
                today = dateFormat.parse(dateFormat.format(today));
                tomorrow = dateFormat.parse(dateFormat.format(tomorrow));
                dayAfterTomorrow = dateFormat.parse(dateFormat.format(dayAfterTomorrow));
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (date.equals(today)) {
                ((RadioButton) contentView.findViewById(R.id.radioToday)).setChecked(true);
            } else if (date.equals(tomorrow)) {
                ((RadioButton) contentView.findViewById(R.id.radioTommro)).setChecked(true);
            } else if (date.equals(dayAfterTomorrow)) {
                ((RadioButton) contentView.findViewById(R.id.radioDayAfter)).setChecked(true);
            } else {
                ((RadioButton) contentView.findViewById(R.id.radioOtherDate)).setChecked(true);

                // The custom-date event is logged only for dates outside the three quick choices
                // and only when the caller asks for it, so restoring a saved date can skip
                // logging.
                if (logCustomDateEvent) {
                    try {
                        Bundle bundle = new Bundle();
                        AppController.getInstance().trackEvent("ChangedDateCustom", bundle, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            saveSelectedDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The only place in this class that hides cardsContainer: it shows the container if any of the
     * four flags is true and hides it otherwise. Card builders that show the container directly
     * depend on a later call here to hide it again.
     */
    public void updateCardsVisibility() {
        if (accountVerificationShown || hasPendingCard || hasLiveStation || futureJourneyShown) {
            cardsContainer.setVisibility(View.VISIBLE);
        } else {
            cardsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the future journey section and clears its flag but does not recompute the container;
     * callers must call updateCardsVisibility if the container should follow.
     */
    public void clearFutureJourneys() {
        try {
            LinearLayout futureJourneyLayout = (LinearLayout) rootView.findViewById(R.id.futureJourneyLayout);
            futureJourneyLayout.removeAllViews();
            futureJourneyShown = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the refund section from scratch on every call. It adds one view per entry in
     * "refundDetails" of each transaction whose type is "REFUND_STATUS", and records in
     * hasLiveStation whether any view was added. A null response, an empty list or a finishing
     * activity leaves the section empty with the flag false.
     */
    public void showWalletRefunds(JSONObject responseString) {
        try {
            LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.walletRefundLayout);
            layout.removeAllViews();
            hasLiveStation = false;

            // getJSONArray throws when "transactions" is missing; that jump to the catch block
            // skips updateCardsVisibility, after the layout has already been cleared.
            if ((responseString != null && responseString.getJSONArray("transactions").length() > 0) && !mainActivity.isFinishing()) {
                JSONArray transactions = responseString.getJSONArray("transactions");

                for (int i = 0; i < transactions.length(); i++) {
                    JSONObject transaction = transactions.getJSONObject(i);

                    // getString throws for a transaction without "transactionType", which stops
                    // processing of all later transactions.
                    if (transaction.getString("transactionType").equals("REFUND_STATUS")) {
                        JSONArray refundDetails = transaction.getJSONArray("refundDetails");
                        if (refundDetails != null && refundDetails.length() > 0) {
                            layout.setVisibility(View.VISIBLE);
                            for (int j = 0; j < refundDetails.length(); j++) {
                                HomeRefundUpdateViewV2 refundUpdate = new HomeRefundUpdateViewV2(mainActivity, transaction, refundDetails.getJSONObject(j));
                                layout.addView(refundUpdate);
                                cardsContainer.setVisibility(View.VISIBLE);
                                hasLiveStation = true;
                            }
                        }
                    }
                }
            }

            // Recomputed after the loop so the container also hides when no refund view was added.
            updateCardsVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateCategoryTabVisibility() {
        try {
            HomeMenuConfig config = (HomeMenuConfig) HomeMenuConfig.PROVIDER.get(AppConfigHolder.getConfig());
            // The tab is hidden when the app was opened with utm source "IRCTC_app" and the config
            // hides it for that source, or when the config hides it for everyone; this method
            // never makes the tab visible again, and a null utmSource is caught and leaves the tab
            // as it is.
            if ((utmSource.equals("IRCTC_app") && config.isHiddenForIrctcApp()) || config.isCategoryTabHidden()) {
                ConstraintLayout clCategoryTab = rootView.findViewById(R.id.cl_category_tab);
                clCategoryTab.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetTripState() {
        // Drops the stored booking and zeroes this fragment's three timestamps and the activity's
        // homeRefreshTime; after this, updateAccountVerificationCard fails at toJson inside its
        // own try block and leaves the card as it was.
        try {
            bookingDetails = null;
            lastAccountSyncTime = 0;
            lastAdsTime = 0;
            lastCacheFetchTime = 0;
            MainActivity.instance.homeRefreshTime = 0L;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a verification card only when the booking JSON has a "userId" that differs from
     * currentSource; otherwise it empties and hides the section, clears the flag and resets
     * currentSource.
     */
    public void updateAccountVerificationCard() {
        try {
            LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.accountVerificationLayout);

            JSONObject bookingDetails = this.bookingDetails.toJson();
            bookingDetails.toString();

            // Example: a booking with userId "u1" while currentSource is "u1" hides the card; with
            // currentSource "u2" a card is built for that booking.
            if (!bookingDetails.has("userId") || currentSource.equals(bookingDetails.getString("userId"))) {
                if (layout.getChildCount() >= 0) {
                    layout.removeAllViews();
                    layout.setVisibility(View.GONE);
                    accountVerificationShown = false;
                    currentSource = "";
                }
            } else {
                HomeAccountVerificationCardV2 card = new HomeAccountVerificationCardV2(getActivity(), bookingDetails);
                layout.removeAllViews();
                // The layout has already been emptied, so when shouldShow is false the section
                // shows nothing while its visibility and flag keep their previous values.
                if (card.shouldShow()) {
                    layout.addView(card);
                    layout.setVisibility(View.VISIBLE);
                    cardsContainer.setVisibility(View.VISIBLE);
                    accountVerificationShown = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the verification card, the recent transactions and the future journeys in that order;
     * they share one try block, so a failure in an earlier step skips the later ones.
     */
    @Override
    public void refreshHomeData() {
        try {
            hideAccountVerification();
            hideRecentTransactions();
            clearFutureJourneys();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the view at its current laid-out size into a new bitmap. A view with zero width or
     * height makes createBitmap throw, and the fallback returns a 1×1 bitmap so callers always
     * receive a non-null result.
     */
    public Bitmap captureViewBitmap(View view) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (Exception e) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        }
    }

}
