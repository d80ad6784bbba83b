/*
 * Drives part of the home screen: it finds a saved or nearby live station, builds upcoming-journey
 * cards from booking details, shows hotel and flight-offer widgets, and tracks insurance choices
 * that arrive as trains SDK events. Location flows from the fused location client, or a one-time
 * listener, into a background NearbyStationTask, and its first result goes to showLiveStationTile.
 * Journey cards read passenger data from the local trips database and fall back to fetchPnrStatus,
 * which fills the card text and writes the trips database. Most methods read rootView, the static
 * mainActivity and bookingDetails, so these must be set before the loaders run. Flags such as
 * futureJourneyShown are set before updateCardsVisibility is called.
 */
package com.bradevik.lite.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import com.android.volley.VolleyError;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppData;
import com.bradevik.lite.helpers.GetPnrStatusHelper;
import com.bradevik.lite.helpers.Helper;
import com.bradevik.lite.helpers.HomeSectionHelper;
import com.bradevik.lite.helpers.OneTimeLocationListener;
import com.bradevik.lite.helpers.PnrStatusCallback;
import com.bradevik.lite.helpers.Settings;
import com.bradevik.lite.helpers.TripsDatabaseHelper;
import com.bradevik.lite.helpers.Utils;
import com.bradevik.lite.hotels.HotelWidgetsHelper;
import com.bradevik.lite.hotels.HotelsWidgetsConfigManager;
import com.bradevik.lite.hotels.TripDetails;
import com.bradevik.lite.multimodal.helpers.StationCityLookup;
import com.bradevik.lite.multimodal.models.StationCityListItem;
import com.bradevik.lite.trainbooking.IrctcAccountUtilityActivity;
import com.bradevik.lite.trainbooking.helpers.HomeAdsHelper;
import com.bradevik.lite.trainbooking.helpers.TrainBookingHelper;
import com.bradevik.lite.trainbooking.model.GetHomeScreenRecentUpdatesRequestParams;
import com.bradevik.lite.trainbooking.model.JourneyStop;
import com.bradevik.lite.trainbooking.model.PreBookingStatus;
import com.bradevik.lite.trainbooking.multipleInsurance.MultipleInsuranceConfig2;
import com.bradevik.lite.trainsdk.TrainSdkManager;
import com.bradevik.lite.viewmodel.HomeViewModel;
import com.bradevik.models.OfferItem;
import com.bradevik.models.PnrResponse;
import com.bradevik.models.configmodels.HomeBannerConfig;
import com.bradevik.models.configmodels.HomeTrainServiceConfig;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.jalrono.ct.commons.feature.dynamicoffers.DynamicOffersFeature;
import com.jalrono.ct.commons.feature.dynamicoffers.model.DynamicOffersPage;
import com.jalrono.sdk.hotels.HotelWidgetsPresenter;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEvent;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher;
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction;
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.MultipleInsuranceBannerLaunchArguments;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import kotlin.Unit;

/**
 * Listens for InsuranceUserAction events from the trains SDK publisher; handleInsuranceAction and
 * storeInsuranceAction keep the most relevant choice in insuranceAction so later banners and
 * merges can use it.
 */
public class HomeFragmentV3 extends BaseHomeFragment implements TrainsSdkEventPublisher.TrainsSdkEventListener<InsuranceUserAction> {

    private LinearLayout bannerContainer;
    private ImageView bannerImage;
    private HomeBannerConfig adConfig;
    private int bannerIndex = 0;

    private FusedLocationProviderClient locationClient;

    private HomeSectionHelper headerHelper;

    private NestedScrollView scrollView;

    private boolean directToWhatsApp = false;

    ViewGroup adContainer;
    View rootView;
    GridViewWrapContent gridView;
    ViewGroup adsContainer;
    View contentView2;

    TrainsSdkEventPublisher eventPublisher;
    TrainSdkManager trainSdkManager;
    DynamicOffersFeature dynamicOffersFeature;

    boolean hasLiveStation;

    public boolean hasDeepLink;
    /**
     * futureJourneyShown is set by loadFutureJourneys just before it calls updateCardsVisibility,
     * so it reflects whether any journey card is currently in the layout.
     */
    boolean futureJourneyShown, accountVerificationShown;

    /**
     * Must be non-null before loadFutureJourneys runs; if it is null, getJourneys throws, the
     * outer catch swallows it, and no cards are built.
     */
    public PreBookingStatus bookingDetails;
    /**
     * Static, so every instance shares it; it is used as the Context for database helpers, feature
     * checks, referral views and starting activities.
     */
    public static MainActivity mainActivity;
    private HomeTrainServiceConfig serviceConfig;

    private HomeViewModel homeViewModel;


    TrainBookingHelper trainBookingHelper;
    private MultipleInsuranceConfig2 multipleInsuranceFeature;

    public boolean isSearchEnabled = false;
    /**
     * Last insurance choice worth keeping; handleInsuranceAction replaces it directly, and
     * storeInsuranceAction replaces it with the merged result from the SDK helper.
     */
    InsuranceUserAction insuranceAction;

    /**
     * When offline, only a ConfirmDialog with a retry callback is shown. When online, the activity
     * is started first and the click event is logged after it, so if the launch throws, the event
     * is not logged and the error is ignored.
     */
    private void openIrctcUtility(View view) {
        if (Helper.isNetworkAvailable(getActivity())) {
            try {
                startActivity(new Intent(mainActivity, IrctcAccountUtilityActivity.class));
                Bundle b = new Bundle();
                AppController.getInstance().logEvent("HomeIrctcUtilityClick", b, false);
            } catch (Exception ignored) {
            }
        } else new ConfirmDialog(getContext(), true, HomeFragmentV3::onIrctcUtilityRetry);
    }


    /**
     * Works in two steps. First it keeps the incoming action if it is an opted-in ReturnTrip, or
     * any SubsequentBooking or HomePageForm action, since && binds tighter than || and the opt-in
     * test applies only to ReturnTrip. Second, if a stored action exists and the incoming one is
     * an opt-out for the same insurance type, the SDK helper merges the two asynchronously and the
     * result is stored through storeInsuranceAction.
     */
    private void handleInsuranceAction(InsuranceUserAction insuranceUserAction) {
        if ((insuranceUserAction.isInsuranceOpted() && insuranceUserAction.getInsuranceSource()
                == InsuranceSource.ReturnTrip) || insuranceUserAction.getInsuranceSource()
                == InsuranceSource.SubsequentBooking || insuranceUserAction.getInsuranceSource() == InsuranceSource.HomePageForm) {
            this.insuranceAction = insuranceUserAction;
        }

        if (insuranceAction != null && !insuranceUserAction.isInsuranceOpted() && insuranceAction.getSelectedInsuranceType() == insuranceUserAction.getSelectedInsuranceType()) {
            // The merge result arrives later through the callback, so insuranceAction briefly
            // keeps the value from the first step until storeInsuranceAction replaces it.
            trainSdkManager.getInsuranceHelper().getUpdatedInsuranceActionInstanceAsync(insuranceAction, insuranceUserAction, insuranceUserAction1 -> {
                storeInsuranceAction(insuranceUserAction1);
                return null;
            });
        }


    }

    /**
     * Acts only for an opted-in ReturnTrip action or any SubsequentBooking action. With the
     * feature on and launch arguments present, it copies the arguments and swaps in the action's
     * source and opt-in flag, keeps the content and design type, and launches the banner into
     * fl_multipleInsuranceBanner. Otherwise it posts the action back to the event publisher. It
     * always returns null.
     */
    private Unit showMultipleInsuranceBanner(MultipleInsuranceBannerLaunchArguments multipleInsuranceBannerLaunchArguments, InsuranceUserAction insuranceUserAction) {
        if (insuranceUserAction != null && (insuranceUserAction.isInsuranceOpted() && insuranceUserAction.getInsuranceSource() == InsuranceSource.ReturnTrip || insuranceUserAction.getInsuranceSource() == InsuranceSource.SubsequentBooking)) {
            if (multipleInsuranceFeature.isFeatureEnabled() && multipleInsuranceBannerLaunchArguments != null) {
                MultipleInsuranceBannerLaunchArguments updatedIMultipleInsuranceBannerLaunchArguments = multipleInsuranceBannerLaunchArguments.copy(insuranceUserAction.getInsuranceSource(), multipleInsuranceBannerLaunchArguments.getMultipleInsuranceContent(), multipleInsuranceBannerLaunchArguments.getDesignType(), insuranceUserAction.isInsuranceOpted());
                trainSdkManager.launchMultipleInsuranceBanner(getChildFragmentManager(), R.id.fl_multipleInsuranceBanner, updatedIMultipleInsuranceBannerLaunchArguments);
            } else {
                eventPublisher.post(new TrainsSdkEvent<>(insuranceUserAction));
            }
        }
        return null;
    }



    /**
     * adConfig must be set before this runs, because its flight-offer config is read right away.
     * The callback shows at most one offer and logs a shown or error event.
     */
    private void loadFlightOfferCarousel() {

        HomeAdsHelper.fetchFlightOffers(adConfig.getFlightOfferConfig(), new HomeAdsHelper.FlightOfferCallback() {
            @Override
            public void onOfferLoaded(OfferItem offer) {
                // A null offer, or no section helper, ends the callback before anything is posted
                // or logged.
                if (offer == null || getSectionHelper(HomeFragmentV3.this) == null) {
                    // nothing to show without an offer and a section helper
                    return;
                }

                // The view update goes through rootView.post so showOffer runs on the main thread.
                // If rootView is null, nothing is shown, but the shown event below is still
                // logged.
                if (rootView != null) {
                    rootView.post(() -> showOffer(offer));
                }

                // Logging failures are only printed, so a failed analytics call never stops the
                // offer from showing.
                try {
                    Bundle b = new Bundle();
                    b.putString("Screen", "HomeScreen");
                    AppController.getInstance().logEvent("FlightOfferCarouselShown", b, false);
                } catch (Exception e) { e.printStackTrace(); }

            }

            private void showOffer(OfferItem offer) {
                getSectionHelper(HomeFragmentV3.this).showFlightOffers(offer);
            }

            @Override
            public void onFailure(Exception e) {
                // The exception is not inspected; every failure is logged with the same fixed
                // error text.
                try {
                    Bundle b = new Bundle();
                    b.putString("Screen", "HomeScreen");
                    b.putString("Error", "API Exception");
                    AppController.getInstance().logEvent("FlightOfferCarouselError", b, false);
                } catch (Exception ee) { ee.printStackTrace(); }
            }
        });

    }





    /**
     * A null merge result is ignored, so the earlier stored action stays in place.
     */
    private Unit storeInsuranceAction(InsuranceUserAction insuranceUserAction) {
        if (insuranceUserAction != null) {
            this.insuranceAction = insuranceUserAction;
        }
        return null;
    }

    /**
     * Expects a non-null flag, since it is unboxed. When the strip is shown, the default home
     * layout is applied before the strip is added to fl_dynamic_message_strip_container. When it
     * is not shown, the strip is removed and the overlays are hidden, with onDynamicOffersHidden
     * passed on as the callback.
     */
    private Unit handleDynamicOffers(Runnable onDynamicOffersHidden, Boolean isDynamicMessageStripShown) {
        if (isDynamicMessageStripShown) {
            applyDefaultHomeLayout();
            dynamicOffersFeature.showMessageStrip(DynamicOffersPage.HOME, getChildFragmentManager(), R.id.fl_dynamic_message_strip_container);
        } else {
            dynamicOffersFeature.removeMessageStrip(getChildFragmentManager());
            hideHomeOverlays(onDynamicOffersHidden);
        }
        return Unit.INSTANCE;
    }

    /**
     * Fills tvDetail with date, train number and passenger count for a PNR, and stores the
     * response. It checks the network first and then the length, so an offline device gets the
     * dialog even for an invalid PNR.
     */
    private void fetchPnrStatus(final String pnr, final TextView tvDetail) {

        if (!Helper.isNetworkAvailable(getActivity())) {
            new ConfirmDialog(getContext(), true, HomeFragmentV3::onNetworkRetry);
            return;
        }

        // Only the length is checked: a 9-character PNR such as "123456789" shows the toast and
        // sends no request, while anything of 10 or more characters goes through.
        if (pnr.length() < 10) {
            Toast.makeText(
                    getActivity(),
                    getResources().getString(R.string.validpnr),
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        // The PNR is placed in the static GetPnrStatusHelper.pnrNumber field before the fetch
        // starts; the field is shared by all callers.
        GetPnrStatusHelper.pnrNumber = pnr;
        GetPnrStatusHelper.fetchStatus(getActivity(), "GET", new PnrStatusCallback() {
            // On error, the card keeps whatever text the caller already set.
            @Override
            public void onError(VolleyError error) {
                // Ignore PNR fetch errors
            }

            @Override
            public void onSuccess(PnrResponse response) {

                try {

                    // A response with no passengers leaves the card unchanged and writes nothing
                    // to the database.
                    if (response.passengers == null || response.passengers.size() <= 0)
                        return;

                    try {

                        if (tvDetail != null) {

                            String formattedDate = response.dateOfJourney;

                            try {
                                // Converts "dd-MMM-yyyy" to "EEE, dd MMM yyyy," with a trailing
                                // comma. If parsing fails, the raw dateOfJourney string is shown
                                // instead.
                                formattedDate = new SimpleDateFormat("EEE, dd MMM yyyy,", Locale.ENGLISH)
                                        .format(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
                                                .parse(response.dateOfJourney));
                            } catch (ParseException ex) {
                                ex.printStackTrace();
                            }

                            int passengers = response.passengerCount;

                            // The plural depends on the count: 1 gives "1 Passenger", 3 gives "3
                            // Passengers", and 0 gives "0 Passenger".
                            tvDetail.setText(
                                    formattedDate + "  |  " +
                                            response.trainNumber + "  |  " +
                                            passengers + (passengers > 1 ? " Passengers" : " Passenger")
                            );
                        }

                        // Even when tvDetail is null, the response is still written through
                        // insertPnr and updateUpcomingTrip, and the helper is closed. Any
                        // exception there is only printed, so the helper is not closed if
                        // insertPnr throws.
                        TripsDatabaseHelper dbHelper =
                                new TripsDatabaseHelper(getActivity());

                        dbHelper.insertPnr(response);
                        dbHelper.updateUpcomingTrip(response);
                        dbHelper.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Needs both the global and the home hotel-widget flags. The container is made visible only
     * when a presenter is created, so a null presenter leaves the container as it was. The widget
     * is shown at position 0.
     */
    private void showHotelWidget(TripDetails tripDetails) {
        HotelsWidgetsConfigManager configManager = new HotelsWidgetsConfigManager();
        if (configManager.isHotelWidgetsEnabled() && configManager.isHomeWidgetEnabled()) {
            FrameLayout hotelWidgetsContainer = rootView.findViewById(R.id.hotelWidgetsContainer0);

            HotelWidgetsPresenter hotelWidgetsPresenter = HotelWidgetsHelper.createPresenter(requireActivity(), tripDetails);

            if (hotelWidgetsPresenter != null) {
                hotelWidgetsContainer.setVisibility(View.VISIBLE);
                hotelWidgetsPresenter.showWidget(requireActivity(), hotelWidgetsContainer, 0);
            }
        }
    }


    /*

     Shows the live station saved in preferences if there is one. If we dont have that,
     we create a searcher and search for the nearest station (city).
     */

    private void loadLiveStation() {
        // The catch covers SecurityException from getLastLocation if permission is withdrawn
        // between the check and the call.
        try {

            // If a live station is saved in the preference file, we will use it.
            SharedPreferences preferences = getActivity().getSharedPreferences("TrainSearch", Context.MODE_PRIVATE);
            // A saved tile needs a non-empty value and type; the key may be empty and is still
            // passed on.
            String key = preferences.getString("liveStationKey", "");
            String value = preferences.getString("liveStationValue", "");
            String type = preferences.getString("liveStationType", "");
            if (value.equals("") || type.equals("")) {
                // Only coarse location permission is checked. Without it nothing happens here, and
                // the tile keeps its current visibility.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // The last known location is used first because it returns without a new fix.
                    // It can be null, which is handled below by hiding the tile and asking for a
                    // fresh fix.
                    locationClient.getLastLocation()
                            .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    // Got last known location. In some rare situations this can be null.
                                    if (location != null) {
                                        // Logic to handle location object
                                        try {
                                            String latitude = "Lat - > " + location.getLatitude(), longitude = " Long - > " + location.getLongitude();
                                            // The lookup runs on the thread-pool executor, so
                                            // repeated calls may run several tasks at once, and
                                            // each finished task updates the tile.
                                            NearbyStationTask nearbyStationTask = new NearbyStationTask(location.getLatitude(), location.getLongitude());
                                            nearbyStationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Handle the Location absence state.
                                        try {
                                            // The tile is hidden before the one-time request. If
                                            // that request fails, onFailure does nothing and the
                                            // tile stays hidden.
                                            rootView.findViewById(R.id.liveStationTile).setVisibility(View.GONE);
                                            new OneTimeLocationListener().requestLocation(getActivity(), new OneTimeLocationListener.LocationCallback() {
                                                @Override
                                                public void onLocation(Location location) {
                                                    String latitude = "Lat - > " + location.getLatitude(), longitude = " Long - > " + location.getLongitude();
                                                    NearbyStationTask nearbyStationTask = new NearbyStationTask(location.getLatitude(),
                                                            location.getLongitude());
                                                    nearbyStationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                }

                                                @Override
                                                public void onFailure() {

                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                }
            } else {
                // The constructor takes type, value and key in that order, unlike the order in
                // which they are read above.
                StationCityListItem listItem = new StationCityListItem(type, value, key);
                showLiveStationTile(listItem);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    // Async Task to Get Nearby Station
    public class NearbyStationTask extends AsyncTask<Void, Void, ArrayList> {

        /**
         * Coordinates captured on the main thread and read in doInBackground.
         */
        double latitude, longitude;

        public NearbyStationTask(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected ArrayList doInBackground(Void... voids) {
            // Uses the enclosing fragment's getActivity from the background thread. The lookup
            // database is closed before the list is returned.
            StationCityLookup db = new StationCityLookup(getActivity());
            // Station names come in the language held in AppData.appLanguage.
            ArrayList<StationCityListItem> stationCityListItems = db.getNearbyStations(AppData.appLanguage, latitude, longitude);
            db.close();
            return stationCityListItems;
        }

        @Override
        protected void onPostExecute(ArrayList stationCityListItems) {
            try {
                super.onPostExecute(stationCityListItems);
                // Only the first returned station is shown. An empty list leaves the tile
                // unchanged, and any exception, including a null list, is only printed.
                if (stationCityListItems.size() > 0) {
                    StationCityListItem stationCityListItem = (StationCityListItem) stationCityListItems.get(0);
                    showLiveStationTile(stationCityListItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Rebuilds the upcoming-journey cards from bookingDetails. It clears old cards, sorts the
     * journeys by date, drops inactive, cancelled and past ones, inflates a card for each
     * remaining journey, and then sets the layout's visibility and futureJourneyShown before
     * calling updateCardsVisibility.
     */
    private void loadFutureJourneys() {
        try {
            LinearLayout futureJourneyLayout = (LinearLayout) rootView.findViewById(R.id.futureJourneyLayout);
            // Clearing first keeps a repeated call from adding duplicate cards.
            futureJourneyLayout.removeAllViews();


            // With the feature disabled, the layout is hidden and the card visibility is updated
            // right away, without opening the trips database.
            if (!Helper.isFutureJourneyEnabled(mainActivity)) {
                futureJourneyLayout.removeAllViews();
                futureJourneyLayout.setVisibility(View.GONE);
                futureJourneyShown = false;
                updateCardsVisibility();
                return;
            }

            TripsDatabaseHelper db = new TripsDatabaseHelper(mainActivity);
            ArrayList<JourneyStop> futureJourneyDetails = bookingDetails.getJourneys();


            if (futureJourneyDetails != null && futureJourneyDetails.size() > 0) {
                try {
                    // Sorts in ascending order by the parsed date. If either date fails to parse,
                    // that comparison falls back to comparing the raw strings in reverse order. A
                    // sort exception is only printed, and the loop runs on whatever order the list
                    // has.
                    Collections.sort(futureJourneyDetails, new Comparator<JourneyStop>() {
                        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

                        public int compare(JourneyStop o1, JourneyStop o2) {
                            try {
                                return f.parse(o1.journeyDate).compareTo(f.parse(o2.journeyDate));
                            } catch (Exception e) {
                                e.printStackTrace();
                                return o2.journeyDate.compareTo(o1.journeyDate);
                            }
                        }
                    });
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

                for (int i = 0; i < futureJourneyDetails.size(); i++) {
                    // Both formatters are created on each pass through the loop.
                    SimpleDateFormat date_converter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    SimpleDateFormat cmpDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    JourneyStop stop = futureJourneyDetails.get(i);

                    // Skips inactive stops and stops whose booking status is "Cancelled" or "CAN"
                    // in any letter case.
                    if (stop.isActive == false || stop.bookingStatus.equalsIgnoreCase("Cancelled") || stop.bookingStatus.equalsIgnoreCase("CAN"))
                        continue;

                    Date today = null;

                    try {

                        // Formatting and parsing through "dd-MM-yyyy" removes the time, so today
                        // means midnight today. A journey at 06:00 today is kept, while one from
                        // yesterday is skipped.
                        today = date_converter.parse(date_converter.format(Calendar.getInstance().getTime()));

                        Date stopDate = cmpDateFormat.parse(stop.journeyDate);

                        if (stopDate.before(today))
                            continue;

                    } catch (ParseException it) {
                        // If either date fails to parse, the stop is not filtered out and its card
                        // is still built.
                        it.printStackTrace();
                    }

                    try {

                        View javaobj = getLayoutInflater().inflate(R.layout.futurejourney_v2, null, false);

                        TextView tvHeading = (TextView) javaobj.findViewById(R.id.tvHeading);
                        tvHeading.setText(getString(R.string.upcoming_trip) + " " + stop.fromStation + " - " + stop.toStation);

                        TextView t = (TextView) javaobj.findViewById(R.id.txtDetail);
                        String date = stop.journeyDate;

                        try {
                            SimpleDateFormat s = new SimpleDateFormat("EEE, dd MMM yyyy,", Locale.ENGLISH);
                            // On a parse failure, the raw journeyDate string stays on the card.
                            date = s.format(cmpDateFormat.parse(stop.journeyDate));
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }


                        try {

                            // The text is first set from the number of passengers stored for this
                            // PNR, without a train number. If a stored PnrResponse exists, that
                            // text is replaced with its train number and passengerCount. Otherwise
                            // fetchPnrStatus fills the text later, once a response with passengers
                            // arrives.
                            PnrResponse pnr = db.getPnrResponse("upcomingTrips", stop.pnr);
                            int pass = db.getPassengers(stop.pnr).size();


                            t.setText(date + "  |  " + pass + (pass > 1 ? " Passengers" : " Passenger"));

                            if (pnr != null) {

                                int passengerCount = pnr.passengerCount;
                                t.setText(
                                        date + "  |  " +
                                                pnr.trainNumber + "  |  " +
                                                passengerCount + (passengerCount > 1 ? " Passengers" : " Passenger")
                                );

                            } else {
                                fetchPnrStatus(stop.pnr, t);
                            }
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // Each card opens train booking for its own stop. The lambda captures
                        // stop, so a later card does not affect earlier ones.
                        javaobj.setOnClickListener(v -> openTrainBooking(stop, v));
                        futureJourneyLayout.addView(javaobj);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Visibility depends on how many cards survived the filters. If every stop was
                // skipped, the layout is hidden and futureJourneyShown is false.
                if (futureJourneyLayout.getChildCount() > 0) {
                    futureJourneyLayout.setVisibility(View.VISIBLE);
                    futureJourneyShown = true;
                } else {
                    futureJourneyLayout.removeAllViews();
                    futureJourneyLayout.setVisibility(View.GONE);
                    futureJourneyShown = false;
                }
            }
            // Reached whether or not any journeys existed. With an empty or null journey list, the
            // layout is already cleared, but its visibility and futureJourneyShown stay as they
            // were before this call.
            db.close();
            updateCardsVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onNetworkRetry() {
    }

    /**
     * Measuring with UNSPECIFIED in both directions lets the referral view take its natural size.
     * It is laid out at the origin and drawn into an ARGB_8888 bitmap of that size.
     * Bitmap.createBitmap throws if either measured size is 0.
     */
    private Bitmap createReferralBitmap() {
        ShareReferralView referralView = new ShareReferralView(mainActivity);
        referralView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        referralView.layout(0,0,referralView.getMeasuredWidth(),referralView.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(referralView.getMeasuredWidth(),referralView.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        referralView.draw(canvas);

        return b;
    }

    private Bitmap createShareAppBannerBitmap() {
        // The captured home-container bitmap is used only for its width, so the banner matches the
        // screen width.
        Bitmap backgroundBitmap = captureViewBitmap(rootView.findViewById(R.id.homeRootContainer));
        ShareAppBannerView contentView = new ShareAppBannerView(mainActivity);
        // The width is forced to the captured width with EXACTLY, while the height is left
        // UNSPECIFIED so the banner grows to fit its content.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(backgroundBitmap.getWidth(),View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        contentView.layout(0,0,contentView.getMeasuredWidth(),contentView.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(contentView.getMeasuredWidth(),contentView.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        contentView.draw(canvas);
        return b;
    }


    /**
     * Builds the recent-updates request from the user token and user ID, preferring the
     * advertising ID and falling back to the device ID when it is null, and passes it to the view
     * model. requireContext throws if the fragment is detached; that exception is caught and only
     * printed.
     */
    private void fetchRecentUpdates() {
        try {
            GetHomeScreenRecentUpdatesRequestParams params;
            params = new GetHomeScreenRecentUpdatesRequestParams(
                    Settings.getUserToken(requireContext()),
                    Settings.getUserId(requireContext()),
                    null != Utils.getAdvertisingId(requireContext()) ? Utils.getAdvertisingId(requireContext()) : Utils.getDeviceId(requireContext()),
                    "YOUR_CLIENT_ID",
                    "YOUR_CLIENT_SECRET",
                    "Android",
                    456
            );
            homeViewModel.fetchRecentUpdates(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
