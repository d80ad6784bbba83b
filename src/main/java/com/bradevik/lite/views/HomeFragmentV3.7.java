/*
 * Drives the home screen: taps on home tabs and service items are turned into screen launches, and
 * nearly every route first checks for a network connection and shows an offline ConfirmDialog
 * instead when there is none. Most routes also log an analytics event through AppController, some
 * before the network check and some only after the screen has started, so the order decides
 * whether an offline tap is counted. Station picker results come back as StationResult, are mapped
 * to StationCityListItem and passed on as the new source or destination. Wallet and refund data
 * are fetched at most once per remote-config cache window, timed by the lastAdsTime field that
 * refreshWalletRefund reads and updates. The card grid can be measured in compact or full layout
 * without changing what the user sees.
 */
package com.bradevik.lite.views;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bradevik.lite.FindLocalsAndMetrosActivity;
import com.bradevik.lite.LiveStationActivity;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.SeatAvailability;
import com.bradevik.lite.TrainLiveStatus;
import com.bradevik.lite.TrainSchedules;
import com.bradevik.lite.Web;
import com.bradevik.lite.WebIrctcFoodBooking;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppData;
import com.bradevik.lite.app.AppConfigHolder;
import com.bradevik.lite.analytics.AnalyticsTracker;
import com.bradevik.lite.helpers.GetWalletAndRefundUpdateHelper;
import com.bradevik.lite.helpers.Helper;
import com.bradevik.lite.helpers.HomeCardsAdapter;
import com.bradevik.lite.helpers.HomeSectionHelper;
import com.bradevik.lite.helpers.Utils;
import com.bradevik.lite.helpers.WalletRefundCallback;
import com.bradevik.lite.multimodal.activities.FindAlternatesActivity;
import com.bradevik.lite.multimodal.models.StationCityListItem;
import com.bradevik.lite.pnr.PnrInfoActivity;
import com.bradevik.lite.pnr.PnrResultActivity;
import com.bradevik.lite.support.AppSupportActivity;
import com.bradevik.lite.trainbooking.TrainTicketDetailsActivity;
import com.bradevik.lite.trainbooking.model.JourneyStop;
import com.bradevik.lite.trainbooking.views.TrainBookingDialog;
import com.bradevik.lite.trainradar.TrainRadarActivity;
import com.bradevik.lite.trainsdk.TrainSdkManager;
import com.bradevik.lite.trainsdk.mapper.StationResultToStationCityListItemMapper;
import com.bradevik.lite.viewmodel.HomeViewModel;
import com.bradevik.models.AdButton;
import com.bradevik.models.SearchStation;
import com.bradevik.models.UserSessionManager;
import com.bradevik.models.configmodels.DynamicHomeScreenManager;
import com.bradevik.models.configmodels.FoodBookingPromptConfig;
import com.bradevik.models.configmodels.HomeBannerConfig;
import com.bradevik.models.configmodels.FcfInfoConfig;
import com.bradevik.models.configmodels.HomePromoConfig;
import com.bradevik.models.configmodels.FeatureFlags;
import com.bradevik.models.configmodels.HomeMenuConfig;
import com.bradevik.models.configmodels.HomeLayoutConfig2;
import com.bradevik.models.configmodels.HomeSectionConfig;
import com.bradevik.models.configmodels.SearchScreenInfo;
import com.bradevik.models.configmodels.HomeTrainServiceConfig;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.metrics.Trace;
import com.jalrono.ct.commons.feature.aadharlink.AadharLinkFeature;
import com.jalrono.ct.commons.feature.dynamicoffers.DynamicOffersFeature;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher;
import com.jalrono.sdk.trains.ui.api.features.autocompleter.mapper.AutoCompleterIntentMapper;
import com.jalrono.sdk.trains.ui.api.features.autocompleter.model.StationResult;
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

/**
 * Home fragment that also listens for insurance user actions published by the trains SDK, since it
 * implements TrainsSdkEventListener typed to InsuranceUserAction.
 */
public class HomeFragmentV3 extends BaseHomeFragment
        implements TrainsSdkEventPublisher.TrainsSdkEventListener<InsuranceUserAction> {

    /**
     * Static, so one MainActivity reference is shared by every instance of this fragment; it is
     * used as the context for analytics, the flight SDK and the food booking prompt.
     */
    public static MainActivity mainActivity;

    private View homeView;
    SearchStation destinationStation;
    private FusedLocationProviderClient fusedLocationClient;
    private CheckBox checkBox;
    private TextView fcfChargesText;
    private FcfInfoConfig fcfInfoConfig;
    private SharedPreferences appPrefs;
    private SharedPreferences appPrefs2, homePrefs;
    private FoodBookingPromptConfig bannerConfig;
    DynamicHomeScreenManager dynamicHomeScreenManager;
    private Trace screenTrace;
    SearchScreenInfo searchScreenInfo;
    View rootView;
    private LinearLayout contentLayout;
    ViewGroup adsContainer;
    ViewGroup adContainer;
    View contentView2;
    boolean hasLiveStation;
    RecyclerView homeTrainServiceRecycler;
    private HomeSectionHelper headerHelper;
    private HomeLayoutConfig2 homeLayoutConfig;
    private HomeTrainServiceConfig homeTrainServiceConfig;
    GridViewWrapContent gridView;
    private HomeSectionConfig homeSectionConfig;
    private ImageView headerImage;
    private boolean isServicesExpanded;
    private ConstraintLayout headerLayout;
    private HomeBannerConfig homeBannerConfig;
    /**
     * Layout mode that measureListHeight puts back on the adapter after measuring the other mode.
     */
    private boolean isCityListMode;
    private HomeMenuConfig homeConfig;
    private HomePromoConfig homePromoConfig;
    private boolean isLoggedIn;
    private FrameLayout frameContainer;
    private HomeViewModel homeViewModel;
    private boolean isLocationRequested;
    TrainsSdkEventPublisher trainsSdkEventPublisher;
    private boolean isBannerShown;
    TrainSdkManager trainSdkManager;
    private boolean isTripViewShown;
    AadharLinkFeature aadharLinkFeature;
    DynamicOffersFeature dynamicOffersFeature;
    private TextView headerTitleText;
    HomeCardsAdapter adapter;
    private ArrayList stationList;
    InsuranceUserAction insuranceUserAction;
    private HashMap eventParams;
    ProgressDialog progressDialog;
    WebView webView;
    Calendar journeyDate;
    HomeUpcomingTripView upcomingTripView;
    HomeOnGoingTripView onGoingTripView;
    private String sourceStationName;
    private String destinationStationName;
    private String travelClass;
    private String sourceStationCode;
    /**
     * Used as the SharedPreferences key that shareAppPrompt sets to true once the user has taken
     * the share action.
     */
    private String cachedAppVersion;
    private String destinationStationCode;
    private int activeTabIndex;
    private String selectedQuota;
    boolean isFirstLoad;
    private boolean isDataFetched;
    /**
     * Time in milliseconds of the last successful wallet and refund fetch; 0 means no fetch has
     * succeeded yet, which forces the next refresh to fetch.
     */
    private long lastAdsTime;
    private int selectedServicePosition;
    public boolean isSearchEnabled;
    public String currentSource;
    boolean dontDisplayOnFirstOpen;
    /**
     * Both launchers are final, so they must be assigned when the fragment is constructed, before
     * any result can come back.
     */
    private final ActivityResultLauncher loginLauncher, activityLauncher;


    /**
     * Fetches wallet and refund updates only for a logged-in user, and only when no fetch has
     * succeeded yet or the cache window has passed. For a logged-out user the wallet layout is
     * emptied instead.
     */
    private void refreshWalletRefund() {
        try {
            LinearLayout walletRefundLayout = (LinearLayout) rootView.findViewById(R.id.walletRefundLayout);
            if (Helper.isUserLoggedIn(getActivity())) {
                long diff = System.currentTimeMillis() - lastAdsTime;
                long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                // The window comes from remote config in milliseconds. For example, with 300000, a
                // call 200000 ms after the last success is skipped, while a call 400000 ms after
                // it triggers a new fetch.
                long refreshCache = AppConfigHolder.getInstance().getRemoteConfig()
                        .getLong("HomeScreenApiCacheTimeInMilliSec");


                if (lastAdsTime == 0 || diff > refreshCache)
                {
                    GetWalletAndRefundUpdateHelper.fetchUpdates(getActivity(), new WalletRefundCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            try {
                                // The timestamp is updated only on success, so after a failed
                                // fetch the next call tries again at once instead of waiting out
                                // the window.
                                lastAdsTime = System.currentTimeMillis();
                                showWalletRefunds(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            try {
                                hasLiveStation = false;
                                error.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                // A logged-out user has no wallet data, so any views left from an earlier session
                // are removed.
                hasLiveStation = false;
                walletRefundLayout.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A NON_BOOKED journey has no ticket of its own to show, so it opens the PNR result screen for
     * its pnr. Any other status opens the ticket details for its bookingId and logs a
     * FutureJourneyViewDetail event.
     */
    private void openTrainBooking(JourneyStop seatAvailabilityItem, View layout) {
        if (seatAvailabilityItem.bookingStatus == JourneyStop.BookingStatus.NON_BOOKED) {
            Intent activityIntent = new Intent(getActivity(), PnrResultActivity.class);
            activityIntent.putExtra("pnr", seatAvailabilityItem.pnr);
            // needRefresh is passed as the string "true", not as a boolean, so the receiving
            // screen has to read it as a string.
            activityIntent.putExtra("needRefresh", "true");
            activityIntent.putExtra("bookingId", seatAvailabilityItem.bookingId);
            getActivity().startActivity(activityIntent);
        } else {
            openTicketDetails(seatAvailabilityItem.bookingId);
            try {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mainActivity);
                Bundle params = new Bundle();
                // Collection is switched on before the event is logged so that this event is
                // recorded.
                firebaseAnalytics.setAnalyticsCollectionEnabled(true);
                firebaseAnalytics.logEvent("FutureJourneyViewDetail", params);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Logs an event with no parameters; failures are printed and never reach the caller, so a
     * click handler still goes on to open its screen.
     */
    private void logEvent(String eventName) {
        try {
            Bundle params = new Bundle();
            AppController.getInstance().logEvent(eventName, params, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void handleSourceStationResult(ActivityResult result) {
        // -1 is Activity.RESULT_OK. A cancelled picker, missing data or a result the mapper cannot
        // read leaves the source station unchanged.
        if (result.getResultCode() == -1 && result.getData() != null) {
            StationResult stationResult = AutoCompleterIntentMapper.INSTANCE.getResult(result.getData());
            if (stationResult != null) {
                onSourceStationSelected(new StationResultToStationCityListItemMapper().map(stationResult), "");
            }
        }
    }


    /**
     * Logs an event with one "Error" parameter holding data; like logEvent, it swallows any
     * failure.
     */
    private void logErrorEvent(String eventName, String data) {
        try {
            Bundle params = new Bundle();
            params.putString("Error", data);
            AppController.getInstance().logEvent(eventName, params, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void handleDestinationStationResult(ActivityResult result) {
        // Same checks as the source handler, but the mapped station becomes the destination.
        if (result.getResultCode() == -1 && result.getData() != null) {
            StationResult stationResult = AutoCompleterIntentMapper.INSTANCE.getResult(result.getData());
            if (stationResult != null) {
                onDestinationStationSelected(new StationResultToStationCityListItemMapper().map(stationResult), "");
            }
        }
    }


    /**
     * Logs how the user reached a station in search. It relies on displayName ending with the
     * station code after its last space, e.g. "New Town NTW" splits into name "New Town" and code
     * "NTW".
     */
    private void logStationSearch(StationCityListItem selectedStation, String searchString, boolean
            isSource, boolean isDestination) {
        try {
            Bundle params = new Bundle();
            params.putString("userInput", searchString);
            // City results always log the fixed search type "City", and only this branch trims the
            // name.
            if (selectedStation.type.equalsIgnoreCase("majorStnName")) {
                params.putString("searchType", "City");
                // A displayName with no space makes lastIndexOf return -1, so substring throws;
                // the outer catch then drops the whole event.
                String name = selectedStation.displayName.substring(0, selectedStation.displayName
                        .lastIndexOf(" ")).trim();
                String[] chars = selectedStation.displayName.split(" ");
                String code = chars[chars.length - 1];
                params.putString("stationName", name);
                params.putString("stationCode", code);
            } else if (selectedStation.type.equalsIgnoreCase("stationName")) {
                String[] chars = selectedStation.displayName.split(" ");
                String name = selectedStation.displayName.substring(0, selectedStation.displayName
                        .lastIndexOf(" "));
                String code = chars[chars.length - 1];
                // For a single station, the search type is worked out by Helper from the name, the
                // code and what the user typed.
                String finalText = Helper.getStationSearchType(name, code, searchString);
                params.putString("searchType", finalText);
                params.putString("stationName", name);
                params.putString("stationCode", code);
            }
            // Results of any other type still log userInput and both flags, but no name, code or
            // search type.
            params.putBoolean("isSource", isSource);
            params.putBoolean("isDestination", isDestination);

            AppController.getInstance().logEvent("StationSearchSelectionType", params, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reapplies the toolbar animation first and then the top banner.
     */
    private void refreshAllSections() {
        setupToolBarAnimation();
        applyTopBanner();
    }


    /**
     * Measures the grid height for the given layout mode, then restores the current mode.
     */
    private int measureListHeight(boolean useCompactLayout) {
        // Measuring swaps the adapter into the requested mode, measures, and swaps back, all
        // before the next frame is drawn, so the user never sees the other layout.
        try {
            // Ensure adapter exists
            if (adapter == null) {
                // The first call creates the adapter in the requested mode and attaches it to the
                // grid; later calls reuse it.
                adapter = new HomeCardsAdapter(getActivity(), stationList,
                        useCompactLayout, isLoggedIn);
                gridView.setAdapter(adapter);
            }

            // The mode to restore is read from isCityListMode, not from the adapter, so the
            // restored layout always follows that field.
            boolean previousState = isCityListMode;
            adapter.setCompactLayout(useCompactLayout);
            adapter.notifyDataSetChanged();

            // Measure exact height
            int widthSpec = View.MeasureSpec.makeMeasureSpec(
                    gridView.getWidth(), View.MeasureSpec.EXACTLY);
            // An exact width and an unspecified height let the grid report the full height its
            // rows need at the current width.
            int heightSpec = View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED);
            gridView.measure(widthSpec, heightSpec);
            int height = gridView.getMeasuredHeight();

            // Restore previous adapter state
            adapter.setCompactLayout(previousState);
            adapter.notifyDataSetChanged();

            // A zero measurement, for example before the grid has been laid out and its width is
            // still 0, falls back to the grid's current height. With compact rows measuring 480 px
            // the result is 480; with 0 it is getHeight().
            return height == 0 ? gridView.getHeight() : height;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the current on-screen height is returned, so callers always get a
            // number.
            return gridView.getHeight();
        }
    }


    /**
     * Both service-item entry points send the item to onHomeItemClicked, which decides what to
     * open.
     */
    private void openServiceItemAt(AdButton item, int position) {
        onHomeItemClicked(item);
    }

    private void openServiceItemFrom(AdButton item, int position) {
        onHomeItemClicked(item);
    }




    private void openFindAlternates() {
        // Find Alternates opens only once both the station list and the city id mapping are marked
        // as loaded in preferences.
        boolean isStationListLoaded = appPrefs.getBoolean("isStationCityListLoadedNew", false);
        boolean isCityMappingLoaded = appPrefs.getBoolean("isCityMasterIdMappingLoadedNew", false);
        if (isStationListLoaded && isCityMappingLoaded)
        {
            Intent intent = new Intent(getActivity(), FindAlternatesActivity.class);
            startActivity(intent);
            // The screen is opened even when the in-memory station list is empty; a background
            // fetch is started in that case to fill AppData.stationCityList.
            if(AppData.stationCityList == null || AppData.stationCityList.isEmpty())
                new MainActivity.fetchStationCity().execute();
        }
        else
        {
            // When the data is not loaded yet, an offline device gets a ConfirmDialog, while an
            // online device gets no screen and no dialog.
            if (!Helper.isNetworkAvailable(getActivity()))
            {
                new ConfirmDialog(getContext(), true, () -> onFindAlternatesOffline());
            }
        }
        // FindAlternatesClicked is logged on every path, whether or not a screen or dialog
        // appeared.
        try {
            Bundle params = new Bundle();
            AppController.getInstance().logEvent("FindAlternatesClicked", params, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * Home tab handler, opens bus booking.
     */
    private void onHomeTabClicked(View v) {
        // Offline taps return here, before any analytics, so they are not counted.
        if (!Helper.isNetworkAvailable(getActivity())) {
            new ConfirmDialog(getContext(), true, () -> onHomeTabOffline());
            return;
        }

        // Analytics from config event name
        if (!homeConfig.getBusEventName().isEmpty()) {
            try {
                Bundle params = new Bundle();
                AppController.getInstance().logEvent(homeConfig.getBusEventName(), params, true);
                AppController.getInstance().logCustomEvent(homeConfig.getBusEventName(), params);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // From here openBookBus repeats its own network check and logs BookBusClicked with this
        // entry point.
        openBookBus("homescreenTab");
    }

    private void openBlog() {
        // BlogClicked is logged before the network check, so offline taps are counted too.
        try {
            Bundle params = new Bundle();
            AppController.getInstance().logEvent("BlogClicked", params, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!Helper.isNetworkAvailable(getActivity())) {
            new ConfirmDialog(getContext(), true, () -> onBlogOffline());
            return;
        } else {
            Intent i = new Intent(getActivity(), Web.class);
            // pageType is a static field on Web set just before launch; being static, it holds
            // whatever value the last caller set.
            Web.pageType = 2;
            startActivity(i);
        }
    }

    /**
     * Train tab handler.
     */
    private void onTrainTabClicked(View v) {
        // The train tab only logs its click; it opens nothing.
        logEvent("TrainTabClicked");
    }

    /**
     * Logs BookBusClicked three ways before checking the network, so offline taps are counted.
     */
    private void openBookBus(String entryPoint) {
        try {
            Bundle params = new Bundle();
            params.putString("entryPoint", entryPoint);
            AppController.getInstance().logEvent("BookBusClicked", params, true);
            AppController.getInstance().logCustomEvent("BookBusClicked", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            AnalyticsTracker.trackEvent(mainActivity, "BookBusClicked", new HashMap<>());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!Helper.isNetworkAvailable(getActivity())) {
            new ConfirmDialog(getContext(), true, () -> onBookBusOffline());
            return;
        } else {
            // When bus booking is turned off in the user session, nothing opens and no dialog is
            // shown.
            if (UserSessionManager.getInstance().isBusEnabled()) {
                // The feature flag picks the bus SDK; otherwise the bus web page opens with the
                // session's URL and parameters.
                if (FeatureFlags.getInstance().isBusSdkEnabled()) {
                    Helper.openBusSdk(getActivity());
                } else {
                    Helper.openBookingPage(UserSessionManager.getInstance()
                                    .getBusUrl(), getActivity(), UserSessionManager.getInstance()
                                    .getBusParams(),
                            "Book Bus", true);
                }
            }
        }
    }

    private void openFoodService(AdButton item) {
        // When the food booking prompt is enabled in config, the prompt is shown first and
        // openFoodBooking runs only after the user confirms. Otherwise the food booking web screen
        // opens directly.
        if (bannerConfig.isEnabled()) {
            new TrainBookingDialog.TrainBookingDialogBuilder(mainActivity)
                    .setTitle(bannerConfig.getTitle())
                    .setMessage(bannerConfig.getMessage())
                    .setButtonText(bannerConfig.getButtonText())
                    .setOnConfirmListener(() -> openFoodBooking(item))
                    .show();
        } else {
            try {
                Intent intent = new Intent(requireActivity(), WebIrctcFoodBooking.class);
                // The item's URL gets Helper's URL suffix appended before it is handed to the web
                // screen.
                intent.putExtra("URL", item.getUrl() + Helper.getUrlSuffix(requireActivity()));
                intent.putExtra("FullScreen", item.isFullScreen());
                intent.putExtra("Title", item.getTitle());
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void openTrainSchedules() {
        // The event is logged first; a logging failure does not stop the schedules screen from
        // opening.
        try {
            Bundle params = new Bundle();
            AppController.getInstance().logEvent("TrainScheduleClicked", params, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Intent intent = new Intent(getActivity(), TrainSchedules.class);
        startActivity(intent);
    }

    private void openTicketDetails(String bookingID) {
        // A null booking id opens nothing.
        if (bookingID != null) {
            try {
                Intent intent = new Intent(getActivity(), TrainTicketDetailsActivity.class);
                intent.putExtra("bookingId", bookingID);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Expand and show train Other Services.
     */
    private void expandOtherServices(View v) {
        // Runs the panel swap as one block: if any step throws, the method returns before logging
        // HomeClickedSearchTrainCTA.
        try {
            // adContainer is hidden before the animated swap between adsContainer and adContainer
            // starts.
            adContainer.setVisibility(View.INVISIBLE);
            Utils.animateViewSwap(requireActivity(), adsContainer, adContainer);
            setupIrctcUtility();
            // Marks search as active; the field is public, so code outside this class can read it.
            isSearchEnabled = true;
            int searchColor = ContextCompat.getColor(requireActivity(), R.color.myPrimaryDarkColor);
                Utils.setStatusBarColor(requireActivity(), searchColor, false);


            // Swap content: collapse main content, show service panel
            contentView2.setVisibility(View.GONE);
            homeTrainServiceRecycler.setVisibility(View.GONE);
            rootView.findViewById(R.id.OtherServicesLayout).setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        // Analytics failures here are ignored and change nothing else.
        try {
            Bundle params = new Bundle();
            params.putString("ScreenType", searchScreenInfo.getScreenType());
            AppController.getInstance().logEvent("HomeClickedSearchTrainCTA", params, true);
        } catch (Exception ex) {
        }
    }

    /**
     * Open train running status screen.
     */

    private void openRunningStatus() {
        // A failure to track the screen view is ignored, and the live status screen still opens.
        try {
            AppController.getInstance().trackScreenView("Running", "RunningStatuAppMainActivity", "Running");
        } catch (Exception ex) {
        }
        Intent intent = new Intent(getActivity(), TrainLiveStatus.class);
        startActivity(intent);
    }

    private void openSeatAvailability() {
        Intent intent = new Intent(getActivity(), SeatAvailability.class);
        startActivity(intent);
    }

    /**
     * Passes url to the radar screen as the PWA_URL extra. HomeTrainRadarClicked is logged only
     * after the screen has started, so offline taps are not counted.
     */
    private void openTrainRadar(String url) {
        try {
            if (!Helper.isNetworkAvailable(getActivity())) {
                new ConfirmDialog(getContext(), true, () -> onTrainRadarOffline());
                return;
            } else {
                Intent intent = new Intent(getActivity(), TrainRadarActivity.class);
                intent.putExtra("PWA_URL", url);
                startActivity(intent);
                logEvent("HomeTrainRadarClicked");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delegates to hideIrctcUtility.
     */
    private void onRefreshClicked(View v) {
        hideIrctcUtility();
    }


    private void openLiveStation() {
        // Offline taps show the dialog and skip both analytics calls.
        if (!Helper.isNetworkAvailable(getActivity())) {
            new ConfirmDialog(getContext(), true, () -> onLiveStationOffline());
            return;
        } else {
            try {
                AppController.getInstance().trackScreenView("Live Station", "LiveStationActivity", "Live Station");
            } catch (Exception ex) {
            }
            // Track event
            try {
                AppController.getInstance().logEvent("LiveStationClicked", new Bundle(), true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Intent i = new Intent(getActivity(), LiveStationActivity.class);
            startActivity(i);
        }
    }


    private void openFlightTab(View v) {
        if (!Helper.isNetworkAvailable(getActivity())) {
            new ConfirmDialog(getContext(), true, () -> onFlightTabOffline());
            return;
        }

        try {
            // The feature flag picks the flight SDK; otherwise the flight page opens at the URL
            // from config.
            if (FeatureFlags.getInstance().isFlightSdkEnabled()) {
                Helper.openFlightSdk(mainActivity);
            } else {
                Helper.openFlightPage(homeConfig.getFlightUrl(), mainActivity, "", true);
            }
            // Primary and secondary event names come from config, and each is sent only when it is
            // not empty.
            if(!homeConfig.getFlightEventName().isEmpty()) {
                logEvent(homeConfig.getFlightEventName());
                AppController.getInstance().logCustomEvent(homeConfig.getFlightEventName(), new Bundle());
            }
            if(!homeConfig.getFlightSecondaryEventName().isEmpty()) {
                logEvent(homeConfig.getFlightSecondaryEventName());
                AppController.getInstance().logCustomEvent(homeConfig.getFlightSecondaryEventName(), new Bundle());
            }
            // Everything here shares one try block, so if opening the flight screen throws, none
            // of the events are logged.
            AnalyticsTracker.trackEvent(mainActivity, "FlightTabOpened", new HashMap<>());
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void onServicesTabClicked(View v) {
        if (!Helper.isNetworkAvailable(getActivity())) {
            new ConfirmDialog(getContext(), true, () -> onServicesTabOffline());
            return;
        }
        // Opens the deep link from config, tagged with the source "homeScreenTab".
        Helper.openDeepLink(mainActivity, homeConfig.getServicesDeepLink(),"homeScreenTab");
    }




    private void openLocalsAndMetros() {
        if (!Helper.isNetworkAvailable(getActivity())) {
            new ConfirmDialog(getContext(), true, () -> onLocalsAndMetrosOffline());
            return;
        } else {
            // LocalAndMetrosClicked is logged only after the screen has started, so offline taps
            // are not counted.
            startActivity(new Intent(getActivity(), FindLocalsAndMetrosActivity.class));
            try {
                Bundle params = new Bundle();
                AppController.getInstance().logEvent("LocalAndMetrosClicked", params, true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    private void openPnrInfo() {
        // Opens PNR info only for a logged-in user, and shows the login screen otherwise; there is
        // no network check on this route.
        if (Helper.isUserLoggedIn(requireActivity())) {
            startActivity(new Intent(getActivity(), PnrInfoActivity.class));
        } else {
            Helper.showLoginScreen(requireActivity());
        }

    }

    private void openFaq() {
        // FAQClicked is logged before the network check, so offline taps are counted.
        try {
            Bundle params = new Bundle();
            AppController.getInstance().logEvent("FAQClicked", params, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!Helper.isNetworkAvailable(getActivity())) {
            new ConfirmDialog(getContext(), true, () -> onFaqOffline());
            return;
        } else {
            try {
                Intent intent = new Intent(getActivity(), AppSupportActivity.class);
                // OpenFaqScreen tells AppSupportActivity to open on its FAQ screen.
                intent.putExtra("OpenFaqScreen", true);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Share App popup
     */
    private void shareAppPrompt(final SharedPreferences.Editor edit2, final Dialog dialog,
                                View layout) {
        // Logs ShareBradeVikPromptClicked with the screen and dialog type, ignoring any failure,
        // then marks the share as done under the cachedAppVersion key.
        try {
            Bundle params = new Bundle();
            params.putString("screen", "HomeScreen");
            params.putString("dialogType", "old");
            AppController.getInstance().logEvent("ShareBradeVikPromptClicked", params, false);
        } catch (Exception ex) {}
        edit2.putBoolean(cachedAppVersion, true);
        edit2.apply();

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        // The string resource is the default text, used whenever remote config has no usable home
        // screen entry.
        String content = getResources().getString(R.string.share_app_text_new);
        try {
            JSONObject data = new JSONObject(AppConfigHolder.getInstance()
                    .getRemoteConfig()
                    .getString("AppShareContentConfig"));
            if (data.has("fromHomeScreen")) {
                data = data.getJSONObject("fromHomeScreen");
                // Text and url are joined with no separator. If either key is missing, getString
                // throws before the assignment, so the default text stays.
                content = data.getString("text") + data.getString("url");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        i.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(Intent.createChooser(i, "Share TrainBuddy!"));

        // The prompt is dismissed only after the share chooser has been launched.
        dialog.dismiss();
    }

    /**
     * Closes the given dialog.
     */
    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Has no body, so the offline action for the services tab runs nothing.
     */
    private static void onServicesTabOffline() {
    }

    /**
     * Has no body, so the offline action for the flight tab runs nothing.
     */
    private static void onFlightTabOffline() {
    }

    /**
     * Has no body, so the offline action for the home tab runs nothing.
     */
    private static void onHomeTabOffline() {
    }

}
