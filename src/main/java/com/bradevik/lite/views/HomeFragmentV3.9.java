/*
 * Fills the home screen with cards built from the booking data in bookingDetails and from
 * remote-config JSON: a card to resume a pending booking, an upcoming or ongoing trip card, future
 * journeys, and a grid of service buttons. showRecentTransactions and showUpcomingTrips both read
 * bookingDetails, so it must be set before they run; after clearBookings nulls it, they fail
 * inside their own try blocks and only log. Boolean fields such as hasPendingCard,
 * accountVerificationShown, futureJourneyShown, isRatingPromptPending and isDialogOpen record
 * which cards these methods put on screen. Nearly every step catches its exceptions and prints
 * them, so a malformed booking or config string leaves a section partly drawn or unchanged instead
 * of crashing the fragment.
 */
package com.bradevik.lite.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.glide.GlideImageLoader;
import com.bradevik.lite.app.AppConfigHolder;
import com.bradevik.lite.helpers.Helper;
import com.bradevik.lite.helpers.Settings;
import com.bradevik.lite.helpers.Utils;
import com.bradevik.lite.trainbooking.helpers.ReBookingHelper;
import com.bradevik.lite.trainbooking.helpers.TrainBookingHelper;
import com.bradevik.lite.trainbooking.model.HomeBookingData;
import com.bradevik.lite.trainbooking.model.JourneyStop;
import com.bradevik.lite.viewmodel.HomeViewModel;
import com.bradevik.models.configmodels.FcfTextConfig;
import com.bradevik.models.configmodels.HomeLayoutConfig2;
import com.bradevik.models.configmodels.SearchScreenInfo;
import com.bradevik.models.configmodels.HomeTrainServiceConfig;
import com.bradevik.models.AdButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher;
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragmentV3 extends BaseHomeFragment implements TrainsSdkEventPublisher.TrainsSdkEventListener<InsuranceUserAction> {
    /**
     * Static activity used as the context for the trip card views; trip cards are drawn only while
     * Helper.isActivityRunning reports it as running.
     */
    public static MainActivity mainActivity;
    private FcfTextConfig fcfTextConfig;
    private com.bradevik.models.configmodels.FareConfig bannerConfig;
    /**
     * Source of the pending booking JSON and of the current and future trip lists; set to null by
     * clearBookings.
     */
    public HomeBookingData bookingDetails;
    SearchScreenInfo homeConfig;
    View rootView;
    private LinearLayout cardsContainer;
    ViewGroup adsContainer;
    boolean accountVerificationShown;
    ViewGroup adContainer;
    /**
     * True while the resume-booking card is shown; set by showRecentTransactions and cleared by
     * hideRecentTransactions.
     */
    boolean hasPendingCard;
    View contentView2;
    /**
     * Cleared by showUpcomingTrips when the future journeys section is hidden in favour of a trip
     * card.
     */
    boolean futureJourneyShown;
    RecyclerView homeTrainServiceRecycler;
    private NestedScrollView scrollView;
    private HomeLayoutConfig2 homeLayoutConfig;
    private HomeTrainServiceConfig serviceConfig;
    private ImageView bannerImage;
    private boolean fcfOptedOut;
    private FrameLayout bottomContainer;
    private HomeViewModel homeViewModel;
    /**
     * Ordered list of the service button views built by showOtherServices; it is recreated on
     * every call, so buttons never carry over between calls.
     */
    private ArrayList stationList;
    InsuranceUserAction insuranceUserAction;
    /**
     * Maps a service button title to the index its view was given in stationList, so a later
     * button with the same title can replace it; recreated on every showOtherServices call.
     */
    private HashMap eventParams;
    /**
     * The trip views are cached: while the same kind of card stays on screen they are updated and
     * refreshed, and they are set to null whenever the layout is emptied so the next show builds a
     * fresh view.
     */
    HomeUpcomingTripView upcomingTripView;
    HomeOnGoingTripView ongoingTripView;
    private String launchSource;
    private String utmSource;
    private boolean isDataLoaded;
    /**
     * Passed to Utils.updateStatusBar when the IRCTC utility card is hidden.
     */
    private int bannerIndex = 0;
    public boolean isSearchEnabled;
    /**
     * Set to true by showUpcomingTrips when an upcoming card is shown; together with isDialogOpen
     * it decides whether future journeys are hidden.
     */
    boolean isRatingPromptPending;
    /**
     * Set to true by showUpcomingTrips when an ongoing card is shown.
     */
    boolean isDialogOpen;
    TrainBookingHelper trainBookingHelper;

    /**
     * Shows or removes the card that lets the user resume a pending booking. The booking comes as
     * a JSON string from bookingDetails, with the journey date, class, endpoints, fare and a
     * nested "data" object that holds the passenger list. Any parse failure inside the inner try
     * leaves the section as it was.
     */
    public void showRecentTransactions() {
        final LinearLayout layoutRecentTransactions = rootView.findViewById(R.id.recentTransLayout);
        try {
            String bookingStatus = bookingDetails.getPendingBooking();
            // A "null" or "000" string, or a user id of five characters or fewer, means there is
            // nothing to resume. The card is removed and hasPendingCard cleared only when the
            // layout currently has children.
            if (bookingStatus.equals("null") || bookingStatus.equals("000") || Settings.getUserId(getActivity()).length() <= 5) {
                if (layoutRecentTransactions.getChildCount() > 0) {
                    layoutRecentTransactions.removeAllViews();
                    layoutRecentTransactions.setVisibility(View.GONE);
                    hasPendingCard = false;
                }
            } else {
                // Inflated with no parent, so it gets its layout params when addView attaches it
                // below.
                View viewLayout = getActivity().getLayoutInflater().inflate(R.layout.pending_booking_row_v2, null, false);
                try {
                    JSONObject jsonObject = new JSONObject(bookingStatus);
                    TextView txtHeading = viewLayout.findViewById(R.id.tvHeading);
                    TextView txtDetails = viewLayout.findViewById(R.id.txtDetail);
                    TextView tvPay = viewLayout.findViewById(R.id.tvPay);
                    // Journey dates arrive as dd-MM-yyyy and are shown as "EEE, dd MMM yyyy"; both
                    // formats use Locale.ENGLISH, so day and month names stay in English whatever
                    // the device language.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH);
                    String dateString = jsonObject.getString("doj");
                    Date date = null;
                    try {
                        // If parsing fails, date stays null and dateString keeps the raw text for
                        // display. The compareTo below then throws, the inner catch logs it, and
                        // the card is still built.
                        date = simpleDateFormat.parse(dateString);
                        dateString = simpleDateFormat1.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Journey date already passed: hide the pending booking card
                        String currentDate = simpleDateFormat.format(Calendar.getInstance().getTime());
                        // Today is formatted and parsed again, so both sides fall at midnight and
                        // only whole days are compared: a journey dated today still shows, one
                        // dated yesterday hides the layout. This return leaves any existing child
                        // and hasPendingCard unchanged.
                        if (simpleDateFormat.parse(currentDate).compareTo(date) > 0) {
                            layoutRecentTransactions.setVisibility(View.GONE);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String travelClass = jsonObject.getString("travelClass");

                    String data = jsonObject.getString("data");

                    JSONObject dataJson = new JSONObject(data);
                    // The value is discarded, but a missing "boardingStation" key throws
                    // JSONException, so no card is built.
                    dataJson.getString("boardingStation");

                    String passengerList = dataJson.getString("passengerList");
                    JSONArray jsonArray = new JSONArray(passengerList);

                    // One passenger entry gives "1 Passenger", two give "2 Passengers".
                    int passengerCount = jsonArray.length();
                    txtHeading.setText(getString(R.string.resume_booking) + " " + jsonObject.getString("src") + " - " + jsonObject.getString("dest"));
                    txtDetails.setText(dateString + "  |  " + travelClass + "  |  " + passengerCount + (passengerCount > 1 ? " Passengers" : " Passenger"));

                    // Defaults to an empty string. A JSON null can come back as the text "null",
                    // so both cases fall back to the plain resume label.
                    String totalPayableWithGateWay = jsonObject.optString("totalPayableWithGateWay", "");
                    if (totalPayableWithGateWay.isEmpty() || totalPayableWithGateWay.equals("null")) {
                        tvPay.setText(R.string.resume);
                    } else {
                        // A stored amount of "1234.5" is shown as "PAY ₹1234.5", with no rounding
                        // or formatting.
                        tvPay.setText("PAY ₹" + totalPayableWithGateWay);
                    }

                    new JSONObject(new JSONObject(bookingStatus).getString("data"));
                    // The click captures the raw booking JSON and passes it to
                    // ReBookingHelper.resumeBooking. With no network, a ConfirmDialog is shown
                    // whose callback does nothing.
                    viewLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (Helper.isNetworkAvailable(getActivity())) {
                                    new ReBookingHelper().resumeBooking(getActivity(), getResources().getString(R.string.redirecting_to_complete_booking), bookingStatus);
                                } else {
                                    new ConfirmDialog(getContext(), true, () -> {
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Replaces any earlier card, so repeated calls never stack cards, and makes
                    // the outer cards container visible as well.
                    layoutRecentTransactions.removeAllViews();
                    layoutRecentTransactions.addView(viewLayout);
                    layoutRecentTransactions.setVisibility(View.VISIBLE);
                    cardsContainer.setVisibility(View.VISIBLE);
                    hasPendingCard = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once this runs, showRecentTransactions and showUpcomingTrips throw on the null field and
     * only log, until bookingDetails is set again.
     */
    @Override
    public void clearBookings() {
        try {
            bookingDetails = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the verification card and clears its flag; the layout's own visibility is left as it
     * was.
     */
    @Override
    public void hideAccountVerification() {
        try {
            LinearLayout layoutAccountVerification = rootView.findViewById(R.id.accountVerificationLayout);
            layoutAccountVerification.removeAllViews();
            accountVerificationShown = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one journey and decides whether it is shown as an upcoming card, an ongoing card or
     * not at all, then shows or hides future journeys to match. Both flags are reset first, so a
     * failure before they are set leads to future journeys being loaded.
     */
    public void showUpcomingTrips() {
        isRatingPromptPending = false;
        isDialogOpen = false;
        try {
            LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.upComingTripsLayout);
            boolean upComing = false;
            boolean onGoing = false;

            JourneyStop journeyInfo = null;

            // A current trip takes priority over the first future trip.
            if (bookingDetails.getCurrentTrips().size() > 0) {
                journeyInfo = (JourneyStop) bookingDetails.getCurrentTrips().get(0);
            } else if (bookingDetails.getFutureTrips().size() > 0) {
                journeyInfo = (JourneyStop) bookingDetails.getFutureTrips().get(0);
            } else {
                // With no trips at all, the stored completed and cancelled trip lists are wiped.
                SharedPreferences onGoingPref = requireActivity().getSharedPreferences("OnGoingTripStatus", Context.MODE_PRIVATE);
                onGoingPref.edit().clear().apply();
            }

            if (journeyInfo != null && Helper.isActivityRunning(mainActivity)) {
                // The whole feature is driven by the "HomeOnGoingTripConfig" JSON; showOnGoingTrip
                // defaults to false, so a missing key removes the trip card.
                String onGoingConfig = AppConfigHolder.instance().remoteConfig().getValue("HomeOnGoingTripConfig");
                JSONObject onGoingTripObj = new JSONObject(onGoingConfig);
                boolean showOnGoingTrip = onGoingTripObj.optBoolean("showOnGoingTrip", false);

                if (showOnGoingTrip) {
                    // Minutes before departure at which a trip starts to count as upcoming; the
                    // default of 0 means it never does by this rule.
                    int startTime = onGoingTripObj.optInt("startTimeInMin", 0);
                    onGoingTripObj.optInt("removeTimeInMin", 0);

                    Date currentTime = new Date(Calendar.getInstance().getTimeInMillis());
                    SharedPreferences onGoingPref = requireActivity().getSharedPreferences("OnGoingTripStatus", Context.MODE_PRIVATE);
                    // Both stored values are JSON objects keyed by booking key and default to an
                    // empty object. Completed trips hold a "destArrivalDateTime".
                    String completedTrainsTrips = onGoingPref.getString("completedTripsList", new JSONObject().toString());
                    JSONObject completedTripsObj = new JSONObject(completedTrainsTrips);

                    String cancelledTrains = onGoingPref.getString("cancelledTrainsTripList", new JSONObject().toString());
                    JSONObject cancelledTrainsObj = new JSONObject(cancelledTrains);

                    // Current trip already completed: fall back to the next trip
                    if (completedTripsObj.has(journeyInfo.bookingKey)) {
                        // The arrival time is parsed as yyyy-MM-dd'T'HH:mm. A value in any other
                        // format throws to the outer catch and leaves the layout unchanged.
                        JSONObject data = completedTripsObj.getJSONObject(journeyInfo.bookingKey);
                        String desArrivalTimeStr = data.getString("destArrivalDateTime");
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);
                        Date desArrivalTime = formatter.parse(desArrivalTimeStr);

                        long diffInMillis = currentTime.getTime() - desArrivalTime.getTime();
                        TimeUnit.MILLISECONDS.toMinutes(diffInMillis);
                        // When the current trip is completed, the next future trip decides. If now
                        // is between its departure and arrival, it is shown as ongoing. If it
                        // departs in under 45 minutes, it is shown as upcoming: 30 minutes out
                        // qualifies, 60 does not, and then neither flag is set and the general
                        // rules below run on the completed trip. If the future trip has already
                        // arrived, the completed trip stays ongoing.
                        if (bookingDetails.getFutureTrips().size() > 0) {
                            JourneyStop journeyStop = (JourneyStop) bookingDetails.getFutureTrips().get(0);
                            if (currentTime.compareTo(journeyStop.departureTime) >= 0 && currentTime.compareTo(journeyStop.arrivalTime) <= 0) {
                                onGoing = true;
                                upComing = false;
                                journeyInfo = journeyStop;
                            } else if (currentTime.compareTo(journeyStop.departureTime) < 0) {
                                long diff = journeyStop.departureTime.getTime() - currentTime.getTime();
                                if (TimeUnit.MILLISECONDS.toMinutes(diff) < 45) {
                                    upComing = true;
                                    onGoing = false;
                                    journeyInfo = journeyStop;
                                }
                            } else {
                                onGoing = true;
                                upComing = false;
                            }
                        } else {
                            onGoing = true;
                            upComing = false;
                        }
                    }

                    // General rules. Before departure, the trip is upcoming when fewer than
                    // startTime minutes remain: with startTime 120, 90 minutes out is upcoming and
                    // 150 is not. Between departure and arrival, both inclusive, it is ongoing.
                    // After arrival it stays ongoing for under 180 minutes. toMinutes truncates,
                    // so 179 minutes 59 seconds still counts as 179.
                    if (!upComing && !onGoing) {
                        if (currentTime.compareTo(journeyInfo.departureTime) < 0) {
                            long diff = journeyInfo.departureTime.getTime() - currentTime.getTime();
                            if (TimeUnit.MILLISECONDS.toMinutes(diff) < startTime) {
                                upComing = true;
                            }
                        } else if (currentTime.compareTo(journeyInfo.departureTime) >= 0 && currentTime.compareTo(journeyInfo.arrivalTime) <= 0) {
                            onGoing = true;
                        } else if (currentTime.compareTo(journeyInfo.arrivalTime) > 0) {
                            long diff = currentTime.getTime() - journeyInfo.arrivalTime.getTime();
                            if (TimeUnit.MILLISECONDS.toMinutes(diff) < 180) {
                                onGoing = true;
                            }
                        }
                    }
                    // Tatkal suggestion: if neither card applies and the option is on, a trip
                    // departing in fewer than tatkalStartTimeInHrs whole hours is shown as
                    // upcoming with the suggestion flag. With 24, departure in 23 h 59 m gives
                    // diffHours 23 and shows the card; the default of 0 never does.
                    boolean showTatkalSuggestionForWL = onGoingTripObj.optBoolean("showTatkalSuggestionForWL", false);
                    int tatkalStartTimeInHrs = onGoingTripObj.optInt("tatkalStartTimeInHrs", 0);

                    boolean isTatkalSuggestion = false;
                    if (!upComing && !onGoing && showTatkalSuggestionForWL && currentTime.compareTo(journeyInfo.departureTime) < 0) {
                        long diff = journeyInfo.departureTime.getTime() - currentTime.getTime();
                        TimeUnit.MILLISECONDS.toMinutes(diff);
                        long diffHours = TimeUnit.MILLISECONDS.toHours(diff);

                        if (diffHours < tatkalStartTimeInHrs) {
                            upComing = true;
                            isTatkalSuggestion = true;
                        }
                    }

                    // The upcoming view is built once, with a 20dp value, an 18sp heading and 12dp
                    // top padding, replacing whatever the layout held. Later calls only swap in
                    // the journey and refresh it.
                    if (upComing) {
                        isRatingPromptPending = true;
                        if (upcomingTripView == null) {
                            upcomingTripView = new HomeUpcomingTripView(mainActivity, journeyInfo, null, trainBookingHelper, showTatkalSuggestionForWL, isTatkalSuggestion, Integer.valueOf(Utils.dpToPx(20.0f, requireContext())));
                            upcomingTripView.setTag("UPCOMING");
                            upcomingTripView.getBinding().headingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                            upcomingTripView.getBinding().headingView.setPadding(upcomingTripView.getBinding().headingView.getPaddingLeft(), Utils.dpToPx(12.0f, requireContext()), upcomingTripView.getBinding().headingView.getPaddingRight(), upcomingTripView.getBinding().headingView.getPaddingBottom());
                            layout.removeAllViews();
                            layout.addView(upcomingTripView);
                            layout.setVisibility(View.VISIBLE);
                        } else {
                            upcomingTripView.setBookingDetails(journeyInfo);
                            upcomingTripView.refresh();
                        }
                    } else if (onGoing) {
                        // A trip whose booking key is in the cancelled list gets no ongoing card;
                        // the cached views are dropped and the layout emptied.
                        if (!cancelledTrainsObj.has(journeyInfo.bookingKey)) {
                            if (ongoingTripView == null) {
                                ongoingTripView = new HomeOnGoingTripView(mainActivity, journeyInfo, null, trainBookingHelper, Integer.valueOf(Utils.dpToPx(20.0f, requireContext())));
                                ongoingTripView.setTag("ONGOING");
                                ongoingTripView.getBinding().headingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                                ongoingTripView.getBinding().headingView.setPadding(ongoingTripView.getBinding().headingView.getPaddingLeft(), Utils.dpToPx(12.0f, requireContext()), ongoingTripView.getBinding().headingView.getPaddingRight(), ongoingTripView.getBinding().headingView.getPaddingBottom());
                                layout.removeAllViews();
                                layout.addView(ongoingTripView);
                                layout.setVisibility(View.VISIBLE);
                            } else {
                                ongoingTripView.setBookingDetails(journeyInfo);
                                ongoingTripView.refresh();
                            }
                            // Marks the ongoing card as shown so that future journeys are hidden
                            // below.
                            isDialogOpen = true;
                        } else {
                            upcomingTripView = null;
                            ongoingTripView = null;
                            layout.removeAllViews();
                        }
                    } else {
                        // No card applies, so the cached views are dropped and the next show
                        // builds them again from scratch.
                        upcomingTripView = null;
                        ongoingTripView = null;
                        layout.removeAllViews();
                    }
                } else {
                    upcomingTripView = null;
                    ongoingTripView = null;
                    layout.removeAllViews();
                }
            } else {
                upcomingTripView = null;
                ongoingTripView = null;
                layout.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs in its own try so it happens even when the trip logic above fails. While an
        // upcoming or ongoing card is shown, future journeys are hidden and the cards visibility
        // is updated; otherwise they are loaded again.
        try {
            LinearLayout futureJourneyLayout = rootView.findViewById(R.id.futureJourneyLayout);
            futureJourneyLayout.removeAllViews();
            if (isDialogOpen || isRatingPromptPending) {
                futureJourneyLayout.setVisibility(View.GONE);
                futureJourneyShown = false;
                updateCardsVisibility();
            } else
                loadFutureJourneys();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the card and clears hasPendingCard; the layout's visibility is left as it was.
     */
    @Override
    public void hideRecentTransactions() {
        try {
            LinearLayout layoutRecentTransactions = rootView.findViewById(R.id.recentTransLayout);
            layoutRecentTransactions.removeAllViews();
            hasPendingCard = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the home screen out of the IRCTC utility state: ads are refreshed, the utility card
     * and other services are hidden, search is disabled, and the main content and service recycler
     * are shown again.
     */
    @Override
    public void hideIrctcUtility() {
        try {
            Utils.refreshAdViews(requireActivity(), adContainer, adsContainer);
            rootView.findViewById(R.id.cardIrctcUtility).setVisibility(View.GONE);
            isSearchEnabled = false;
            contentView2.setVisibility(View.VISIBLE);
            homeTrainServiceRecycler.setVisibility(View.VISIBLE);
            Utils.updateStatusBar(requireActivity(), bannerIndex, false);
            rootView.findViewById(R.id.OtherServicesLayout).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bottomContainer may never have been assigned, so the null check avoids a crash.
     */
    @Override
    public void hideOverlay() {
        try {
            if (bottomContainer != null) {
                bottomContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void scrollToTop() {
        // Does nothing when the scroll view has not been assigned.
        if (scrollView != null) {
            scrollView.V(0, 0);
        }
    }

    /**
     * Builds the grid of service buttons, filters out the ones that must not show, places each
     * view at its configured position in stationList, then hands the list to initAdapter or hides
     * the section when nothing is left.
     */
    @Override
    public void showOtherServices() {
        try {
            ArrayList<AdButton> adList = new ArrayList();
            stationList = new ArrayList();
            eventParams = new HashMap();

            // Mode 0 reads buttons from the "OtherServicesJsonDataV2" config. Entries that fail to
            // parse are skipped one by one, the rest are sorted by AdButton.ORDER_COMPARATOR, and
            // a missing "buttonAds" array ends the method before anything is built.
            if (homeConfig.getServicesMode() == 0) {
                String jsonDataString = AppConfigHolder.instance().remoteConfig().getValue("OtherServicesJsonDataV2");
                JSONObject driverObjects = new JSONObject(jsonDataString);

                try {
                    JSONArray buttonAdList = driverObjects.getJSONArray("buttonAds");
                    for (int i = 0; i < buttonAdList.length(); i++) {
                        try {
                            AdButton btn = new AdButton(buttonAdList.getJSONObject(i));
                            adList.add(btn);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Collections.sort(adList, AdButton.ORDER_COMPARATOR);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                // Any other mode takes homeConfig's service buttons in their given order,
                // unsorted.
                adList.addAll(homeConfig.getServiceButtons());
            }

            bannerImage.setOnClickListener(this::toggleExpandableList);

            // Read here for the food and web booking switches that gate the IrctcWebFoodBooking
            // button.
            bannerConfig = (com.bradevik.models.configmodels.FareConfig) com.bradevik.models.configmodels.FareConfig.factory.create(AppConfigHolder.instance());

            ArrayList<String> hiddenServiceList = new ArrayList<>();
            try {
                // "HideServicesForUtmSourceConfig" maps a utm source to a list of action names to
                // hide. Any failure here leaves the list empty, so nothing is hidden.
                String strJson = AppConfigHolder.instance().remoteConfig().getValue("HideServicesForUtmSourceConfig");
                JSONObject jsonObject = new JSONObject(strJson);

                if (jsonObject.has(utmSource)) {
                    JSONArray hiddenServices = jsonObject.getJSONArray(utmSource);
                    if (hiddenServices.length() > 0) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<String>>() {
                        }.getType();
                        hiddenServiceList = (ArrayList) gson.fromJson(hiddenServices.toString(), type);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each button's view is inflated and filled before the skip checks, so a skipped view
            // is built but never added to stationList.
            for (int i = 0; i < adList.size(); i++) {
                try {
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View serviceLayout = inflater.inflate(R.layout.home_custom_grid_layout_v2, null, false);
                    final ImageView imageView = serviceLayout.findViewById(R.id.buttonIcon);
                    final TextView tvLabel = serviceLayout.findViewById(R.id.buttonText);
                    // The "new" tag's text and gradient come from config colour strings. A colour
                    // that Color.parseColor rejects throws, and the tag is left partly styled.
                    if (adList.get(i).isNewTagVisible()) {
                        try {
                            TextView tvNew = serviceLayout.findViewById(R.id.tvNew);
                            tvNew.setVisibility(View.VISIBLE);
                            tvNew.setText(Html.fromHtml(adList.get(i).getNewTagText()));
                            tvNew.setTextColor(Color.parseColor(adList.get(i).getNewTagTextColor()));
                            GradientDrawable gradientDrawable = (GradientDrawable) tvNew.getBackground().mutate();
                            gradientDrawable.setColors(new int[]{Color.parseColor(adList.get(i).getNewTagStartColor()), Color.parseColor(adList.get(i).getNewTagEndColor())});
                        } catch (Exception er) {
                            er.printStackTrace();
                        }
                    }
                    tvLabel.setText(adList.get(i).getTitle());
                    GlideImageLoader.getInstance().loadInto(adList.get(i).getIconUrl(), imageView);
                    // The title tag lets the placement code below recognise a view with the same
                    // title already sitting at a slot.
                    serviceLayout.setTag(adList.get(i).getTitle());

                    if (adList.get(i).getType().equalsIgnoreCase("NikiButtons")) {
                        continue;
                    }

                    if (adList.get(i).getAction().equals("IrctcWebFoodBooking")) {
                        if (!bannerConfig.isFoodBookingEnabled() || !bannerConfig.isWebBookingEnabled()) {
                            continue;
                        }
                    }

                    try {
                        if (hiddenServiceList.contains(adList.get(i).getAction())) {
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Copies the loop index into an effectively final variable, which the click
                    // lambda needs in order to capture it.
                    int finalI = i;
                    serviceLayout.setOnClickListener(view -> onSuggestionClicked(adList, finalI, view));
                    int sl = adList.get(i).getPosition();

                    // Place the view at its configured position, replacing an earlier view with the same title
                    if (sl >= stationList.size()) {
                        if (eventParams.containsKey(adList.get(i).getTitle())) {
                            if (((int) eventParams.get(adList.get(i).getTitle())) != sl) {
                                int val = (int) eventParams.get(adList.get(i).getTitle());
                                stationList.remove(val);
                                stationList.add(serviceLayout);
                                eventParams.put(adList.get(i).getTitle(), stationList.size() - 1);
                            } else {
                                stationList.remove(sl);
                                stationList.add(sl, serviceLayout);
                                eventParams.put(adList.get(i).getTitle(), sl);
                            }
                        } else {
                            stationList.add(serviceLayout);
                            eventParams.put(adList.get(i).getTitle(), stationList.size() - 1);
                        }
                    } else {
                        try {
                            // Within range, a view at sl carrying the same title is replaced in
                            // place. Otherwise an earlier copy with that title is removed by its
                            // recorded index and the new view is inserted at sl: with A and B
                            // present, D at position 1 gives A, D, B. If any of this throws, for
                            // example on an index out of range, the view is simply inserted at sl.
                            if (((View) stationList.get(sl)).getTag() != null && ((View) stationList.get(sl)).getTag().toString().equals(adList.get(i).getTitle())) {
                                stationList.remove(sl);
                                stationList.add(sl, serviceLayout);
                            } else {
                                if (eventParams.containsKey(adList.get(i).getTitle())) {
                                    int val = (int) eventParams.get(adList.get(i).getTitle());
                                    stationList.remove(val);
                                    stationList.add(sl, serviceLayout);
                                } else {
                                    stationList.add(sl, serviceLayout);
                                }
                            }
                        } catch (Exception e) {
                            stationList.add(sl, serviceLayout);
                        }

                        // Records the title at the requested position, whatever index the view
                        // finally ended up at.
                        eventParams.put(adList.get(i).getTitle(), sl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The section is hidden when every button was skipped or failed to build.
            if (stationList.size() > 0) {
                initAdapter();
            } else {
                rootView.findViewById(R.id.OtherServicesLayout).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
