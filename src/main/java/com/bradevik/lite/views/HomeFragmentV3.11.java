/*
 * Builds the home screen once its view exists. It reads remote config and stored preferences, then
 * lays out either a search-button screen driven by SearchScreenInfo or the default contest and
 * travel-guarantee banners, wires the travel-category tab strip, and decides which launch prompts
 * to show. Launch counters and thresholds kept in the "MyPref" and "BookFlightPopup" preference
 * files gate the rating sheet, the share prompt and the flight banner, and all three are
 * suppressed when the launching intent carries a recognised deep link. The share prompt is decided
 * before the flight banner and sets sharePromptShown, which pushes the flight banner back one
 * launch, so the two never appear on the same launch. Nearly every block sits in its own
 * try/catch, so a failing config or missing view skips only that block and setup goes on.
 */
package com.bradevik.lite.views;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppConfigHolder;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppData;
import com.bradevik.lite.app.glide.GlideImageLoader;
import com.bradevik.lite.helpers.GridSpacingItemDecoration;
import com.bradevik.lite.helpers.Helper;
import com.bradevik.lite.helpers.HomeSectionHelper;
import com.bradevik.lite.helpers.HomeServiceAdapter;
import com.bradevik.lite.helpers.HomeTrainServiceAdapter;
import com.bradevik.lite.helpers.MyFirebaseAppIndexJobService;
import com.bradevik.lite.helpers.Settings;
import com.bradevik.lite.helpers.Utils;
import com.bradevik.lite.helpers.ViewDrawObserver;
import com.bradevik.lite.multimodal.helpers.StationCityLookup;
import com.bradevik.lite.multimodal.models.StationCityListItem;
import com.bradevik.lite.pwa.PwaLauncher;
import com.bradevik.lite.trainbooking.model.TrainPassengerScreenState;
import com.bradevik.lite.trainbooking.travelGuarantee.TravelGuaranteeConfig;
import com.bradevik.models.configmodels.AnimationConfig;
import com.bradevik.models.configmodels.AppRatingPopUpConfigManager;
import com.bradevik.models.configmodels.AppShareConfig;
import com.bradevik.models.configmodels.BookFlightPopupConfig;
import com.bradevik.models.configmodels.FcfInfoConfig;
import com.bradevik.models.configmodels.FcfTextConfig;
import com.bradevik.models.configmodels.HomeLayoutConfig2;
import com.bradevik.models.configmodels.HomeMenuConfig;
import com.bradevik.models.configmodels.HomeTabConfig;
import com.bradevik.models.configmodels.HomeTrainServiceConfig;
import com.bradevik.models.configmodels.RedirectionType;
import com.bradevik.models.configmodels.ReferralConfig;
import com.bradevik.models.configmodels.SearchScreenInfo;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher;
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import org.json.JSONObject;

/**
 * Home screen fragment typed as a TrainsSdkEventListener for InsuranceUserAction events. Its setup
 * all runs in onViewCreated, which keeps what later click handlers and helpers need in the fields
 * below.
 */
public class HomeFragmentV3 extends BaseHomeFragment
        implements TrainsSdkEventPublisher.TrainsSdkEventListener<InsuranceUserAction> {
    /**
     * Static handle to the hosting activity, overwritten on every onViewCreated. The grid layout
     * managers, dialogs and share prompt below use it, so it only holds a usable value after the
     * first view has been created.
     */
    public static MainActivity mainActivity;
    private FusedLocationProviderClient fusedLocationClient;
    private FcfInfoConfig fcfInfoConfig;
    private SharedPreferences defaultPreferences;
    private FcfTextConfig fcfTextConfig;
    /**
     * The "MyPref" file holds ISFIRSTTIME, ISRATED, PnrConfirmation and the rating and share
     * counters, whose key names come from the String key fields further down.
     */
    private SharedPreferences appPreferences;
    /**
     * A separate "BookFlightPopup" file holds the flight banner's launch counter, threshold, shown
     * flag and disabled flag.
     */
    private SharedPreferences bookFlightPreferences;
    private HomeTabConfig homeTabConfig;
    private AnimationConfig animationConfig;
    private boolean appRatingThresholdEnabled;
    private double appRatingThresholdValue;
    /**
     * Drives the search-button layout. When getHomeSearchType() is positive, onViewCreated builds
     * the search screen in place of the contest and travel-guarantee banners. It must be set
     * before that check, or the whole layout block is abandoned by its catch.
     */
    SearchScreenInfo searchScreenInfo;
    View rootView;
    /**
     * Config for the contest banner card. Its redirection type and redirect URL decide what a tap
     * on the card does.
     */
    HomeLayoutConfig2 contestBannerConfig;
    public View headerView;
    ViewGroup homeSearchButtonLayout;
    ViewGroup irctcSearchLayout;
    View homeServiceCard;
    boolean initialized;
    RecyclerView homeServicesRecycler;
    RecyclerView homeTrainServiceRecycler;
    private HomeSectionHelper homeSectionHelper;
    private ReferralConfig referralConfig;
    private HomeTrainServiceConfig homeTrainServiceConfig;
    GridViewWrapContent layoutsGridView;
    private ImageView expandCollapseIcon;
    private HomeMenuConfig homeMenuConfig;
    private boolean showOtherServicesAsSingleRow;
    private boolean appShareIconEnabled;
    private boolean dontDisplayShareOnFirstOpen;
    private boolean newSharePromptEnabled;
    private boolean shareDirectToWhatsApp;
    /**
     * Set to true on the launch where the share threshold is reached. The flight banner logic
     * reads it later in the same onViewCreated and defers itself by one launch.
     */
    private boolean sharePromptShown;
    private TextView searchTitleText;
    private ArrayList itemList;
    private HashMap itemMap;
    Calendar calendar;
    /**
     * Filled from HomeScreenShareConfig, then replaced by the search screen's share icon URL when
     * that one is non-empty.
     */
    private String shareIconUrl;
    private String shareIconText;
    private String shareIconLink;
    /**
     * Key names into appPreferences: launchCountKey and lastSourceKey hold the rating-sheet
     * counter and threshold, lastSourceValue and destinationCity hold the share-prompt counter and
     * threshold, and cachedAppVersion holds the already-shared flag.
     */
    private String launchCountKey;
    private String lastSourceKey;
    private String lastSourceValue;
    private String destinationCity;
    private String cachedAppVersion;
    /**
     * Key names into bookFlightPreferences for the flight banner's counter, threshold, shown flag
     * and disabled flag.
     */
    private String bookFlightCountKey;
    private String bookFlightThresholdKey;
    private String bookFlightShownKey;
    private String bookFlightDisabledKey;
    /**
     * Number of launches between share prompts, read from AppShareConfig. It is also the default
     * and the first stored share threshold. It stays 0 if AppShareConfig fails to load.
     */
    private int shareInterval;
    /**
     * The utm_source query parameter of the launching intent's URI. It is left unset when there is
     * no URI or no such parameter, and is compared against "IRCTC_app" when deciding whether to
     * build the tab strip.
     */
    private String utmSource;
    private boolean hideFcfOption;
    /**
     * Applied when the search-button layout is shown. The top-image failure callback replaces it
     * with yellow_e8ebd7 through updateStatusBarColor and applies it again.
     */
    private int statusBarColor;
    /**
     * True when the launching intent's data string matches one of the recognised link shapes. It
     * blocks the rating sheet, the share prompt and the flight banner for that launch.
     */
    public boolean hasDeepLink;
    boolean ratingSheetFlag;
    private final ActivityResultLauncher activityResultLauncher;

    /**
     * Looks up stations near a coordinate pair off the main thread, then hands the first result,
     * if any, to showLiveStationTile on the main thread.
     */
    public class NearbyStationTask extends AsyncTask<Void, Integer, ArrayList<StationCityListItem>> {
        /**
         * Coordinates are passed unchanged to getNearbyStations.
         */
        double latitude;
        double longitude;

        public NearbyStationTask(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected ArrayList<StationCityListItem> doInBackground(Void... voids) {
            // A new StationCityLookup is opened for each run and closed before returning, so
            // nothing is shared between tasks. It is built from getActivity(), which returns null
            // if the fragment has detached by the time the task runs.
            StationCityLookup stationCityLookup = new StationCityLookup(HomeFragmentV3.this.getActivity());
            // The results use AppData.languageCode as it stands when the task runs, not when the
            // task was created.
            ArrayList<StationCityListItem> arrayList = stationCityLookup.getNearbyStations(AppData.languageCode, this.latitude, this.longitude);
            stationCityLookup.close();
            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<StationCityListItem> arrayList) {
            // A null result makes size() throw. The catch swallows that and any error from
            // showLiveStationTile, so the tile is simply not shown.
            try {
                super.onPostExecute(arrayList);
                // Only index 0 is used, and an empty list leaves the tile untouched.
                if (arrayList.size() > 0) {
                    HomeFragmentV3.this.showLiveStationTile(arrayList.get(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All home setup runs here in a fixed order: preferences and configs first, then views, then
     * the prompts in the order rating, share, flight (the flight banner reads sharePromptShown),
     * then content loading, tabs, language and tracing. Several steps read rootView and fields
     * such as searchScreenInfo, contestBannerConfig, referralConfig and homeMenuConfig, which this
     * body does not assign directly, so they must hold values by the time those steps run.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // The three preference files are opened before anything reads a counter: the default file,
        // "MyPref" for rating and share state, and "BookFlightPopup" for flight banner state.
        this.defaultPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        this.appPreferences = requireActivity().getSharedPreferences("MyPref", 0);
        this.bookFlightPreferences = requireActivity().getSharedPreferences("BookFlightPopup", 0);
        this.animationConfig = (AnimationConfig) AnimationConfig.Companion.getConfig(AppConfigHolder.getInstance());
        observeViewModels();
        boolean isFirstTime = this.appPreferences.getBoolean("ISFIRSTTIME", true);
        if (!isFirstTime) {
            SharedPreferences.Editor edit = this.appPreferences.edit();
            edit.putBoolean("ISFIRSTTIME", false);
            edit.apply();
        }
        try {
            // The null checks leave utmSource unset when the launching intent has no URI or the
            // URI has no utm_source parameter.
            Uri data = getActivity().getIntent().getData();
            if (!(data == null || data.getQueryParameter("utm_source") == null)) {
                this.utmSource = data.getQueryParameter("utm_source");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.calendar = Calendar.getInstance();
        // The cast assumes the host is MainActivity. The static field is overwritten on each call.
        mainActivity = (MainActivity) getActivity();
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity());
        // onDynamicOffersLoaded runs whenever the observed offers arrive, which can be after this
        // method returns.
        observeDynamicOffers(() -> onDynamicOffersLoaded());
        this.showOtherServicesAsSingleRow = AppConfigHolder.getInstance().getRemoteConfig().getBoolean("ShowOtherServiceAsSingleRow");
        this.fcfInfoConfig = FcfInfoConfig.getInstance();
        this.fcfTextConfig = (FcfTextConfig) FcfTextConfig.Companion.getConfig(AppConfigHolder.getInstance());
        this.hideFcfOption = AppConfigHolder.getInstance().getRemoteConfig().getBoolean("HideFcfOptionOnPassengerScreen");
        this.homeTabConfig = (HomeTabConfig) HomeTabConfig.Companion.getConfig(AppConfigHolder.getInstance());
        // These lookups go through rootView, not the view argument, so rootView must already hold
        // the inflated layout here.
        this.layoutsGridView = (GridViewWrapContent) this.rootView.findViewById(R.id.layoutsGridView);
        this.expandCollapseIcon = (ImageView) this.rootView.findViewById(R.id.iv_expand_collapse);
        // Grid setup and the insurance banner share one try, so a failure in setupLayoutsGrid also
        // skips showMultipleInsuranceBanner(null).
        try {
            setupLayoutsGrid();
            showMultipleInsuranceBanner(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initHomeViews();
        this.appRatingThresholdEnabled = AppConfigHolder.getInstance().getRemoteConfig().getBoolean("EnableAppRatingThreshold");
        this.appRatingThresholdValue = AppConfigHolder.getInstance().getRemoteConfig().getDouble("AppRatingThresholdValue");
        try {
            // HomeScreenShareConfig is a JSON string and every key in it is optional. A missing
            // key leaves its field at the Java default (false or null). Unparseable JSON throws in
            // the constructor and leaves every share field unset.
            JSONObject jSONObject = new JSONObject(AppConfigHolder.getInstance().getRemoteConfig().getString("HomeScreenShareConfig"));
            if (jSONObject.has("enableAppShareIcon")) {
                this.appShareIconEnabled = jSONObject.getBoolean("enableAppShareIcon");
            }
            if (jSONObject.has("shareIconUrl")) {
                this.shareIconUrl = jSONObject.getString("shareIconUrl");
            }
            if (jSONObject.has("shareIconText")) {
                this.shareIconText = jSONObject.getString("shareIconText");
            }
            if (jSONObject.has("shareIconLink")) {
                this.shareIconLink = jSONObject.getString("shareIconLink");
            }
            if (jSONObject.has("dontDisplayOnFirstOpen")) {
                this.dontDisplayShareOnFirstOpen = jSONObject.getBoolean("dontDisplayOnFirstOpen");
            }
            if (jSONObject.has("directToWhatsApp")) {
                this.shareDirectToWhatsApp = jSONObject.getBoolean("directToWhatsApp");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If AppShareConfig cannot be read, newSharePromptEnabled stays false and
            // shareInterval stays 0. With an interval of 0, a fresh install's share threshold
            // defaults to 0, so the starting count of 1 already meets it.
            AppShareConfig appShareConfig = (AppShareConfig) AppShareConfig.Companion.getConfig(AppConfigHolder.getInstance());
            this.newSharePromptEnabled = appShareConfig.isNewSharePromptEnabled();
            this.shareInterval = appShareConfig.getShareInterval();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupShareIcon();
        updateHomeViews();
        try {
            // The search-button screen is built when the layout has homeSearchBtnLayout and the
            // search type is positive. Otherwise the contest and travel-guarantee banners are set
            // up. A null config or a missing view throws out of the whole block, and the catch at
            // its end swallows it.
            this.homeSearchButtonLayout = (ViewGroup) this.rootView.findViewById(R.id.homeSearchBtnLayout);
            // The IRCTC search layout replaces the regular home content when configured
            if (this.homeSearchButtonLayout != null && this.searchScreenInfo.getHomeSearchType() > 0) {
                // searchTitleText is not looked up here, so it must already be bound.
                this.searchTitleText.setText(this.searchScreenInfo.getSearchTitle());
                this.homeSearchButtonLayout.setVisibility(0);
                Toolbar toolbar = (Toolbar) this.rootView.findViewById(R.id.searchViewToolbar);
                ImageView imageView = (ImageView) this.rootView.findViewById(R.id.topImage);
                // The top image loads only for a non-empty URL. If the load fails, the listener
                // stores yellow_e8ebd7 as statusBarColor and applies it to the activity.
                if (!this.searchScreenInfo.getTopImageUrl().isEmpty()) {
                    GlideImageLoader.getInstance().loadImageWithListener(this.searchScreenInfo.getTopImageUrl(), imageView, true, null, new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            try {
                                HomeFragmentV3 fragment = HomeFragmentV3.this;
                                HomeFragmentV3.updateStatusBarColor(fragment,
                                        ContextCompat.getColor(fragment.requireActivity(), R.color.yellow_e8ebd7));
                                Utils.setStatusBarColor(HomeFragmentV3.this.requireActivity(), HomeFragmentV3.getStatusBarColor(HomeFragmentV3.this), false);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            // Returning false lets Glide carry on with its default failure
                            // handling for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the drawable into imageView as usual.
                            return false;
                        }
                    });
                }
                // This runs after the HomeScreenShareConfig parse and after setupShareIcon, so the
                // override only reaches code that reads shareIconUrl later.
                if (!this.searchScreenInfo.getShareIconUrl().isEmpty()) {
                    this.shareIconUrl = this.searchScreenInfo.getShareIconUrl();
                }
                if (!this.searchScreenInfo.getLogoUrl().isEmpty()) {
                    // The logo shows company_name_logo as its placeholder. The ImageView comes
                    // from headerView, not rootView, so headerView must be set.
                    GlideImageLoader.getInstance().loadImageWithPlaceholder(this.searchScreenInfo.getLogoUrl(), R.drawable.company_name_logo, (ImageView) this.headerView.findViewById(R.id.imgLogo));
                }
                this.irctcSearchLayout = (ViewGroup) this.rootView.findViewById(R.id.irctcSearchLayout);
                // 8 is View.GONE, so the regular search layout is hidden in this mode.
                this.irctcSearchLayout.setVisibility(8);
                this.homeServiceCard = this.rootView.findViewById(R.id.homeServiceCard);
                this.homeServicesRecycler = (RecyclerView) this.rootView.findViewById(R.id.homeServicesRecycler);
                // A three-column grid of home services. Their card is hidden when the adapter has
                // no items.
                this.homeServicesRecycler.setLayoutManager(new GridLayoutManager(mainActivity, 3) {
                    @Override
                    public boolean p() {
                        return false;
                    }

                    @Override
                    public boolean q() {
                        return false;
                    }
                });
                // Taps go to onHomeServiceClicked with the item and its adapter position.
                HomeServiceAdapter homeServiceAdapter = new HomeServiceAdapter(this.searchScreenInfo.getHomeServices(),
                        (item, position) -> onHomeServiceClicked(item, position));
                this.homeServicesRecycler.setAdapter(homeServiceAdapter);
                // Example: with zero home services, homeServiceCard becomes GONE, so no empty card
                // is left on screen.
                if (homeServiceAdapter.getItemCount() > 0) {
                    this.homeServiceCard.setVisibility(0);
                } else {
                    this.homeServiceCard.setVisibility(8);
                }
                this.homeTrainServiceRecycler = (RecyclerView) this.rootView.findViewById(R.id.homeTrainServiceRecycler);
                // A two-column grid of train services spaced by margin_12dp through
                // GridSpacingItemDecoration. The recycler itself is hidden when it has no items,
                // and taps go to onTrainServiceClicked.
                this.homeTrainServiceRecycler.setLayoutManager(new GridLayoutManager(mainActivity, 2) {
                    @Override
                    public boolean p() {
                        return false;
                    }

                    @Override
                    public boolean q() {
                        return false;
                    }
                });
                this.homeTrainServiceRecycler.addItemDecoration(new GridSpacingItemDecoration(mainActivity, R.dimen.margin_12dp, 2));
                ArrayList trainServices = this.searchScreenInfo.getTrainServices();
                HomeTrainServiceAdapter trainServiceAdapter = new HomeTrainServiceAdapter(trainServices,
                        (item, position) -> onTrainServiceClicked(item, position));
                this.homeTrainServiceRecycler.setAdapter(trainServiceAdapter);
                if (trainServiceAdapter.getItemCount() > 0) {
                    this.homeTrainServiceRecycler.setVisibility(0);
                } else {
                    this.homeTrainServiceRecycler.setVisibility(8);
                }
                // The btnSearchIrctcTrain id may be a Button or a CardView, depending on the
                // layout. A Button gets the text directly, while a CardView puts it in tvHomeCTA.
                // Any other type gets no text but still gets the click listener below.
                if (this.rootView.findViewById(R.id.btnSearchIrctcTrain) instanceof Button) {
                    ((Button) this.rootView.findViewById(R.id.btnSearchIrctcTrain)).setText(this.searchScreenInfo.getSearchButtonText());
                } else if (this.rootView.findViewById(R.id.btnSearchIrctcTrain) instanceof CardView) {
                    ((TextView) this.rootView.findViewById(R.id.tvHomeCTA)).setText(this.searchScreenInfo.getSearchButtonText());
                }
                // Tapping the search CTA calls expandOtherServices.
                this.rootView.findViewById(R.id.btnSearchIrctcTrain).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HomeFragmentV3.this.expandOtherServices(view);
                    }
                });
                // In this mode the utility card and OtherServicesLayout are hidden. The toolbar
                // becomes a back-arrow bar titled "IRCTC Train Tickets", and tapping its
                // navigation icon calls onRefreshClicked.
                this.rootView.findViewById(R.id.cardIrctcUtility).setVisibility(8);
                toolbar.setBackgroundResource(R.color.myPrimaryColor);
                ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("IRCTC Train Tickets");
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
                toolbar.setContentInsetStartWithNavigation(0);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HomeFragmentV3.this.onRefreshClicked(view);
                    }
                });
                // Applies the current statusBarColor. If the top image fails later, its listener
                // overrides this colour.
                Utils.setStatusBarColor(requireActivity(), this.statusBarColor, false);
                this.rootView.findViewById(R.id.OtherServicesLayout).setVisibility(8);
            } else {
                // Default mode. The contest card shows only when it is enabled and its image URL
                // is non-empty, and a tap handler is attached only when the redirect URL is also
                // non-empty.
                CardView cardView = (CardView) this.rootView.findViewById(R.id.contestBannerCard);
                if (!this.contestBannerConfig.isEnabled() || this.contestBannerConfig.getImageUrl().isEmpty()) {
                    cardView.setVisibility(8);
                } else {
                    AppCompatImageView appCompatImageView = (AppCompatImageView) this.rootView.findViewById(R.id.ivContestBanner);
                    cardView.setVisibility(0);
                    GlideImageLoader.getInstance().loadImage(this.contestBannerConfig.getImageUrl(), appCompatImageView, false);
                    if (!this.contestBannerConfig.getRedirectUrl().isEmpty()) {
                        cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (HomeFragmentV3.this.contestBannerConfig.getRedirectionType() == RedirectionType.OpenWeb || HomeFragmentV3.this.contestBannerConfig.getRedirectionType() == RedirectionType.OpenPwa) {
                                    if (HomeFragmentV3.this.contestBannerConfig.getRedirectUrl().startsWith("ticketapp://")) {
                                        Intent intent = new Intent(HomeFragmentV3.this.requireContext(), MainActivity.class);
                                        intent.setData(Uri.parse(HomeFragmentV3.this.contestBannerConfig.getRedirectUrl()));
                                        intent.addFlags(131072);
                                        HomeFragmentV3.this.startActivity(intent);
                                    } else if (HomeFragmentV3.this.contestBannerConfig.getRedirectionType() == RedirectionType.OpenPwa) {
                                        PwaLauncher.getInstance().open(HomeFragmentV3.this.contestBannerConfig.getRedirectUrl(), HomeFragmentV3.this.requireContext());
                                    } else if (HomeFragmentV3.this.contestBannerConfig.getRedirectionType() == RedirectionType.OpenWeb) {
                                        // When isAppendToken is set, the temp token from Settings
                                        // is added as a "temptoken" query parameter before the
                                        // page opens. Otherwise the redirect URL is used as it is.
                                        Helper.openWebPage(HomeFragmentV3.this.contestBannerConfig.isAppendToken() ? Helper.addQueryParameter(HomeFragmentV3.this.contestBannerConfig.getRedirectUrl(), "temptoken", Settings.getTempToken(HomeFragmentV3.this.requireContext())) : HomeFragmentV3.this.contestBannerConfig.getRedirectUrl(), HomeFragmentV3.this.requireContext(), HomeFragmentV3.this.contestBannerConfig.getPageTitle(), HomeFragmentV3.this.contestBannerConfig.getPageType(), HomeFragmentV3.this.contestBannerConfig.getPageSource());
                                    }
                                    // The analytics event is logged only for a non-empty event
                                    // name, and only after the navigation call.
                                    if (!HomeFragmentV3.this.contestBannerConfig.getEventName().isEmpty()) {
                                        AppController.getInstance().logEvent(HomeFragmentV3.this.contestBannerConfig.getEventName(), new Bundle(), true);
                                    }
                                } else if (HomeFragmentV3.this.contestBannerConfig.getRedirectionType() == RedirectionType.RedirectToActivity) {
                                    // RedirectToActivity passes the redirect URL to
                                    // applyPnrStatus. Any other redirection type does nothing on
                                    // tap.
                                    HomeFragmentV3.applyPnrStatus(HomeFragmentV3.this, HomeFragmentV3.this.contestBannerConfig.getRedirectUrl());
                                    if (!HomeFragmentV3.this.contestBannerConfig.getEventName().isEmpty()) {
                                        AppController.getInstance().logEvent(HomeFragmentV3.this.contestBannerConfig.getEventName(), new Bundle(), true);
                                    }
                                }
                            }
                        });
                    }
                }
                // The travel-guarantee card starts GONE and is shown, with its image, only when
                // both the enabled flag and the home-banner flag of TravelGuaranteeConfig are
                // true.
                CardView cardView2 = (CardView) this.rootView.findViewById(R.id.homeTgBannerCard);
                cardView2.setVisibility(8);
                if (TravelGuaranteeConfig.Companion.isEnabled() && TravelGuaranteeConfig.Companion.isHomeBannerEnabled()) {
                    cardView2.setVisibility(0);
                    AppCompatImageView appCompatImageView2 = (AppCompatImageView) this.rootView.findViewById(R.id.ivHomeTGBanner);
                    appCompatImageView2.setVisibility(0);
                    GlideImageLoader.getInstance().loadImage(TravelGuaranteeConfig.Companion.getHomeBannerUrl(), appCompatImageView2, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts a station-city fetch on MainActivity's task when the shared list is null or
        // empty. Nothing here waits for it to finish.
        ArrayList arrayList = AppData.stationCityList;
        if (arrayList == null || arrayList.isEmpty()) {
            new MainActivity.fetchStationCity().execute(new Void[0]);
        }
        // All counters are read before the deep-link check, so both prompt blocks work from values
        // stored before this launch. The rating counter defaults to 1 and its threshold to the
        // config's launch interval. The share counter defaults to 1 and its threshold to
        // shareInterval.
        AppRatingPopUpConfigManager appRatingPopUpConfigManager = new AppRatingPopUpConfigManager();
        int launchCount = this.appPreferences.getInt(this.launchCountKey, 1);
        int ratingThreshold = this.appPreferences.getInt(this.lastSourceKey, appRatingPopUpConfigManager.getLaunchInterval());
        boolean isRated = this.appPreferences.getBoolean("ISRATED", false);
        int shareLaunchCount = this.appPreferences.getInt(this.lastSourceValue, 1);
        int shareThreshold = this.appPreferences.getInt(this.destinationCity, this.shareInterval);
        boolean isAppShared = this.appPreferences.getBoolean(this.cachedAppVersion, false);
        boolean pnrConfirmation = this.appPreferences.getBoolean("PnrConfirmation", false);
        try {
            // The launching intent counts as a deep link when its data string is a links-host URL
            // carrying "_dl=", a site URL with a query string, or any string containing
            // "resume-pdtn". A null data string leaves hasDeepLink unchanged.
            String dataString = mainActivity.getIntent().getDataString();
            if (dataString != null && (((dataString.contains("links.ticketapp.example") && dataString.contains("_dl=")) || (dataString.contains("ticketapp.example/") && dataString.contains("?"))) || dataString.contains("resume-pdtn"))) {
                this.hasDeepLink = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The rating flow runs only for users who have not rated and did not arrive by deep link.
        // A pending PnrConfirmation shows the sheet with true and clears the flag without moving
        // the threshold. Otherwise, with an interval of 5, counts 1 to 4 show nothing; at count 5
        // the threshold of 5 is met, the sheet shows, and the threshold becomes 10.
        if (!isRated && !this.hasDeepLink) {
            SharedPreferences.Editor edit2 = this.appPreferences.edit();
            if (pnrConfirmation) {
                showRatingSheet(true);
                edit2.putBoolean("PnrConfirmation", false);
                edit2.apply();
            } else if (launchCount >= ratingThreshold) {
                showRatingSheet(false);
                edit2.putInt(this.lastSourceKey, ratingThreshold + appRatingPopUpConfigManager.getLaunchInterval());
                edit2.apply();
            }
            // Seeds the threshold on the first run. apply() updates the in-memory preferences at
            // once, so after a showing above the key already exists and is not reset here.
            if (!this.appPreferences.contains(this.lastSourceKey)) {
                edit2.putInt(this.lastSourceKey, appRatingPopUpConfigManager.getLaunchInterval());
            }
            // The counter always advances, whether or not the sheet was shown. It is written as
            // the value read at the start of this launch plus one.
            edit2.putInt(this.launchCountKey, launchCount + 1);
            edit2.apply();
        }
        // The share flow mirrors the rating flow with its own counter and threshold keys, and is
        // skipped once the shared flag is set or on a deep link. With shareInterval 3, counts 1
        // and 2 show nothing; count 3 meets threshold 3, a prompt appears, and in the dialog
        // branches the threshold moves to 6.
        if (!isAppShared && !this.hasDeepLink) {
            SharedPreferences.Editor edit3 = this.appPreferences.edit();
            if (shareLaunchCount >= shareThreshold) {
                // Set even when the referral banner is used instead of a dialog, so the flight
                // banner still defers.
                this.sharePromptShown = true;
                if (this.newSharePromptEnabled) {
                    try {
                        // With the new prompt enabled, the referral banner takes the place of
                        // ShareAppDialog when referrals are on. Within this branch, only the
                        // ShareAppDialog path advances the stored threshold.
                        if (this.referralConfig.isReferralEnabled()) {
                            showReferralBanner(this.referralConfig.getReferralData());
                        } else {
                            new ShareAppDialog.Builder(mainActivity).setListener(new ShareAppDialog.Listener() {
                                @Override
                                public void onClose(ShareAppDialog shareAppDialog) {
                                    shareAppDialog.dismiss();
                                }

                                @Override
                                public void onShare(ShareAppDialog shareAppDialog, boolean selected) {
                                    try {
                                        // Logs the click with the screen and dialog type. Any
                                        // logging error is ignored, so the dialog is still
                                        // dismissed.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("screen", "HomeScreen");
                                        bundle.putString("dialogType", "new");
                                        AppController.getInstance().logEvent("ShareBradeVikPromptClicked", bundle, false);
                                    } catch (Exception e) {
                                    }
                                    shareAppDialog.dismiss();
                                }
                            }).show();
                            edit3.putInt(this.destinationCity, shareThreshold + this.shareInterval);
                            edit3.apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Legacy share dialog. Window attributes are copied from the dialog so that
                    // only width and height change. Width is 90% of the screen width (1080 px
                    // gives 972 px) and height -2 is WRAP_CONTENT. The attributes are set after
                    // show().
                    Dialog dialog = new Dialog(mainActivity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                    dialog.setContentView(R.layout.dialog_share_app);
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                    layoutParams.width = (int) (displayMetrics.widthPixels * 0.9);
                    layoutParams.height = -2;
                    dialog.show();
                    dialog.getWindow().setAttributes(layoutParams);
                    Button button = (Button) dialog.findViewById(R.id.btn_share_app);
                    ImageView imageView2 = (ImageView) dialog.findViewById(R.id.iv_close_share);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The share button passes this block's editor and the dialog to
                            // shareAppPrompt. The close icon only dismisses the dialog.
                            HomeFragmentV3.this.shareAppPrompt(edit3, dialog, view);
                        }
                    });
                    imageView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HomeFragmentV3.dismissDialog(dialog, view);
                        }
                    });
                    edit3.putInt(this.destinationCity, shareThreshold + this.shareInterval);
                    edit3.apply();
                }
            }
            // Seeds the share threshold with shareInterval when the key is absent, then advances
            // the share counter whether or not a prompt appeared.
            if (!this.appPreferences.contains(this.destinationCity)) {
                edit3.putInt(this.destinationCity, this.shareInterval);
            }
            edit3.putInt(this.lastSourceValue, shareLaunchCount + 1);
            edit3.apply();
        }
        // Receives the rating launch count as it was read before this launch's increment.
        updateShareButton(launchCount);
        // The flight banner block is skipped entirely when the disabled flag is set. The banner
        // needs count at or above threshold, no deep link, and both config switches on. If the
        // share prompt fired this launch, the threshold is raised by one instead. For example,
        // count 4 and threshold 4 become threshold 5 and count 5, so the banner can appear next
        // launch.
        BookFlightPopupConfig bookFlightPopupConfig = (BookFlightPopupConfig) BookFlightPopupConfig.Companion.getConfig(AppConfigHolder.getInstance());
        int bookFlightCount = this.bookFlightPreferences.getInt(this.bookFlightCountKey, 1);
        int bookFlightThreshold = this.bookFlightPreferences.getInt(this.bookFlightThresholdKey, bookFlightPopupConfig.getLaunchInterval());
        boolean bookFlightShown = this.bookFlightPreferences.getBoolean(this.bookFlightShownKey, false);
        if (!this.bookFlightPreferences.getBoolean(this.bookFlightDisabledKey, false)) {
            boolean popupShown = false;
            if (bookFlightCount >= bookFlightThreshold && !this.hasDeepLink && bookFlightPopupConfig.isEnabled() && bookFlightPopupConfig.isHomePopupEnabled()) {
                if (!this.sharePromptShown) {
                    // isShowAlways shows the banner on every qualifying launch. Otherwise it shows
                    // only while the stored shown flag is false.
                    if (bookFlightPopupConfig.isEnabled() && bookFlightPopupConfig.isShowAlways()) {
                        showFlightBanner(bookFlightPopupConfig.getBannerUrl());
                        popupShown = true;
                    } else if (!bookFlightShown) {
                        showFlightBanner(bookFlightPopupConfig.getBannerUrl());
                        popupShown = true;
                    }
                } else {
                    SharedPreferences.Editor edit4 = this.bookFlightPreferences.edit();
                    edit4.putInt(this.bookFlightThresholdKey, bookFlightThreshold + 1);
                    edit4.apply();
                }
            }
            SharedPreferences.Editor edit5 = this.bookFlightPreferences.edit();
            // After a showing the cycle restarts, with the count back at 1 and the threshold back
            // at the launch interval. Otherwise the count just advances. edit4 and edit5 write
            // different keys, so the deferral above is kept.
            if (popupShown) {
                edit5.putInt(this.bookFlightCountKey, 1);
                edit5.putInt(this.bookFlightThresholdKey, bookFlightPopupConfig.getLaunchInterval());
            } else {
                edit5.putInt(this.bookFlightCountKey, bookFlightCount + 1);
            }
            edit5.apply();
        }
        try {
            // handleLaunchCount also receives the pre-increment count. A user id longer than five
            // characters starts syncUserDetails on a new plain thread. An exception from either
            // step is caught here.
            handleLaunchCount(launchCount);
            if (Settings.getUserId(getActivity()).length() > 5) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HomeFragmentV3.syncUserDetails(HomeFragmentV3.this);
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Home sections and banners load after all the prompts. Ads load only when HomeAdsJsonData
        // parses and contains an "ads" object.
        loadHomeSections();
        loadHomeBanners();
        try {
            JSONObject jSONObject2 = new JSONObject(AppConfigHolder.getInstance().getRemoteConfig().getString("HomeAdsJsonData"));
            if (jSONObject2.has("ads")) {
                loadHomeAds(jSONObject2.getJSONObject("ads"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Tab titles are set in every case. The rest of the strip is set up only when the
            // flight tab is enabled and utm_source is not "IRCTC_app", or when the bus tab is
            // enabled. For example, utm_source "IRCTC_app" with the flight tab on and the bus tab
            // off leaves the strip untouched.
            TextView textView = (TextView) this.rootView.findViewById(R.id.tv_trains);
            TextView textView2 = (TextView) this.rootView.findViewById(R.id.tv_flights);
            TextView textView3 = (TextView) this.rootView.findViewById(R.id.tv_bus);
            TextView textView4 = (TextView) this.rootView.findViewById(R.id.tv_hotel);
            textView.setText(this.homeMenuConfig.getTrainTabTitle());
            textView2.setText(this.homeMenuConfig.getFlightTabTitle());
            textView3.setText(this.homeMenuConfig.getBusTabTitle());
            textView4.setText(this.homeMenuConfig.getHotelTabTitle());
            if ((!this.utmSource.equals("IRCTC_app") && this.homeMenuConfig.isFlightTabEnabled()) || this.homeMenuConfig.isBusTabEnabled()) {
                ConstraintLayout constraintLayout = (ConstraintLayout) this.rootView.findViewById(R.id.cl_category_tab);
                ConstraintLayout constraintLayout2 = (ConstraintLayout) this.rootView.findViewById(R.id.cl_tab_train);
                ConstraintLayout constraintLayout3 = (ConstraintLayout) this.rootView.findViewById(R.id.cl_tab_flight);
                ConstraintLayout constraintLayout4 = (ConstraintLayout) this.rootView.findViewById(R.id.cl_tab_bus);
                ConstraintLayout constraintLayout5 = (ConstraintLayout) this.rootView.findViewById(R.id.cl_tab_hotel);
                TextView textView5 = (TextView) this.rootView.findViewById(R.id.tv_trains_offer);
                TextView textView6 = (TextView) this.rootView.findViewById(R.id.tv_flights_offer);
                TextView textView7 = (TextView) this.rootView.findViewById(R.id.tv_bus_offer);
                TextView textView8 = (TextView) this.rootView.findViewById(R.id.tv_hotel_offer);
                ImageView imageView3 = (ImageView) this.rootView.findViewById(R.id.iv_trains);
                ImageView imageView4 = (ImageView) this.rootView.findViewById(R.id.iv_flights);
                ImageView imageView5 = (ImageView) this.rootView.findViewById(R.id.iv_bus);
                ImageView imageView6 = (ImageView) this.rootView.findViewById(R.id.iv_hotel);
                // Without cl_category_tab no tab is wired. Each offer label shows only when its
                // text is non-empty.
                if (constraintLayout != null) {
                    constraintLayout.setVisibility(0);
                    if (!this.homeMenuConfig.getFlightOfferText().isEmpty()) {
                        textView6.setText(this.homeMenuConfig.getFlightOfferText());
                        textView6.setVisibility(0);
                    }
                    if (!this.homeMenuConfig.getTrainOfferText().isEmpty()) {
                        textView5.setText(this.homeMenuConfig.getTrainOfferText());
                        textView5.setVisibility(0);
                    }
                    if (!this.homeMenuConfig.getBusOfferText().isEmpty()) {
                        textView7.setText(this.homeMenuConfig.getBusOfferText());
                        textView7.setVisibility(0);
                    }
                    if (!this.homeMenuConfig.getHotelOfferText().isEmpty()) {
                        textView8.setText(this.homeMenuConfig.getHotelOfferText());
                        textView8.setVisibility(0);
                    }
                    // The flight tab opens openFlightTab, the bus tab calls onHomeTabClicked, the
                    // train tab calls onTrainTabClicked and the hotel tab calls
                    // onServicesTabClicked.
                    constraintLayout3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HomeFragmentV3.this.openFlightTab(view);
                        }
                    });
                    constraintLayout4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HomeFragmentV3.this.onHomeTabClicked(view);
                        }
                    });
                    constraintLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HomeFragmentV3.this.onTrainTabClicked(view);
                        }
                    });
                    constraintLayout5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HomeFragmentV3.this.onServicesTabClicked(view);
                        }
                    });
                    // Custom style takes offer colours and icon URLs from the config.
                    // Color.parseColor throws on a malformed colour string, which ends the
                    // remaining tab setup through the outer catch.
                    if (this.homeMenuConfig.isCustomStyleEnabled()) {
                        setBackgroundColorSafe(textView5, Color.parseColor(this.homeMenuConfig.getTrainOfferColor()));
                        setBackgroundColorSafe(textView6, Color.parseColor(this.homeMenuConfig.getFlightOfferColor()));
                        setBackgroundColorSafe(textView7, Color.parseColor(this.homeMenuConfig.getBusOfferColor()));
                        setBackgroundColorSafe(textView8, Color.parseColor(this.homeMenuConfig.getHotelOfferColor()));
                        GlideImageLoader.getInstance().loadIcon(this.homeMenuConfig.getTrainIconUrl(), imageView3);
                        GlideImageLoader.getInstance().loadIcon(this.homeMenuConfig.getFlightIconUrl(), imageView4);
                        GlideImageLoader.getInstance().loadIcon(this.homeMenuConfig.getBusIconUrl(), imageView5);
                        GlideImageLoader.getInstance().loadIcon(this.homeMenuConfig.getHotelIconUrl(), imageView6);
                    } else {
                        // 6 and 7 are the start and end sides, 0 the parent
                        if (!this.homeMenuConfig.isFlightBeforeBus()) {
                            // gl_25, gl_50 and gl_75 are guidelines that split the strip. Each
                            // ConstraintSet clones the current layout, so each apply builds on the
                            // ones before it. When bus comes before flight, bus moves to gl_50
                            // through gl_75 and flight to gl_75 through the parent's end.
                            ConstraintSet constraintSet = new ConstraintSet();
                            constraintSet.clone(constraintLayout);
                            constraintSet.connect(R.id.cl_tab_bus, 6, R.id.gl_50, 6);
                            constraintSet.connect(R.id.cl_tab_bus, 7, R.id.gl_75, 7);
                            constraintSet.applyTo(constraintLayout);
                            ConstraintSet constraintSet2 = new ConstraintSet();
                            constraintSet2.clone(constraintLayout);
                            constraintSet2.connect(R.id.cl_tab_flight, 6, R.id.gl_75, 6);
                            constraintSet2.connect(R.id.cl_tab_flight, 7, 0, 7);
                            constraintSet2.applyTo(constraintLayout);
                        }
                        // When only one of bus and flight is enabled, the other is hidden and the
                        // visible one stretches from gl_50 to the parent's end.
                        if (!this.homeMenuConfig.isBusTabEnabled() && this.homeMenuConfig.isFlightTabEnabled()) {
                            constraintLayout4.setVisibility(8);
                            ConstraintSet constraintSet3 = new ConstraintSet();
                            constraintSet3.clone(constraintLayout);
                            constraintSet3.connect(R.id.cl_tab_flight, 6, R.id.gl_50, 6);
                            constraintSet3.connect(R.id.cl_tab_flight, 7, 0, 7);
                            constraintSet3.applyTo(constraintLayout);
                        } else if (this.homeMenuConfig.isBusTabEnabled() && !this.homeMenuConfig.isFlightTabEnabled()) {
                            constraintLayout3.setVisibility(8);
                            ConstraintSet constraintSet4 = new ConstraintSet();
                            constraintSet4.clone(constraintLayout);
                            constraintSet4.connect(R.id.cl_tab_bus, 6, R.id.gl_50, 6);
                            constraintSet4.connect(R.id.cl_tab_bus, 7, 0, 7);
                            constraintSet4.applyTo(constraintLayout);
                        }
                        // With flight, bus and hotel all enabled the strip has four columns. Train
                        // runs from the parent's start to gl_25; flight and bus fill gl_25 to
                        // gl_50 and gl_50 to gl_75 in the order set by isFlightBeforeBus; hotel
                        // runs from gl_75 to the end.
                        if (this.homeMenuConfig.isFlightTabEnabled() && this.homeMenuConfig.isBusTabEnabled() && this.homeMenuConfig.isHotelTabEnabled()) {
                            constraintLayout5.setVisibility(0);
                            ConstraintSet constraintSet5 = new ConstraintSet();
                            constraintSet5.clone(constraintLayout);
                            constraintSet5.connect(R.id.cl_tab_train, 6, 0, 6);
                            constraintSet5.connect(R.id.cl_tab_train, 7, R.id.gl_25, 6);
                            constraintSet5.applyTo(constraintLayout);
                            if (this.homeMenuConfig.isFlightBeforeBus()) {
                                ConstraintSet constraintSet6 = new ConstraintSet();
                                constraintSet6.clone(constraintLayout);
                                constraintSet6.connect(R.id.cl_tab_flight, 6, R.id.gl_25, 7);
                                constraintSet6.connect(R.id.cl_tab_flight, 7, R.id.gl_50, 6);
                                constraintSet6.applyTo(constraintLayout);
                                ConstraintSet constraintSet7 = new ConstraintSet();
                                constraintSet7.clone(constraintLayout);
                                constraintSet7.connect(R.id.cl_tab_bus, 6, R.id.gl_50, 7);
                                constraintSet7.connect(R.id.cl_tab_bus, 7, R.id.gl_75, 6);
                                constraintSet7.applyTo(constraintLayout);
                            } else {
                                ConstraintSet constraintSet8 = new ConstraintSet();
                                constraintSet8.clone(constraintLayout);
                                constraintSet8.connect(R.id.cl_tab_bus, 6, R.id.gl_25, 7);
                                constraintSet8.connect(R.id.cl_tab_bus, 7, R.id.gl_50, 6);
                                constraintSet8.applyTo(constraintLayout);
                                ConstraintSet constraintSet9 = new ConstraintSet();
                                constraintSet9.clone(constraintLayout);
                                constraintSet9.connect(R.id.cl_tab_flight, 6, R.id.gl_50, 7);
                                constraintSet9.connect(R.id.cl_tab_flight, 7, R.id.gl_75, 6);
                                constraintSet9.applyTo(constraintLayout);
                            }
                            ConstraintSet constraintSet10 = new ConstraintSet();
                            constraintSet10.clone(constraintLayout);
                            constraintSet10.connect(R.id.cl_tab_hotel, 6, R.id.gl_75, 7);
                            constraintSet10.connect(R.id.cl_tab_hotel, 7, 0, 7);
                            constraintSet10.applyTo(constraintLayout);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((MainActivity) getActivity()).applyLanguage(AppData.languageCode, false);
        // These calls sit outside any try, so an exception here propagates out of onViewCreated
        // and the steps after it do not run.
        setPartnerText();
        MyFirebaseAppIndexJobService.schedule(requireActivity());
        TrainPassengerScreenState.getInstance().initialize(requireActivity());
        // Stops the home trace when the view finishes drawing. onSkip does nothing, so on that
        // path the trace is not stopped here.
        ViewDrawObserver.observe(view, new ViewDrawObserver.Callback() {
            @Override
            public void onFinish() {
                HomeFragmentV3.getHomeTrace(HomeFragmentV3.this).stop();
            }

            @Override
            public void onSkip() {
            }
        });
        // Last step. It runs only if nothing above threw out of onViewCreated.
        requestProSubscription();
    }
}
