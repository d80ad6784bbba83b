/*
 * Drives the train home screen fragment. onCreateView builds a themed root layout, picks one of
 * three header layouts from remote config, and lets HomeSectionHelper fill the dynamic section
 * list in an order that depends on whether the app has been launched before. onResume splits on
 * whether a session token is present: with one, it calls fetchRecentUpdates, refreshWalletRefund
 * and loadQuickBook as needed; without one, it tears down trip, promo and quick-book views.
 * Insurance choices arrive both as Trains SDK events and as sticky EventBus events, and are saved
 * through InsurancePreferenceHelper. Result callbacks route picked dates and stations back into
 * the form, and the resume-booking card is created lazily and reused across calls.
 */
package com.bradevik.lite.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppConfigHolder;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppData;
import com.bradevik.lite.app.glide.GlideImageLoader;
import com.bradevik.lite.helpers.HomeSectionHelper;
import com.bradevik.lite.helpers.Helper;
import com.bradevik.lite.helpers.Settings;
import com.bradevik.lite.multimodal.helpers.StationCityLookup;
import com.bradevik.lite.multimodal.models.StationCityListItem;
import com.bradevik.lite.trainbooking.model.PreBookingStatus;
import com.bradevik.lite.trainbooking.model.PromoAdded;
import com.bradevik.lite.trainbooking.model.ResumableBooking;
import com.bradevik.lite.trainbooking.multipleInsurance.MultipleInsuranceConfig2;
import com.bradevik.lite.trainbooking.travelGuarantee.TravelGuaranteeConfig;
import com.bradevik.lite.trainsdk.helper.InsurancePreferenceHelper;
import com.bradevik.lite.viewmodel.HomeViewModel;
import com.bradevik.lite.ctpro.utils.SubscriptionStateProvider;
import com.bradevik.models.configmodels.AnimationConfig;
import com.bradevik.models.configmodels.BookingUiInfo;
import com.bradevik.models.configmodels.DynamicHomeScreenManager;
import com.bradevik.models.configmodels.FcfInfoConfig;
import com.bradevik.models.configmodels.HomeBannerConfig;
import com.bradevik.models.configmodels.HomeLayoutConfig;
import com.bradevik.models.configmodels.HomeLayoutConfig2;
import com.bradevik.models.configmodels.HomeMenuConfig;
import com.bradevik.models.configmodels.HomePromoConfig;
import com.bradevik.models.configmodels.HomeSectionConfig;
import com.bradevik.models.configmodels.HomeTrainServiceConfig;
import com.bradevik.models.configmodels.SearchScreenInfo;
import com.bradevik.models.eventbus.FcfInsuranceEvent;
import com.bradevik.models.eventbus.FcfOptInEvent;
import com.bradevik.models.eventbus.UpcomingTripEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.jalrono.ct.commons.feature.dynamicoffers.DynamicOffersFeature;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEvent;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher;
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction;
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType;
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource;
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance;
import dagger.android.support.AndroidSupportInjection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Registered with the Trains SDK publisher from onAttach until onDestroy, so InsuranceUserAction
 * events reach it for that whole span, including times when no view exists.
 */
public class HomeFragmentV3 extends BaseHomeFragment implements TrainsSdkEventPublisher.TrainsSdkEventListener<InsuranceUserAction> {

    private HomeViewModel homeViewModel;
    private HomeTrainServiceConfig serviceConfig;
    HomeUpcomingTripView upcomingTripView;
    private TextView loginButton;
    InsuranceUserAction insuranceAction;
    /**
     * When set, the next signed-in onResume clicks loginButton instead of homeView and then clears
     * the flag.
     */
    boolean isPendingRefresh;
    private Trace homeTrace;
    /**
     * Wall-clock milliseconds of the last recent-updates fetch. Starting at 0 makes the elapsed
     * time on the first onResume equal to the full current epoch time, which exceeds any practical
     * cache duration.
     */
    private long lastCacheFetchTime;
    private HomeMenuConfig bookingConfig;
    /**
     * One-shot click target: onResume clicks it once when online and signed in, then drops the
     * reference either way.
     */
    private View homeView;
    private FcfInfoConfig fcfConfig;
    private boolean fcfOptedOut;
    private MultipleInsuranceConfig2 multipleInsuranceFeature;
    /**
     * Holds the resume-booking card once its ViewStub is inflated; a non-null value also marks
     * that the stub must not be inflated again.
     */
    private FrameLayout bottomContainer;
    private LinearLayout bannerContainer; // promo reward banner
    View contentView2;
    View rootView;
    public View contentView;
    private NestedScrollView scrollView;
    /**
     * Created on the first onCreateView and kept across view recreation, so later calls only
     * repopulate.
     */
    private HomeSectionHelper headerHelper;
    private String utmSource;
    boolean futureJourneyShown;
    /**
     * Every header branch in onCreateView stores a resolved color int here.
     */
    private int bannerIndex;
    boolean accountVerificationShown;
    DynamicHomeScreenManager dynamicHomeScreenManager;
    private String cachedAppVersion;
    DynamicOffersFeature dynamicOffersFeature;
    private HomeLayoutConfig2 homeLayoutConfig;
    private HomeSectionConfig loginState;
    private HomeBannerConfig adConfig;
    /**
     * While true, onResume skips loadQuickBook for signed-in users.
     */
    private boolean homeDataRequested;
    private String destinationCity;
    SearchScreenInfo homeConfig;
    private AnimationConfig animationConfig;
    HomeLayoutConfig bannerConfig2;
    private LinearLayout cardsContainer;
    TrainsSdkEventPublisher eventPublisher;
    public PreBookingStatus bookingDetails;
    private HomePromoConfig offersConfig;
    public String currentSource;
    public boolean hasDeepLink;
    Calendar journeyDate;
    ProgressDialog progressDialog;
    boolean hasLiveStation;
    HomeOnGoingTripView ongoingTripView;
    boolean hasPendingCard;

    private final ActivityResultLauncher loginLauncher;

    @Override
    public void setSourceCode(String s) {
        utmSource = s;
    }

    @Override
    public void setDestinationCode(String s) {
        currentSource = s;
    }

    @Override
    public void showPromoReward(PromoAdded promoReward) {
        try {
            // The banner views are looked up on every call. bannerContainer is kept so the
            // signed-out path of onResume can hide it later. A missing view or a null promoReward
            // throws into the catch, leaving the banner's visibility as it was.
            bannerContainer = rootView.findViewById(R.id.llPromoRewardLayout);
            ImageView imgReward = rootView.findViewById(R.id.ivBannerIcon);
            ImageView imgBackground = rootView.findViewById(R.id.ivBannerBg);
            TextView tvRewardTitle = rootView.findViewById(R.id.tvRewardAddedTitle);
            TextView tvRewardSubTitle = rootView.findViewById(R.id.tvRewardAddedSub);
            TextView tvRewardAddedDate = rootView.findViewById(R.id.tvRewardExpiryDate);
            tvRewardTitle.setText(promoReward.getTitle());
            tvRewardSubTitle.setText(promoReward.getSubtitle());
            tvRewardAddedDate.setText(promoReward.getExpiry());
            GlideImageLoader.getInstance().loadInto(promoReward.getIconUrl(), imgReward);
            GlideImageLoader.getInstance().loadInto(promoReward.getBackgroundUrl(), imgBackground);
            bannerContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showResumeBookingCard(ResumableBooking resumableBooking) {
        try {
            // The UI type read here decides both which layout the stub receives and how the data
            // is bound below; reading it once keeps the two consistent within a call.
            BookingUiInfo bookingUiInfo = BookingUiInfo.Companion.getInstance(AppConfigHolder.getConfig());

            // Initialized resume booking layout
            if (bottomContainer == null) {
                // A ViewStub can be inflated only once, so this block runs on the first call only;
                // later calls reuse bottomContainer and just rebind.
                ViewStub stub = contentView.findViewById(R.id.resumeBookingCard_layout_stub);
                if (bookingUiInfo.getUiType().equals("CARD_UI_ONE")) {
                    stub.setLayoutResource(R.layout.home_resume_pdtn_card_view);
                    stub.inflate();

                    // The plain green border is set first. For the new menu style it is
                    // immediately replaced by the 16 variant, so exactly one of the two remains.
                    contentView.findViewById(R.id.resumeBookingCard).setBackgroundResource(R.drawable.rounded_avail_green_border);
                    if (bookingConfig.isNewStyle()) {
                        contentView.findViewById(R.id.resumeBookingCard).setBackgroundResource(R.drawable.rounded_avail_green_border_16);
                    }

                } else if (bookingUiInfo.getUiType().equals("CARD_UI_TWO")) {
                    stub.setLayoutResource(R.layout.home_resumebooking_view);
                    stub.inflate();

                    contentView.findViewById(R.id.cl_resumeLayout).setBackgroundResource(R.drawable.shape_round_rect_light_green_6dp);
                    GradientDrawable drawable = (GradientDrawable) contentView.findViewById(R.id.cl_resumeLayout).getBackground();
                    // mutate gives this view its own drawable state; without it, setColor could
                    // recolor every other view that shares the same drawable resource.
                    drawable.mutate();
                    drawable.setColor(ContextCompat.getColor(requireActivity(), R.color.grey_charcoal));
                }
                bottomContainer = contentView.findViewById(R.id.resumeBookingCard);
            }

            try {
                // Tracking sits in its own try so an analytics failure does not stop the card from
                // being shown and bound.
                Bundle bundle = new Bundle();
                bundle.putString("PreBookingId", resumableBooking.getPreBookingId());
                bundle.putString("UiType", bookingUiInfo.getUiType());
                AppController.getInstance().trackEvent("ResumeBookingHomeCardShown", bundle, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bottomContainer.getVisibility() == View.GONE) {
                bottomContainer.setVisibility(View.VISIBLE);
            }

            // Bind data to UI elements
            if (bookingUiInfo.getUiType().equals("CARD_UI_ONE")) {
                // The message line is reset to GONE first so a message from a previous booking
                // does not linger when this one has no qualifying travel-guarantee note.
                TextView tv = contentView.findViewById(R.id.tvTgUnavailable);
                tv.setVisibility(View.GONE);

                // Train Name - Number
                String trainDetail = resumableBooking.getTrainName() + " - " + resumableBooking.getTrainNumber();
                TextView tvTrainDetail = contentView.findViewById(R.id.tvTrainDetail);
                tvTrainDetail.setText(trainDetail);

                // Source - Dest
                String sourceDest = resumableBooking.getSourceName() + " - " + resumableBooking.getDestName();
                TextView tvSourceDest = contentView.findViewById(R.id.tvSourceDest);
                tvSourceDest.setText(sourceDest);

                // Date & Passengers
                String ticketDetail = resumableBooking.getJourneyDate() + "  |  " +
                        getResources().getQuantityString(
                                R.plurals.passenger_count,
                                resumableBooking.getPassengerCount(),
                                resumableBooking.getPassengerCount()
                        );
                // The plural form is chosen by getPassengerCount and the same count is substituted
                // into it. With 2 passengers, the string for quantity other is formatted with 2
                // and then joined to the journey date with a padded bar.
                TextView tvTicketDetail = contentView.findViewById(R.id.tvTicketDetail);
                tvTicketDetail.setText(ticketDetail);


                if (TravelGuaranteeConfig.getInstance().getEnableTg() &&
                        resumableBooking.getTgDetails() != null &&
                        !resumableBooking.getTgDetails().isEmpty()) {

                    // tgDetails is parsed as JSON. A malformed string throws JSONException, which
                    // the outer catch absorbs after the earlier fields are already bound.
                    JSONObject tgObj = new JSONObject(resumableBooking.getTgDetails());

                    // The note shows only when the user opted in, is not eligible, and a real
                    // message exists. isNull catches both a missing key and an explicit JSON null,
                    // because optString on a JSON null returns the text null rather than an empty
                    // string.
                    if (tgObj.optBoolean("isTgOpted") && !tgObj.optBoolean("isTgEligible") &&
                            !tgObj.isNull("messageWithoutAmount") &&
                            !tgObj.optString("messageWithoutAmount").isEmpty()) {

                        tv.setVisibility(View.VISIBLE);
                        tv.setText(tgObj.optString("messageWithoutAmount"));
                    }
                }
            } else {
                // Every UI type other than CARD_UI_ONE gets a single line of station codes and the
                // date.
                String sourceDest = resumableBooking.getSourceCode() + " - " + resumableBooking.getDestCode() + "  |  " + resumableBooking.getJourneyDate();
                TextView tvSourceDest = contentView.findViewById(R.id.tvSourceDest);
                tvSourceDest.setText(sourceDest);
            }

                // Click Listener
            contentView.findViewById(R.id.tvResume).setOnClickListener((View v) ->
                    onResumeBookingClick(resumableBooking, bookingUiInfo, v)
            );
            // Listeners are replaced on every call, so both buttons always act on the
            // resumableBooking and UI type of the most recent call.
            contentView.findViewById(R.id.imgRemove).setOnClickListener((View v) ->
                    confirmBookingDelete(resumableBooking, bookingUiInfo, v)
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is handled whatever the result, so any open progress dialog is dismissed
        // even when no date comes back.
        if (requestCode == 1) {
            try {
                // A result code of 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK, so this
                // check is separate from the station cases below.
                if (resultCode == 1) {

                    // If the extra is missing, the default -1 yields an instant one millisecond
                    // before the epoch.
                    Date date = new Date(data.getLongExtra("date", -1));
                    journeyDate.setTime(date);

                    SimpleDateFormat dt;

                    // Telugu gets the full month name (MMMM) and every other language the short
                    // form, both after a short weekday and a two-digit day.
                    if (AppData.language.equals("te")) {
                        dt = new SimpleDateFormat("EEE, dd MMMM");
                    } else {
                        dt = new SimpleDateFormat("EEE, dd MMM");
                    }
                    String strDate = dt.format(journeyDate.getTime().getTime());

                    ((TextView) rootView.findViewById(R.id.tvDepartDate))
                            .setText(strDate);

                    // The label is written before selectJourneyDate runs, and both use the same
                    // journeyDate value.
                    selectJourneyDate(journeyDate.getTime(), true);
                }

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // These cases need RESULT_OK, so a cancelled picker leaves the form untouched. Each
            // case has its own try, so a missing extra is logged without affecting the others.
            switch (requestCode) {
                case 2:
                    try {
                        StationCityListItem stationCityListItem = data.getParcelableExtra("StationCityListItem");
                        // userInput is optional and defaults to an empty string when absent.
                        onSourceSelected(stationCityListItem, data.hasExtra("userInput") ? data.getStringExtra("userInput") : "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        onDestinationSelected(data.getParcelableExtra("StationCityListItem"), data.hasExtra("userInput") ? data.getStringExtra("userInput") : "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 4:
                    try {
                        // Code 4 passes the picked station straight to showLiveStationTile, the
                        // same method NearbyStationTask uses.
                        showLiveStationTile(data.getParcelableExtra("StationCityListItem"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs before super.onAttach and before eventPublisher is used below.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        eventPublisher.register(InsuranceUserAction.class, this);
        // The load-time trace starts here, so its time counts from attach rather than from view
        // creation.
        homeTrace = FirebasePerformance.startTrace("HomeFragment-LoadTime");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        animationConfig = AnimationConfig.Companion.getInstance(AppConfigHolder.getConfig());

        // cloneInContext makes a copy of the inflater bound to this theme wrapper, so only views
        // inflated through themedInflater pick up the chosen theme.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppThemeMaterial);
        if (animationConfig.isDarkTheme())
            contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.CustomHomeThemeMaterial);
        LayoutInflater themedInflater = inflater.cloneInContext(contextThemeWrapper);
        // The view returned by the base class is ignored; this fragment uses its own rootView.
        super.onCreateView(themedInflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = themedInflater.inflate(R.layout.activity_home_v3, container, false);
        scrollView = rootView.findViewById(R.id.homeScroll);

        // Load config variables
        dynamicHomeScreenManager = DynamicHomeScreenManager.Companion.configOf(AppConfigHolder.getConfig());
        homeConfig = SearchScreenInfo.Companion.getInstance(AppConfigHolder.getConfig());
        bannerConfig2 = HomeLayoutConfig.Companion.getInstance(AppConfigHolder.getConfig());
        homeLayoutConfig = HomeLayoutConfig2.Companion.getInstance(AppConfigHolder.getConfig());
        serviceConfig = HomeTrainServiceConfig.Companion.getInstance(AppConfigHolder.getConfig());
        loginState = HomeSectionConfig.Companion.getInstance(AppConfigHolder.getConfig());
        adConfig = HomeBannerConfig.Companion.getInstance(AppConfigHolder.getConfig());
        bookingConfig = HomeMenuConfig.Companion.getInstance(AppConfigHolder.getConfig());
        offersConfig = HomePromoConfig.Companion.getInstance(AppConfigHolder.getConfig());
        // Scoped to this fragment, so the same HomeViewModel instance survives configuration
        // changes while the fragment lives.
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);

        // The header is inflated with the fragment's original inflater
        switch (homeConfig.getLayoutType()) {
            case 1:
                // Inflated with a null parent so it has no parent yet and can be added to
                // headerContainer further down.
                contentView = inflater.inflate(R.layout.activity_home_header_filled_v3, null, false);
                // getThemeColor must return a string that Color.parseColor accepts, such as
                // #RRGGBB or #AARRGGBB; this parsing runs before the try below.
                bannerIndex = Color.parseColor(homeConfig.getThemeColor());
                break;
            case 2:
                contentView = inflater.inflate(R.layout.activity_home_header_card_v4, null, false);
                bannerIndex = Color.parseColor(homeConfig.getThemeColor());
                break;
            default:
                contentView = inflater.inflate(R.layout.activity_home_header_irctc_v3, null, false);
                // The default header takes its color from AnimationConfig, falling back to the
                // statusBarColor resource.
                if (animationConfig.hasCustomColor()) {
                    bannerIndex = Color.parseColor(animationConfig.getCustomColor());
                } else {
                    bannerIndex = ContextCompat.getColor(requireActivity(), R.color.statusBarColor);
                }

                FrameLayout tabHolderView = contentView.findViewById(R.id.homeTabsFrame);
                // The frame is cleared before one tab layout is attached, so rebuilding the view
                // never stacks a second tab row.
                tabHolderView.removeAllViews();

                // isNewStyle picks the v2 tab row; otherwise v1 is used.
                if (bookingConfig.isNewStyle()) {
                    inflater.inflate(R.layout.view_home_tabs_v2, tabHolderView, true);
                } else {
                    inflater.inflate(R.layout.view_home_tabs_v1, tabHolderView, true);
                }
        }


        try {

            FrameLayout headerContainer = rootView.findViewById(R.id.headerContainer);
            LinearLayout dynamicContainer = rootView.findViewById(R.id.dynamicContainer);

            // If either container is absent from the inflated layout, the method returns early
            // without populating sections or setting cardsContainer.
            if (headerContainer == null || dynamicContainer == null) return rootView;
            headerContainer.removeAllViews();
            // Removing earlier children first keeps a single header when the view is rebuilt.
            headerContainer.addView(contentView);

            if (headerHelper == null) {
                headerHelper = new HomeSectionHelper((AppCompatActivity) requireActivity());
            }

            // A launch count above 0 selects the order configured for returning users; a count of
            // 0 selects the new-user order.
            if (Settings.getLaunchCount() > 0) {
                headerHelper.populate(dynamicContainer,
                        dynamicHomeScreenManager.getOldUserOrder2(),
                        dynamicHomeScreenManager);
            } else {
                headerHelper.populate(dynamicContainer,
                        dynamicHomeScreenManager.getNewUserOrder2(),
                        dynamicHomeScreenManager);
            }

            cardsContainer = rootView.findViewById(R.id.recentUpdatesLayout);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // These undo the registrations from onAttach and onStart. Because they run only in
        // onDestroy, the fragment keeps receiving events while it is stopped.
        eventPublisher.unregister(InsuranceUserAction.class, this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onEvent(@NonNull TrainsSdkEvent<InsuranceUserAction> trainsSdkEvent) {
        new StringBuilder().append("TrainSdkEvent : ").append(trainsSdkEvent.toString());
        // The action is handled before any of the early returns, so handleInsuranceAction sees
        // every event; only the saving steps below are filtered.
        handleInsuranceAction(trainsSdkEvent.getData());
        // With multiple insurance off, travel-guarantee and FCF max choices are not saved at all.
        if (!multipleInsuranceFeature.isFeatureEnabled() &&
                (trainsSdkEvent.getData().getSelectedInsuranceType() == SelectedInsuranceType.TRAVEL_GUARANTEE ||
                        trainsSdkEvent.getData().getSelectedInsuranceType() == SelectedInsuranceType.FCF_MAX)) {
            return;
        }

        // A MULTIPLE_INSURANCE_SELECTED event is never saved, whichever way the feature flag is
        // set.
        if (trainsSdkEvent.getData().getSelectedInsuranceType() == SelectedInsuranceType.MULTIPLE_INSURANCE_SELECTED) {
            return;
        }
        // With the feature on, the event data is stored as received.
        if (multipleInsuranceFeature.isFeatureEnabled()) {
            InsurancePreferenceHelper.INSTANCE.saveInsurancePreference(requireActivity(), trainsSdkEvent.getData());
        } else {
            // The nested if has no braces, so only updateInsuranceSelection depends on the source
            // and type checks; the rebuilt preference below is saved for every event that reaches
            // this branch. For example, an opted FCF choice from HomePageForm skips the update but
            // is still saved with SELECTED.
            if (trainsSdkEvent
                    .getData()
                    .getInsuranceSource() != InsuranceSource.HomePageForm)
                if (trainsSdkEvent.getData().getSelectedInsuranceType() == SelectedInsuranceType.FCF) {
                    updateInsuranceSelection(trainsSdkEvent.getData().isInsuranceOpted(), trainsSdkEvent.getData().getInsuranceSource(), SelectedInsuranceType.FCF);
                }
            // The stored copy keeps the opt flag, source and type, and derives the last user
            // action from the opt flag: true gives SELECTED and false gives UNSELECTED.
            InsuranceUserAction preferenceData = new InsuranceUserAction(
                    trainsSdkEvent.getData().isInsuranceOpted(),
                    trainsSdkEvent.getData().getInsuranceSource(),
                    trainsSdkEvent.getData().getSelectedInsuranceType(),
                    true,
                    trainsSdkEvent.getData().isInsuranceOpted() ? LastUserActionOnInsurance.SELECTED : LastUserActionOnInsurance.UNSELECTED,
                    false,
                    false
            );
            InsurancePreferenceHelper.INSTANCE.saveInsurancePreference(requireActivity(), preferenceData);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventUpcomingTrip(@NonNull UpcomingTripEvent tripEvent) {
        try {
            // Hide wins: an event with both flags set hides the card, and one with neither flag
            // set changes nothing. The card is touched only if upcomingTripView exists.
            if (tripEvent.isShow && !tripEvent.isHide) {
                if (upcomingTripView != null) upcomingTripView.show();
            } else if (tripEvent.isHide) {
                if (upcomingTripView != null) upcomingTripView.hide();
            }
            // Removing the sticky event stops it from being delivered again on the next
            // registration.
            EventBus.getDefault().removeStickyEvent(tripEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFcfOptInForFutureEvent(@NonNull FcfOptInEvent optInEvent) {
        try {
            // The FCF option row is hidden only when the user opted in, has not opted out and FCF
            // is enabled; any other combination shows it.
            if (optInEvent.isOptedIn && !fcfOptedOut && fcfConfig.isEnabled()) {
                rootView.findViewById(R.id.cl_fcfOption).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.cl_fcfOption).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removal sits outside the try, so the sticky event is cleared even if updating the view
        // throws.
        EventBus.getDefault().removeStickyEvent(optInEvent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull FcfInsuranceEvent insuranceEvent) {
        // The last search is restored before the FCF selection is applied, and the selection is
        // always attributed to HomePageForm.
        restoreLastSearch();
        updateInsuranceSelection(insuranceEvent.isOpted, InsuranceSource.HomePageForm, SelectedInsuranceType.FCF);
        EventBus.getDefault().removeStickyEvent(insuranceEvent);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // A session token longer than five characters counts as signed in; a shorter or empty
            // token takes the reset path in the else branch.
            if (Settings.getSessionToken(getActivity()).length() > 5) {
                if (isPendingRefresh) {
                    // The pending flag is cleared after the click, so it triggers once each time
                    // it is set.
                    loginButton.performClick();
                    isPendingRefresh = false;
                } else {
                    try {
                        if (homeView != null && Helper.isOnline(getContext())) {
                            homeView.performClick();
                        }
                        homeView = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                AppController.getInstance().getPrefs().getString("name", "Guest User");
                String emailId = AppController.getInstance().getPrefs().getString("email", "");
                AppController.getInstance().getPrefs().getString("phone", "");
                // Analytics and Crashlytics get the tracking id only when it is non-empty and not
                // 0; a missing key yields null and skips this step entirely.
                String trackingId = AppController.getInstance().getPrefs().getString("userTrackingId", null);

                if (trackingId != null) {
                    try {
                        if (trackingId.length() > 0 && !trackingId.equals("0")) {
                            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
                            firebaseAnalytics.setUserId(trackingId);
                            FirebaseCrashlytics.getInstance().setUserId(trackingId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (Settings.email == null || Settings.email.equals("") || Settings.email.isEmpty()) {
                    Settings.email = emailId;
                }

                try {
                    // Recent updates are refetched when none are loaded or the cache has expired.
                    // With a configured duration of 300000 ms and a last fetch 200000 ms ago,
                    // nothing is fetched unless bookingDetails is null; at 400000 ms a fetch runs.
                    long timeSinceLastCacheFetch = System.currentTimeMillis() - lastCacheFetchTime;

                    long apiCacheDuration = AppConfigHolder.getConfig().getRemoteConfig().getLong("HomeScreenApiCacheTimeInMilliSec");

                    if (bookingDetails == null || timeSinceLastCacheFetch > apiCacheDuration) {
                        fetchRecentUpdates();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                refreshWalletRefund();

                // Quick book loads only when online, signed in according to loginState, and not
                // yet marked by homeDataRequested.
                if (Helper.isOnline(getActivity()) && loginState.isLoggedIn() && !homeDataRequested) {
                    loadQuickBook();
                }

            } else {

                try {
                    // Signed-out reset: the card flags return to false so later card logic starts
                    // fresh.
                    hasPendingCard = false;
                    accountVerificationShown = false;
                    hasLiveStation = false;
                    futureJourneyShown = false;
                    cardsContainer.setVisibility(View.GONE);
                    ((LinearLayout) rootView.findViewById(R.id.upComingTripsLayout)).removeAllViews();
                    // Dropping the trip views turns sticky UpcomingTripEvent deliveries into
                    // no-ops, since that handler null-checks upcomingTripView.
                    ongoingTripView = null;
                    upcomingTripView = null;

                    // bannerContainer exists only after showPromoReward has run, hence the null
                    // check.
                    if (bannerContainer != null) bannerContainer.setVisibility(View.GONE);
                    LinearLayout quickBookContainer = rootView.findViewById(R.id.llQuickBookContainer);
                    if (quickBookContainer != null)
                        quickBookContainer.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Show the Pro logo for the current subscription state
            SubscriptionStateProvider subProvider =
                    new SubscriptionStateProvider(requireContext());
            // Runs in both branches, so the Pro logo follows the subscription state whether or not
            // a session exists.
            updateProLogo(subProvider.getState());

            try {
                Bundle bundle = new Bundle();
                // Failures in this event are swallowed so the live-station and card updates below
                // still run.
                AppController.getInstance().trackEvent("LandedOnHomeScreen", bundle, false);
            } catch (Exception e) {

            }

            // Both calls run on every resume regardless of sign-in state.
            loadLiveStation();
            updateCardsVisibility();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs each time the fragment becomes visible, while unregistration happens only
        // in onDestroy; the check keeps EventBus from rejecting a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * As a non-static inner class, the task calls getActivity and showLiveStationTile on the
     * enclosing fragment.
     */
    public class NearbyStationTask extends AsyncTask<Void, Void, ArrayList<StationCityListItem>> {

        double lat, lng;

        public NearbyStationTask(double lat2, double lng2) {
            lat = lat2;
            lng = lng2;
        }

        @Override
        protected ArrayList<StationCityListItem> doInBackground(Void... voids) {
            StationCityLookup lookup = new StationCityLookup(getActivity());
            // This runs on a background thread; the lookup is opened and closed within the call.
            ArrayList<StationCityListItem> nearbyStations = lookup.findNearby(AppData.language, lat, lng);
            lookup.close();
            return nearbyStations;
        }

        @Override
        protected void onPostExecute(ArrayList<StationCityListItem> nearbyStations) {
            try {
                super.onPostExecute(nearbyStations);
                // Only the first entry is used. An empty list leaves the tile unchanged, and a
                // null list throws into the catch.
                if (nearbyStations.size() > 0) {
                    showLiveStationTile(nearbyStations.get(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
