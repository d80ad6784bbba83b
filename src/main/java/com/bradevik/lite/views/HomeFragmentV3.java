/*
 * Builds and drives the home screen of the train app, on top of BaseHomeFragment. Trip callbacks
 * swap a single upcoming or ongoing journey card into one shared container. A Volley request
 * fetches the home-page ads JSON, records the user tracking id and caches the raw reply. Other
 * parts load an instant-book trains card, show a share button, animate the services grid open and
 * closed, and save pro subscription state pushed by HomeViewModel. Static forwarders let anonymous
 * listeners reach private instance methods. Callbacks read rootView, so they must only run after
 * the view hierarchy exists.
 */
package com.bradevik.lite.views;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieCompositionFactory;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.DisplayLiveStation;
import com.bradevik.lite.FindLocalsAndMetrosActivity;
import com.bradevik.lite.LiveStationActivity;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.RatingTrainActivity;
import com.bradevik.lite.SeatAvailability;
import com.bradevik.lite.TrainLiveStatus;
import com.bradevik.lite.TrainSchedules;
import com.bradevik.lite.Web;
import com.bradevik.lite.WebIrctcFoodBooking;
import com.bradevik.lite.analytics.AnalyticsTracker;
import com.bradevik.lite.app.AppConfigHolder;
import com.bradevik.lite.app.AppConstants;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppData;
import com.bradevik.lite.app.glide.GlideImageLoader;
import com.bradevik.lite.catering.OrderFoodFragmentHelper;
import com.bradevik.lite.catering.OrderFoodSource;
import com.bradevik.lite.ctpro.model.ProSubscriptionResponse;
import com.bradevik.lite.ctpro.model.SubscriptionDetails;
import com.bradevik.lite.ctpro.model.SubscriptionState;
import com.bradevik.lite.ctpro.utils.ProSubscriptionStore;
import com.bradevik.lite.ctpro.utils.SubscriptionStateProvider;
import com.bradevik.lite.data.api.ApiResponse2;
import com.bradevik.lite.helpers.GetPnrStatusHelper;
import com.bradevik.lite.helpers.GetWalletAndRefundUpdateHelper;
import com.bradevik.lite.helpers.GridSpacingItemDecoration;
import com.bradevik.lite.helpers.Helper;
import com.bradevik.lite.helpers.HomeCardsAdapter;
import com.bradevik.lite.helpers.HomeSectionHelper;
import com.bradevik.lite.helpers.HomeServiceAdapter;
import com.bradevik.lite.helpers.HomeTrainServiceAdapter;
import com.bradevik.lite.helpers.MyFirebaseAppIndexJobService;
import com.bradevik.lite.helpers.OneTimeLocationListener;
import com.bradevik.lite.helpers.PnrDbHelper;
import com.bradevik.lite.helpers.PnrStatusCallback;
import com.bradevik.lite.helpers.Settings;
import com.bradevik.lite.helpers.TripsDatabaseHelper;
import com.bradevik.lite.helpers.Utils;
import com.bradevik.lite.helpers.ViewDrawObserver;
import com.bradevik.lite.helpers.WalletRefundCallback;
import com.bradevik.lite.helpers.WebViewHelper;
import com.bradevik.lite.helpers.ratingbottomsheet.RatingBottomSheetHelper;
import com.bradevik.lite.helpers.sync.SyncAdapter;
import com.bradevik.lite.hotels.HotelWidgetsHelper;
import com.bradevik.lite.hotels.HotelsWidgetsConfigManager;
import com.bradevik.lite.hotels.TripDetails;
import com.bradevik.lite.multimodal.activities.FindAlternatesActivity;
import com.bradevik.lite.multimodal.activities.StationCityListActivity;
import com.bradevik.lite.multimodal.helpers.StationCityLookup;
import com.bradevik.lite.multimodal.models.StationCityListItem;
import com.bradevik.lite.trainbooking.TrainPnrSearchActivity;
import com.bradevik.lite.trainbooking.TrainPnrResultActivity;
import com.bradevik.lite.pwa.PwaLauncher;
import com.bradevik.lite.support.AppSupportActivity;
import com.bradevik.lite.trainbooking.IrctcAccountUtilityActivity;
import com.bradevik.lite.trainbooking.ResumeBookingPopUpActivity;
import com.bradevik.lite.trainbooking.TrainBookingDetailsActivity;
import com.bradevik.lite.trainbooking.helpers.FcfAutoOptInHelper;
import com.bradevik.lite.trainbooking.helpers.HomeAdsHelper;
import com.bradevik.lite.trainbooking.helpers.InstantBookHelper;
import com.bradevik.lite.trainbooking.helpers.ReBookingHelper;
import com.bradevik.lite.trainbooking.helpers.ReturnTicketBuilder;
import com.bradevik.lite.trainbooking.helpers.TrainSearchRunner;
import com.bradevik.lite.trainbooking.helpers.TripCardListener;
import com.bradevik.lite.trainbooking.model.DatePickerIntents;
import com.bradevik.lite.trainbooking.model.GetHomeScreenRecentUpdatesRequestParams;
import com.bradevik.lite.trainbooking.model.InvokeSource;
import com.bradevik.lite.trainbooking.model.JourneyStop;
import com.bradevik.lite.trainbooking.model.PreBookingStatus;
import com.bradevik.lite.trainbooking.model.PromoAdded;
import com.bradevik.lite.trainbooking.model.ResumableBooking;
import com.bradevik.lite.trainbooking.model.ReturnTicketInfo;
import com.bradevik.lite.trainbooking.model.SearchQuery;
import com.bradevik.lite.trainbooking.model.TrainFilterParam;
import com.bradevik.lite.trainbooking.model.TrainPassengerScreenState;
import com.bradevik.lite.trainbooking.model.instantbook.InstantBookTrainsResponse;
import com.bradevik.lite.trainbooking.multipleInsurance.DefaultMultipleInsuranceConfig;
import com.bradevik.lite.trainbooking.multipleInsurance.MultipleInsuranceConfig;
import com.bradevik.lite.trainbooking.travelGuarantee.TravelGuaranteeConfig;
import com.bradevik.lite.trainbooking.views.HomeInstantBookView;
import com.bradevik.lite.trainbooking.views.TrainBookingDialog;
import com.bradevik.lite.trainradar.TrainRadarActivity;
import com.bradevik.lite.trainsdk.TrainSdkManager;
import com.bradevik.lite.trainsdk.helper.InsurancePreferenceHelper;
import com.bradevik.lite.trainsdk.mapper.StationResultToStationCityListItemMapper;
import com.bradevik.lite.utils.AnimationFileReader;
import com.bradevik.lite.viewmodel.HomeViewModel;
import com.bradevik.models.AdButton;
import com.bradevik.models.OfferItem;
import com.bradevik.models.PnrResponse;
import com.bradevik.models.SearchStation;
import com.bradevik.models.UserSessionManager;
import com.bradevik.models.configmodels.AnimationConfig;
import com.bradevik.models.configmodels.AppRatingPopUpConfigManager;
import com.bradevik.models.configmodels.AppShareConfig;
import com.bradevik.models.configmodels.BookFlightPopupConfig;
import com.bradevik.models.configmodels.BookingUiInfo;
import com.bradevik.models.configmodels.DynamicHomeScreenManager;
import com.bradevik.models.configmodels.FareConfig;
import com.bradevik.models.configmodels.FcfInfoConfig;
import com.bradevik.models.configmodels.FcfTextConfig;
import com.bradevik.models.configmodels.FeatureFlags;
import com.bradevik.models.configmodels.FoodBookingPromptConfig;
import com.bradevik.models.configmodels.HomeAnimConfigManager;
import com.bradevik.models.configmodels.HomeBannerConfig;
import com.bradevik.models.configmodels.HomeLayoutConfig2;
import com.bradevik.models.configmodels.HomeLayoutConfig;
import com.bradevik.models.configmodels.HomeMenuConfig;
import com.bradevik.models.configmodels.HomePromoConfig;
import com.bradevik.models.configmodels.HomeSectionConfig;
import com.bradevik.models.configmodels.HomeTabConfig;
import com.bradevik.models.configmodels.HomeTrainServiceConfig;
import com.bradevik.models.configmodels.InstantBookConfig;
import com.bradevik.models.configmodels.IrctcAccountUtilityConfig;
import com.bradevik.models.configmodels.PartnerConfig;
import com.bradevik.models.configmodels.RedirectionType;
import com.bradevik.models.configmodels.RedirectionType;
import com.bradevik.models.configmodels.ReferralConfig;
import com.bradevik.models.configmodels.SearchScreenInfo;
import com.bradevik.models.configmodels.WebViewConfigProvider;
import com.bradevik.models.eventbus.FcfInsuranceEvent;
import com.bradevik.models.eventbus.FcfOptInEvent;
import com.bradevik.models.eventbus.InsuranceSelectionEvent;
import com.bradevik.models.eventbus.UpcomingTripEvent;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrono.ct.commons.extensionutils.FragmentExtensions;
import com.jalrono.ct.commons.feature.aadharlink.AadharLinkFeature;
import com.jalrono.ct.commons.feature.dynamicoffers.DynamicOffersFeature;
import com.jalrono.ct.commons.feature.dynamicoffers.model.DynamicOffersPage;
import com.jalrono.sdk.hotels.HotelWidgetsPresenter;
import com.jalrono.sdk.trains.api.core.internal.service.insurance.Content;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEvent;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher;
import com.jalrono.sdk.trains.ui.api.features.autocompleter.mapper.AutoCompleterIntentMapper;
import com.jalrono.sdk.trains.ui.api.features.autocompleter.model.StationResult;
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction;
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType;
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource;
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceContent;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.MultipleInsuranceBannerDesignType;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.MultipleInsuranceBannerLaunchArguments;
import dagger.android.support.AndroidSupportInjection;
import in.dortarix.hyper.core.DortarixCoreLib;
import java.util.Objects;
import javax.inject.Inject;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the home UI, the class is registered as a listener for insurance user actions published
 * by the trains SDK.
 */
public class HomeFragmentV3 extends BaseHomeFragment
		implements TrainsSdkEventPublisher.TrainsSdkEventListener<InsuranceUserAction> {
	
	// <editor-fold defaultstate="collapsed" desc="Debug">
	private final String logTag = "HomeFragment";
	
	// </editor-fold>
	
	
	// <editor-fold defaultstate="collapsed" desc="Views">
	public static MainActivity mainActivity;
	private View headerLayout;
	private CheckBox checkBox;
	private TextView fcfChargesText;
	View rootView;
	public View contentView;
	private LinearLayout cardsContainer;
	private LinearLayout bannerContainer;
	ViewGroup adsContainer;
	ViewGroup adContainer;
	View offersView;
	RecyclerView offersRecyclerView;
	RecyclerView servicesRecyclerView;
	private NestedScrollView scrollView;
	private HomeSectionHelper headerHelper;
	GridViewWrapContent gridView;
	private ImageView expandIcon;
	private ConstraintLayout headerContainer;
	private FrameLayout bottomContainer;
	private TextView loginButton;
	HomeCardsAdapter adapter;
	ProgressDialog progressDialog;
	WebView webView;
	/**
	 * At most one of these two trip-card references is non-null at a time, because each trip
	 * callback clears the other one when it fills the container.
	 */
	HomeUpcomingTripView upcomingTripView;
	HomeOnGoingTripView ongoingTripView;
	TripCardListener trainBookingHelper;
	
	/**
	 * Both launchers are final and assigned in the constructor, because AndroidX only accepts
	 * registerForActivityResult before the fragment is created.
	 */
	private final ActivityResultLauncher<Intent> activityLauncher;
	private final ActivityResultLauncher<Intent> loginLauncher;
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="State">
	SearchStation sourceStation;
	SearchStation destinationStation;
	private FcfInfoConfig fcfConfig;
	private FcfTextConfig fcfTextConfig;
	private SharedPreferences appPrefs2;
	private FareConfig fareConfig;
	private HomePromoConfig offersConfig;
	private AnimationConfig animationConfig;
	private boolean appRatingEnabled;
	private double appRatingThresholdValue;
	public PreBookingStatus bookingDetails;
	DynamicHomeScreenManager dynamicHomeScreenManager;
	private Trace homeTrace;
	HomeBannerConfig adConfig;
	HomeMenuConfig bookingConfig;
	boolean hasPendingCard;
	boolean futureJourneyShown;
	boolean isPendingRefresh;
	boolean adsLoaded;
	private HomeTabConfig tabConfig;
	private HomeLayoutConfig layoutConfig;
	private InstantBookConfig instantBookConfig;
	private boolean hasLiveStation;
	private boolean hasInstantBookCard;
	private HomeSectionConfig sectionConfig;
	boolean isGridExpanded;
	private HomeTrainServiceConfig serviceConfig;
	private boolean fcfOptedOut;
	private boolean isShareEnabled;
	private HomeViewModel homeViewModel;
	private boolean dontDisplayOnFirstOpen;
	@Inject
	TrainsSdkEventPublisher eventPublisher;
	private boolean isOffersShown;
	@Inject
	TrainSdkManager trainSdkManager;
	private boolean isSearchEnabled;
	AadharLinkFeature aadharFeature;
	private boolean accountVerificationShown;
	@Inject
	DynamicOffersFeature dynamicOffersFeature;
	private ArrayList stationList;
	InsuranceUserAction insuranceAction;
	private HashMap eventParams;
	
	// Selected journey date
	Calendar journeyDate = Calendar.getInstance();
	
	private String shareIconUrl;
	private String shareText;
	private String shareLink;
	
	private String launchCountKey = "RATECOUNT";
	private String maxCountKey = "MAXCOUNT";
	private String shareRateCountKey = "SHARE_RATECOUNT";
	private String shareMaxCountKey = "SHARE_MAXCOUNT";
	private String shareIsRatedKey = "SHARE_ISRATED";
	private String bookFlightCountKey = "FLIGHT_APP_OPEN_COUNT";
	private String bookFlightThresholdKey = "FLIGHT_POPUP_OPEN_THRESHOLD";
	private String bookFlightShownKey = "IS_FLIGHT_BOOK_POPUP_SHOWN";
	private String bookFlightDisabledKey = "IS_FLIGHT_PAGE_OPENED";
	private List filteredOffers = new ArrayList<>();
	private boolean homeDataRequested = false;
	private int displayLimit = 10;
	private String utmSource = "NONE";
	boolean isCityListMode = false;
	/**
	 * Starts as the default insurance configuration, so the field is never null before anything
	 * replaces it.
	 */
	private MultipleInsuranceConfig multipleInsuranceFeature = new DefaultMultipleInsuranceConfig();
	private boolean isFirstLoad = false;
	private long lastAccountSyncTime = 0L;
	private long lastFetchTime = 0L;
	private long lastCacheFetchTime = 0L;
	private int bannerIndex = 0;
	public boolean isHomeVisible = false;
	public boolean isRefreshRequested = false;
	public String pendingDeepLink = "";
	boolean isFirstResume = true;
	boolean isRatingPromptPending = false;
	boolean isCompactLayout = false;

	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="Callback">
	public HomeFragmentV3() {

		// All four callbacks rebuild the same upComingTripsLayout container, so the screen shows
		// at most one trip card; each one removes the old children first so cards never stack.
		trainBookingHelper = new TripCardListener() {
			@Override
			public void onUpcomingTrip(JourneyStop item, PnrResponse tripDetails) {
				// UPCOMING JOURNEY
				LinearLayout linearLayout = rootView.findViewById(R.id.upComingTripsLayout);
				// Clearing first also discards an ongoing card if the journey is now reported as
				// upcoming.
				linearLayout.removeAllViews();
				linearLayout.setVisibility(View.VISIBLE);
				upcomingTripView = new HomeUpcomingTripView(
						mainActivity,
						item,
						tripDetails, trainBookingHelper,
						false,
						false,
						Utils.dpToPx(20.0F, requireContext())
				);
				upcomingTripView.setTag("UPCOMING");
				// The train number is enlarged to 18sp for the home screen, whatever size the
				// shared card layout sets.
				upcomingTripView.getBinding().trainNumberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
				
				TextView tv = upcomingTripView.getBinding().trainNumberText;
				int left = tv.getPaddingLeft();
				int top = Utils.dpToPx(12.0F, requireContext());
				int right = tv.getPaddingRight();
				int bottom = tv.getPaddingBottom();
				// Only the top padding is replaced, with 12dp converted to pixels; left, right and
				// bottom keep the values the layout already had.
				tv.setPadding(left, top, right, bottom);

				
				// The container now holds only the upcoming card, so the stale ongoing reference
				// is dropped.
				ongoingTripView = null;
				
				linearLayout.addView(upcomingTripView);
				linearLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onOngoingTrip(JourneyStop item, PnrResponse tripDetails) {
				// ONGOING JOURNEY
				LinearLayout linearLayout = rootView.findViewById(R.id.upComingTripsLayout);
				linearLayout.removeAllViews();
				linearLayout.setVisibility(View.VISIBLE);

				// The 20dp value passed last is the same one the upcoming card gets, so both card
				// types come out with the same value.
				ongoingTripView = new HomeOnGoingTripView(
						mainActivity, item, tripDetails, trainBookingHelper, Utils.dpToPx(20.0F, requireContext())
				);
				ongoingTripView.setTag("ONGOING");
				ongoingTripView.getBinding().trainNumberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
				
				// Adjust top padding of the train number text
				TextView tv = ongoingTripView.getBinding().trainNumberText;
				int left = tv.getPaddingLeft();
				int top = Utils.dpToPx(12.0F, requireContext());
				int right = tv.getPaddingRight();
				int bottom = tv.getPaddingBottom();
				tv.setPadding(left, top, right, bottom);

				// Mirrors the upcoming path: only the ongoing card remains, so the upcoming
				// reference is cleared.
				upcomingTripView = null;
				linearLayout.addView(ongoingTripView);
				linearLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNoActiveTrip(JourneyStop item, PnrResponse tripDetails) {
				// Unlike the two card paths, this one is wrapped in try/catch, so a missing
				// container or view only prints a stack trace.
				try {
					// No Active Trips
					LinearLayout linearLayout = rootView.findViewById(R.id.upComingTripsLayout);
					linearLayout.removeAllViews();
					upcomingTripView = null;
					ongoingTripView = null;
					linearLayout.setVisibility(View.GONE);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}

			@Override
			public void onTripsExpired(JourneyStop item, PnrResponse tripDetails) {
				try {
					// No Active Trips
					LinearLayout linearLayout = rootView.findViewById(R.id.upComingTripsLayout);
					linearLayout.removeAllViews();
					upcomingTripView = null;
					ongoingTripView = null;
					// Expired trips also cancel any pending rating prompt before the section is
					// hidden.
					isRatingPromptPending = false;
					linearLayout.setVisibility(View.GONE);
					// After the expired card is cleared, future journeys are loaded again, so a
					// newer trip can refill the same container.
					HomeFragmentV3.requestFutureJourneys(HomeFragmentV3.this);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		};

		// Each result is passed on together with this fragment to the static handlers, one for
		// general activity results and one for login results.
		activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				result -> onSourceStationResult(this, result));
		
		loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				result -> onLoginLauncherResult(this, result));

		// Destination picks of the trains SDK's station search come back through this one.
		activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				result -> deliverActivityResult(this, result));
	}
	// </editor-fold>
	
	static void setDisplayCount(HomeFragmentV3 homeFragment, int displayCount) {
		// Writes the count straight into bannerIndex, the field that starts at 0.
		homeFragment.bannerIndex = displayCount;
	}

	private static void noOp() {}
	
	private void saveSelectedDate() {
		try {
			// The date is stored as epoch milliseconds under selectedDate
			// in the TrainSearch preferences.
			SharedPreferences.Editor editor = mainActivity.getSharedPreferences("TrainSearch", Context.MODE_PRIVATE).edit();
			editor.putLong("selectedDate", journeyDate.getTimeInMillis());
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	static void showInsuranceBanner(HomeFragmentV3 homeFragment, MultipleInsuranceBannerLaunchArguments arguments) {
		homeFragment.fetchInsuranceOptions(arguments);
	}
	
	private void openFoodBooking(AdButton foodBookingButton) {
		try {
			Intent intent = new Intent(requireActivity(), WebIrctcFoodBooking.class);
			// The button URL and the helper's suffix are joined as plain strings, so the suffix
			// has to form a valid continuation of that URL.
			intent.putExtra("URL", foodBookingButton.getUrl() + Helper.getUrlSuffix(requireActivity()));
			intent.putExtra("FullScreen", foodBookingButton.isFullScreen());
			intent.putExtra("Title", foodBookingButton.getTitle());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	static Bundle createSearchBundle(HomeFragmentV3 homeFragment, String srcCode, String destCode) {
		return homeFragment.getReturnTicketBundle(srcCode, destCode);
	}
	
	private static void noOp2() {}
	
	// Share
	private void updateShareButton(int appOpenCount) {
		
		if (appShareIconEnabled) {
			// When dontDisplayOnFirstOpen is set, the button stays hidden on the very first app
			// open (count 1) and appears from the second open on.
			if (dontDisplayShareOnFirstOpen && appOpenCount == 1) {
				return;
			}
			
			ImageView shareBtn = rootView.findViewById(R.id.iv_app_share);
			GlideImageLoader
					.getInstance()
					.loadImage(shareIconUrl, shareBtn);
			shareBtn.setVisibility(View.VISIBLE);
			// The click goes to onShareClicked, which builds the share banner image and logs the
			// share events.
			shareBtn.setOnClickListener(this::onShareClicked);
		}
	}
	
	static void refreshContent(HomeFragmentV3 homeFragment) {
		homeFragment.showRatingPrompt();
	}
	
	private static void noOp3() {}
	
	static Bitmap getReferralBitmap(HomeFragmentV3 homeFragment) {
		return homeFragment.createReferralBitmap();
	}
	
	private static void noOp4() {}
	
	static void requestFutureJourneys(HomeFragmentV3 homeFragment) {
		homeFragment.loadFutureJourneys();
	}
	
	private void onShareClicked(View view) {
		// Text and link are joined with no separator, so any spacing has to be part of the share
		// text itself.
		String message = shareIconText + shareIconLink;
		// Sharing and the two analytics events sit in separate try blocks, so a failure while
		// building or sharing the image still lets both events be logged.
		try {
			Bitmap bitmap = createShareAppBannerBitmap();
			Uri uri = Helper.getImageUri(getContext(), bitmap);
			Helper.shareImageWithText(getContext(), uri, message, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Bundle bundle = new Bundle();
			bundle.putString("screen", "HomeScreen");
			AppController.getInstance().logEvent("HomeScreenShareButtonClicked", bundle, false);
		} catch (Exception ignored) {}
		try {
			Bundle bundle = new Bundle();
			AppController.getInstance().logEvent("HomeScreenAppShareClick", bundle, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Home page ads; also stores the user tracking id
	private void fetchHomePageAds(int appOpenCount) {
		// The URL pattern is filled in order with source, app version, open count, the fixed 456,
		// device id and app language, so the format string must have six matching placeholders.
		String urlFormat = AppConstants.getHomePageAdsUrl();
		Integer openCount = appOpenCount;
		String versionCode = String.valueOf(456);
		String deviceId = Settings.getDeviceId(getActivity());
		String url = String.format(urlFormat, Settings.source, Settings.appVersion, openCount, versionCode, deviceId, AppData.appLanguage);
		// Method 0 is a Volley GET with no request body.
		Request<JSONObject> request = new JsonObjectRequest(0, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject object) {
				try {
					// A tracking id is accepted only while the activity is still valid and the
					// value is neither the literal text "null" nor "0".
					if (Helper.isValidActivity(HomeFragmentV3.this.getActivity()) && object.has("userTrackingId")
							&& !object.getString("userTrackingId").equals("null")
							&& !object.getString("userTrackingId").equals("0")) {
						String trackingId = object.getString("userTrackingId");
						AppController.getInstance().getPreferenceManager().putString("userTrackingId", trackingId);
						if (trackingId != null) {
							try {
								// The empty-string case is rejected here, so an empty id is still
								// saved to preferences but never sent to Firebase.
								if (trackingId.length() > 0 && !trackingId.equals("0")) {
									FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(HomeFragmentV3.this.getActivity());
									analytics.setAnalyticsCollectionEnabled(true);
									analytics.setUserId(trackingId);
									// The same id is set for Analytics and Crashlytics, and
									// collection is switched on before the id is set.
									FirebaseCrashlytics.getInstance().setUserId(trackingId);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Booked tickets are stored only when the count is positive; a zero or
						// missing value leaves any earlier stored count untouched.
						if (object.has("bookedTickets") && object.getInt("bookedTickets") > 0) {
							AppController.getInstance().getPreferenceManager().putInt("bookedTickets", object.getInt("bookedTickets"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// The whole reply is cached even when the tracking-id block above was skipped;
					// if the activity is gone, getActivity returns null and the catch absorbs the
					// failure.
					SharedPreferences.Editor editor = HomeFragmentV3.this.getActivity()
							.getSharedPreferences("HomePage", Context.MODE_PRIVATE).edit();
					editor.putString("HomePageAds", object.toString());
					editor.apply();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {}
		});
		// Volley's policy here gives the first attempt 30000 ms and allows one retry; the
		// multiplier 1.0 adds 30000 × 1.0, so the retry waits 60000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
		// The tag, set both on the request and when it is queued, lets the request be found and
		// cancelled by the name HomePageAds.
		request.setTag("HomePageAds");
		AppController.getInstance().addToRequestQueue(request, "HomePageAds");
	}
	
	static void trackEvent(HomeFragmentV3 homeFragment, String name) {
		homeFragment.logEvent(name);
	}
	
	private void onGridHeightUpdate(ValueAnimator animator) {
		// Called on every animation frame; the grid is given a fixed pixel height each time, so it
		// no longer wraps its content while the animation runs.
		int height = (Integer) animator.getAnimatedValue();
		ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
		layoutParams.height = height;
		gridView.setLayoutParams(layoutParams);
	}
	
	static void trackErrorEvent(HomeFragmentV3 homeFragment, String name, String value) {
		homeFragment.logErrorEvent(name, value);
	}
	
	// Expands or collapses the services grid with a height animation
	private void onExpandToggleClicked(View view) {
		// This method never changes isGridExpanded itself; the new state goes only to the adapter
		// and to GridExpandListener.
		boolean wasExpanded = this.isGridExpanded;
		boolean expand = !wasExpanded;
		int currentHeight = gridView.getHeight();
		// The target height is measured for the new state before the adapter is told to expand or
		// collapse.
		int targetHeight = measureListHeight(expand);
		adapter.setExpanded(expand);
		adapter.notifyDataSetChanged();
		// The arrow turns to 180° when expanding and back to 0° when collapsing.
		expandIcon.setRotation(!wasExpanded ? 180 : 0);
		// Height runs from the current pixel height to the measured one; for example, 300 to 620
		// expands over 220 ms and 620 to 300 collapses over 180 ms.
		ValueAnimator animator = ValueAnimator.ofInt(currentHeight, targetHeight);
		animator.addUpdateListener(this::onGridHeightUpdate);
		animator.addListener(new GridExpandListener(this, expand));
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(!wasExpanded ? 220 : 180);
		animator.start();
	}
	
	private void observeViewModel() {
		// Both observers are bound to the view lifecycle owner, so this must run after the view is
		// created, and they stop when the view is destroyed.
		homeViewModel.getProSubscription().observe(getViewLifecycleOwner(), result -> handleProSubscriptionResult(result));
		homeViewModel.getBookingResult().observe(getViewLifecycleOwner(), result -> handleBookingResult(result));
	}
	
	static void launchActivityByName(HomeFragmentV3 homeFragment, String name) {
		homeFragment.openActivityByName(name);
	}
	
	private void onHomeItemViewClicked(ArrayList items, int position, View view) {
		try {
			// The clicked item must be an AdButton at a valid position; a bad cast or an index
			// outside the list is caught and only printed.
			onHomeItemClicked((AdButton) items.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadInstantBookTrains() {
		// Nothing is fetched unless instant booking is enabled in config and the layout contains
		// the quick-book container.
		if (instantBookConfig.isEnabled()) {
			LinearLayout container = rootView.findViewById(R.id.llQuickBookContainer);
			if (container != null) {
				// Clearing before the request means an older card is gone while the fetch is in
				// flight, even if the fetch then fails.
				container.removeAllViews();
				InstantBookHelper.fetchInstantBookTrains(Settings.getDeviceId(getContext()),
						new InstantBookHelper.Callback() {
					@Override
					public void onSuccess(InstantBookTrainsResponse response) {
						// The instant-book flag is true only when a card is added.
						hasInstantBookCard = response.isSuccess() && response.getTrains().size() > 0;
						// A card is added only for a successful reply with at least one train; an
						// empty list leaves the container cleared.
						if (hasInstantBookCard) {
							ActivityResultRegistry activityResultRegistry = HomeFragmentV3.this.requireActivity()
									.getActivityResultRegistry();
							HomeInstantBookView view = new HomeInstantBookView(HomeFragmentV3.mainActivity, response.getTrains(),
									activityResultRegistry);
							view.setTag("QUICK_BOOK");
							view.binding.cardView.setRadius(Utils.dpToPx(20.0F, HomeFragmentV3.this.requireContext()));
							// Cleared again right before adding, so only one quick-book card
							// remains even if an earlier fetch also finished.
							container.removeAllViews();
							container.addView(view);
							container.setVisibility(View.VISIBLE);
							if (HomeFragmentV3.this.isCompactLayout) {
								// The cast assumes the container sits inside a LinearLayout;
								// compact layout gives it 16dp left, 12dp top, 16dp right and 16dp
								// bottom margins.
								ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
								layoutParams.setMargins(Utils.dpToPx(16.0F, HomeFragmentV3.this.getContext()),
										Utils.dpToPx(12.0F, HomeFragmentV3.this.getContext()),
										Utils.dpToPx(16.0F, HomeFragmentV3.this.getContext()),
										Utils.dpToPx(16.0F, HomeFragmentV3.this.getContext()));
								container.setLayoutParams(layoutParams);
							}
							try {
								Bundle bundle = new Bundle();
								// The event records how many trains the card was built with.
								bundle.putInt("noOfTrains", response.getTrains().size());
								AppController.getInstance().logEvent("InstantBookingShown", bundle, false);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(String message) {
						hasInstantBookCard = false;
					}
				});
			}
		}
	}
	
	static void storeSelectedDate(HomeFragmentV3 homeFragment) {
		homeFragment.saveSelectedDate();
	}
	
	// Saves the subscription state and updates the pro logo
	private void handleProSubscriptionResult(ApiResponse2 result) {
		// Only SUCCESS is handled; any other status leaves the stored state and the pro logo
		// unchanged.
		switch (result.getStatus()) {
			case SUCCESS:
				try {
					if (result.getData() != null && ((ProSubscriptionResponse) result.getData()).getData() != null) {
						SubscriptionDetails subscriptionDetails = ((ProSubscriptionResponse) result.getData()).getData()
								.getSubscriptionDetails();
						// Missing subscription details throw here and land in the catch, so in
						// that case neither the store nor the logo changes.
						Objects.requireNonNull(subscriptionDetails);
						SubscriptionState state = subscriptionDetails.getState();
						// The state is saved before updateProLogo runs, so the stored value and
						// the logo drawn from it always match.
						new ProSubscriptionStore(requireContext()).saveState(state);
						updateProLogo(state);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	/*
	 * Builds parts of a home screen from JSON. parseOffers reads offers and button ads, drops offers
	 * whose service name is excluded for the current utmSource or by adConfig, keeps the rest in
	 * filteredOffers and shows the hotel widget for the searched destination. handleBookingResult
	 * turns a successful booking-status response into bookingDetails, refreshes the account,
	 * transaction and upcoming-trip views, and shows the hotel widget for the first journey.
	 * parseOffers needs adConfig set before it runs, and journeyDate whenever destinationStation is
	 * set.
	 */
    RecyclerView homeServicesRecycler, homeTrainServiceRecycler;
    private HomeLayoutConfig2 homeLayoutConfig;
    private FareConfig bannerConfig;



    private void parseOffers(JSONObject jsonobj) {
        JSONArray jsonOfferList;
        JSONArray buttonAdList;
        // If either "Offers" or "ButtonAds" is missing or not an array, the whole parse stops
        // before anything is filtered or shown.
        try {
            jsonobj.optBoolean("showWhyBookInHeader", true);
            jsonOfferList = jsonobj.getJSONArray("Offers");
            buttonAdList = jsonobj.getJSONArray("ButtonAds");
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }

        if (jsonOfferList == null) return;

        final ArrayList<AdButton> adButtonArray = new ArrayList<>();
        // A malformed ad entry is skipped alone; the other entries are still built.
        for (int i = 0; i < buttonAdList.length(); i++) {
            try {
                adButtonArray.add(new AdButton(buttonAdList.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // services hidden for the current UTM source
        ArrayList<String> excludeList = new ArrayList<>();
        // The remote config maps a UTM source to service names, e.g. {"src":["Hotels"]} with
        // utmSource "src" hides offers named "Hotels"; any failure here leaves the exclude list
        // empty.
        try {
            String jsonstring = AppConfigHolder.getInstance().getRemoteConfig().getString("HideServicesForUtmSourceConfig");
            JSONObject jobj = new JSONObject(jsonstring);

            if(jobj.has(utmSource)){
                JSONArray jarray = jobj.getJSONArray(utmSource);
                if(jarray.length()>0) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<String>>() {}.getType();
                    excludeList = gson.fromJson( jarray.toString(), listType);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The ad config's excluded service is added even when the remote config lookup failed, so
        // it still takes effect.
        if(adConfig.isEnabled()&&!adConfig.getExcludedService().isEmpty()){
            excludeList.add(adConfig.getExcludedService());
        }

        ArrayList<OfferItem> offerList = new ArrayList<>();
        // A malformed offer is dropped, while an error inside the name check keeps the offer
        // instead of excluding it.
        for (int i = 0; i < jsonOfferList.length(); i++) {
            try {
                OfferItem offerItem = new OfferItem(jsonOfferList.getJSONObject(i));
                try {
                    if(excludeList.contains(offerItem.getServiceName())) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                offerList.add(offerItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        filteredOffers=offerList;

        TripDetails tripDetails=null;
        // With no destination the widget is called with null; otherwise the date is sent as local
        // date-time to the second, with no zone.
        if(destinationStation!=null){
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            String formattedDate = format.format(journeyDate.getTime());
            tripDetails=new TripDetails(formattedDate,destinationStation.getStationCode(),"TRAIN");
        }
        showHotelWidget(tripDetails);

        // The flight carousel loads only after filteredOffers is set, so it sees the filtered
        // list.
        if(adConfig.isEnabled()){
            loadFlightOfferCarousel();
        }
    }


    private void handleBookingResult(ApiResponse2 result) {
        // Non-success statuses leave bookingDetails and lastCacheFetchTime unchanged.
        switch (result.getStatus()) {
            case SUCCESS:

                try {
                    JSONObject jsonobj = (JSONObject) result.getData();
                    bookingDetails = new PreBookingStatus(jsonobj.getJSONObject("data"));
                    updateAccountVerificationCard();
                    showRecentTransactions();
                    showUpcomingTrips();
                    // Stamped only after the three view refreshes return; an exception in any of
                    // them skips it and the hotel widget.
                    lastCacheFetchTime = System.currentTimeMillis();
                    if(!bookingDetails.getJourneys().isEmpty()){
                        // Only the first journey is used; whichever of the two methods calls
                        // showHotelWidget last decides the trip shown.
                        TripDetails tripDetails = new TripDetails(((JourneyStop) bookingDetails.getJourneys().get(0)).journeyDate,
                                ((JourneyStop) bookingDetails.getJourneys().get(0)).stationCode,"TRAIN");
                        showHotelWidget(tripDetails);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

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
    private SharedPreferences secondaryPrefs;
    private HomeTabConfig homeTabConfig;
    boolean isViewInitialized;
    private ConstraintLayout departDateLayout;
    private TextView searchButton;
    InsuranceUserAction lastInsuranceAction;
    private String lastSearchKey;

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
                // through activityLauncher and the fallback activity below is
                // skipped.
                if (trainSdkManager.openStationSearch(requireContext(), activityLauncher, true, null, null, selectedSourceCode, selectedSourceName)) {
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
                if (trainSdkManager.openStationSearch(requireContext(), activityResultLauncher, false, selectedDestinationCode, selectedDestinationName, null, null)) {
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
                    storeSelectedDate(HomeFragmentV3.this);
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
                    storeSelectedDate(HomeFragmentV3.this);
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
                    storeSelectedDate(HomeFragmentV3.this);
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
                // When exactly one code view is hidden, visibility swaps with the text so the code
                // stays beside its station. If both are visible or both hidden, nothing changes.
                if (sourceCodeText.getVisibility() == View.GONE && destinationCodeText.getVisibility() == View.VISIBLE) {
                    destinationCodeText.setVisibility(View.GONE);
                    sourceCodeText.setVisibility(View.VISIBLE);
                } else if (destinationCodeText.getVisibility() == View.GONE && sourceCodeText.getVisibility() == View.VISIBLE) {
                    destinationCodeText.setVisibility(View.VISIBLE);
                    sourceCodeText.setVisibility(View.GONE);
                }
                // The saved search in the "TrainSearch" preferences is swapped
                // as well. All six values are read before any write, so no value overwrites its
                // partner, and commit writes synchronously before the handler returns.
                SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("TrainSearch", Context.MODE_PRIVATE);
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
                    if (content != null && content.getTg() != null && content.getFcf() != null && !content.getTg().isEmpty() && !content.getFcf().isEmpty()) {
                        MultipleInsuranceBannerLaunchArguments args = new MultipleInsuranceBannerLaunchArguments(InsuranceSource.HomePageForm, new MultipleInsuranceContent(null, content.getTg().get(0), null, content.getFcf().get(0)), MultipleInsuranceBannerDesignType.V2, null);
                        trainSdkManager.showMultipleInsuranceBanner(getChildFragmentManager(), R.id.fl_multipleInsuranceBanner, args);
                        // If the home config disables opt-in, the selection goes to the insurance
                        // manager as not opted, with InsuranceSource.Unknown. Otherwise
                        // showInsuranceBanner runs with the same arguments. Either way,
                        // showMultipleInsuranceBanner has already run for this content update.
                        if (fcfConfig.isOptInDisabled()) {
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
                    boolean fcfOnHome = defaultPreferences.getBoolean("FcfOptedOnHome", false);
                    boolean fcfUnChecked = defaultPreferences.getBoolean("FcfOnHomeUnCheckByUser", false);
                    long fcfOptedOnHomeDate = defaultPreferences.getLong("FcfOptedOnHomeDate", 0);
                    Date lastOptedOn = (fcfOptedOnHomeDate != 0 ? new Date(fcfOptedOnHomeDate) : null);
                    boolean fcfIsOptedOut = fcfConfig.isOptInDisabled();
                    // When config disables opt-in, the saved flag is cleared, and the restore
                    // branch below is skipped because it needs opt-in to be allowed.
                    if (fcfIsOptedOut) {
                        SharedPreferences.Editor editor = defaultPreferences.edit();
                        editor.putBoolean("FcfOptedOnHome", false);
                        editor.apply();
                    }
                    if (fcfOnHome && !fcfIsOptedOut) {
                        SharedPreferences.Editor editor = defaultPreferences.edit();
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
                    trackErrorEvent(HomeFragmentV3.this, "TrainSearchFailed", strMessage);
                    new ConfirmDialog(getContext(), true, () -> {
                        onDialogDismissed();
                    });
                } else if (fromTextView.getText().toString().length() < 1 || fromTextView.getText().toString().equals("............")) {
                    String strMessage2 = getActivity().getResources().getString(R.string.sourcemissing);
                    trackErrorEvent(HomeFragmentV3.this, "TrainSearchFailed", strMessage2);
                    fromTextView.setHintTextColor(ContextCompat.getColor(getContext(), R.color.refund_failed_red));
                    fromCodeTextview.setHintTextColor(ContextCompat.getColor(getContext(), R.color.refund_failed_red));
                    Utils.shakeView(fromTextView, 30, 5);
                    Utils.shakeView(fromCodeTextview, 30, 5);
                } else if (toTextView.getText().toString().length() < 1 || toTextView.getText().toString().equals("............")) {
                    String strMessage3 = getActivity().getResources().getString(R.string.destinationmissing);
                    trackErrorEvent(HomeFragmentV3.this, "TrainSearchFailed", strMessage3);
                    toTextView.setHintTextColor(ContextCompat.getColor(getContext(), R.color.refund_failed_red));
                    toCodeTextview.setHintTextColor(ContextCompat.getColor(getContext(), R.color.refund_failed_red));
                    Utils.shakeView(toTextView, 30, 5);
                    Utils.shakeView(toCodeTextview, 30, 5);
                } else if (fromStnCode.equals(toStnCode)) {
                    String strMessage4 = getActivity().getResources().getString(R.string.sourcedestinationsame);
                    trackErrorEvent(HomeFragmentV3.this, "TrainSearchFailed", strMessage4);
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
                        trackErrorEvent(HomeFragmentV3.this, "TrainSearchFailed", strMessage5);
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
                    boolean consentSelected = checkBox.isChecked();
                    // The search gets a fresh filter, the tag "search_form", and a flag that is
                    // true exactly when return-ticket info was built. Its date string uses the
                    // same English dd-MM-yyyy format as the analytics events.
                    new TrainSearchRunner(trainSdkManager, requireActivity()).search(new SearchQuery(source, destination, fromStnCode, toStnCode, dateFormat1.format(jDate)), new TrainFilterParam(), returnTicketInfo, null, "search_form", null, null, returnTicketInfo != null, 0);
                }
            }
        });
    }

	/*
	 * Drives the train-search home screen. It restores the last searched stations and travel date from
	 * shared preferences, and lays out the header either as the default app bar or as a configured top
	 * banner with an image or a Lottie animation. It also loads a configured web page at most a
	 * limited number of times per day. The free-cancellation (FCF) checkbox is mirrored into insurance
	 * events posted to the trains SDK, and fetchInsuranceOptions asks the SDK for insurance choices
	 * once both stations are known. Views are found through rootView and contentView, so both must
	 * already be inflated before any of these methods run.
	 */
    HomeLayoutConfig bannerConfig2;
    private boolean directToWhatsApp;
    private String cachedAppVersion = shareIsRatedKey;
    // The prompt counters are kept under the key names declared at the top of the class.
    private String lastSourceValue = shareRateCountKey, lastSourceKey = maxCountKey, destinationCity = shareMaxCountKey;

    /**
     * A static bridge that lets an activity-result callback hand the result to the given
     * fragment's handleActivityResult without holding a method reference to it.
     */
    public static void deliverActivityResult(HomeFragmentV3 fragment, ActivityResult result) {
        fragment.handleDestinationStationResult(result);
    }

    /**
     * Builds the grid's adapter from the current stationList and the city-list and login flags.
     * gridView must already be assigned, and the flags are only read at this moment, so changing
     * them later needs a new adapter.
     */
    private void initAdapter() {
        adapter = new HomeCardsAdapter(getActivity(), stationList, isCityListMode, isLoggedIn);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setAdapter(adapter);
    }

    private void onFcfCheckChanged(View view) {
        // The charges note is made INVISIBLE rather than GONE, so it keeps its space and the form
        // below it does not jump when the box is toggled. The analytics event is logged only when
        // the box is checked.
        if (checkBox.isChecked()) {
            rootView.findViewById(R.id.tvFcfChargesApplicable).setVisibility(View.VISIBLE);
            AppController.getInstance().logEvent("HomeFcfChecked", new Bundle(), true);
        } else rootView.findViewById(R.id.tvFcfChargesApplicable).setVisibility(View.INVISIBLE);

        var action = checkBox.isChecked() ?
                LastUserActionOnInsurance.SELECTED :
                LastUserActionOnInsurance.UNSELECTED;

        // Insurance events are posted only when the trains SDK is enabled. Otherwise the checkbox
        // just toggles the note.
        if (trainSdkManager.isSdkEnabled()) {
            InsuranceUserAction insuranceUserAction = new InsuranceUserAction(checkBox.isChecked(),
                    InsuranceSource.HomePageForm,
                    SelectedInsuranceType.FCF,
                    true,
                    action,
                    false,
                    false);
            eventPublisher.post(new TrainsSdkEvent<>(insuranceUserAction));

            // Unchecking FCF also posts a DESELECTED event for FCF_MAX, so an FCF_MAX choice never
            // stays selected without FCF. Checking the box posts only the FCF event.
            if (!checkBox.isChecked()) {
                InsuranceUserAction fcfMaxInsuranceUserAction = new InsuranceUserAction(false,
                        InsuranceSource.HomePageForm,
                        SelectedInsuranceType.FCF_MAX,
                        true,
                        LastUserActionOnInsurance.DESELECTED,
                        false,
                        false);
                eventPublisher.post(new TrainsSdkEvent<>(fcfMaxInsuranceUserAction));
            }
        }
    }

    /**
     * Default header layout, used when no top banner applies. It shows the app bar and message
     * strip, hides both toolbar variants, and pulls the list card up by 30 dp with 25 dp corners
     * so that it overlaps the header. The disabled-banner branch of applyTopBanner undoes that
     * margin and radius.
     */
    private void applyDefaultHomeLayout() {

        ViewCompat.setNestedScrollingEnabled(scrollView,true);

        FrameLayout flDummy = contentView.findViewById(R.id.flDummy);
        flDummy.setVisibility(View.VISIBLE);

        FrameLayout imageFrameLayout = contentView.findViewById(R.id.imageToolBar);
        imageFrameLayout.setVisibility(View.GONE);

        LottieAnimationView lottieToolBar = contentView.findViewById(R.id.lottieToolBar);
        lottieToolBar.setVisibility(View.GONE);

        AppBarLayout homeAppBarLayout = rootView.findViewById(R.id.home_app_bar_layout);
        homeAppBarLayout.setVisibility(View.VISIBLE);

        FrameLayout dynamicMessageStripContainer = rootView.findViewById(R.id.fl_dynamic_message_strip_container);
        dynamicMessageStripContainer.setVisibility(View.VISIBLE);

        CardView cvListContent = rootView.findViewById(R.id.cvListContent);
        ViewGroup.MarginLayoutParams cardLayoutParam = (ViewGroup.MarginLayoutParams) cvListContent.getLayoutParams();
        cardLayoutParam.topMargin = Utils.dpToPx(-30f, requireContext());
        cvListContent.setLayoutParams(cardLayoutParam);
        cvListContent.setRadius(Utils.dpToPx(25.0f,requireContext()));

    }

    /**
     * A null view or an empty configured text leaves whatever text the layout already holds.
     */
    private void setPartnerText(){

        PartnerConfig partnerConfig = PartnerConfig.Companion.fromConfig(AppConfigHolder.getRemoteConfig());
        TextView partnerText = contentView.findViewById(R.id.tvPartnerText);
        if(partnerText != null && !partnerConfig.getPartnerText().isEmpty())
            partnerText.setText(partnerConfig.getPartnerText());

    }


    /**
     * Opens the refund-policy URL from fcfConfig, so fcfConfig must be set before this click can
     * happen.
     */
    private void onFcfInfoClicked(View view) {
        AppController.getInstance().logEvent("HomeFcfInfoClicked", new Bundle(), true);
        Helper.openUrl(fcfConfig.getRefundPolicyUrl(), requireActivity(), true, "Refund Policy", false);
    }


    /**
     * Loads the configured page into the WebView, limited by a daily submit threshold kept in the
     * "HomePage" preferences. Any exception, including a date that fails to parse, is printed and
     * the page is simply not loaded.
     */
    private void loadHomeWebView() {
        try {
            // The threshold is read before any other setup, so if the config lookup throws, none
            // of the WebView settings below are applied.
            long getThresholdValue = WebViewConfigProvider.getSubmitConfig().getSubmitThreshold();

            webView = rootView.findViewById(R.id.webView);
            CookieManager.getInstance().setAcceptCookie(true);
            /***************************JAVASCRIPT ENABLE********************************************************/
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setSupportMultipleWindows(true);
            settings.setDomStorageEnabled(true);
            WebViewHelper helper = new WebViewHelper((AppCompatActivity) this.getActivity(), webView);
            webView.setWebViewClient(helper.getWebViewClient());
            /***************************ADDS SUPPORT FOR GEOLOCATION********************************************************/
            webView.getSettings().setGeolocationDatabasePath(getActivity().getFilesDir().getPath());
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setWebChromeClient(helper.getWebChromeClient());
            /********************************ADDS JAVASCRIPT INTERFACE*****************************************************/
            webView.addJavascriptInterface(helper.getJavascriptInterface(), "HTMLOUT");

            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("HomePage", Context.MODE_PRIVATE);
            // "Today" holds the day of the last counter reset as dd-MM-yyyy. "SubmitCount" is only
            // read and reset here, never incremented.
            String storedCurrentDate = sharedPreferences.getString("Today", "");
            int submittedCount = sharedPreferences.getInt("SubmitCount", 0);
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

            // On the first run, the stored day is set to today. The comparison below then sees the
            // same day and falls to the count check, with a count of 0.
            if (storedCurrentDate.equals("")) {
                storedCurrentDate = simpleDateFormat.format(calendar.getTime());
                sharedPreferences.edit().putString("Today", storedCurrentDate).apply();
            }

            new StringBuilder().append("Stored DATE ").append(storedCurrentDate);

            try {
                boolean currentDateIsLatest;
                Date storedDate = simpleDateFormat.parse(storedCurrentDate);
                String currentDate = simpleDateFormat.format(calendar.getTime());
                // Today is formatted and parsed again so that its time of day is dropped. after()
                // then compares calendar days only, which the stored date already is.
                Date currentDateFormatted = simpleDateFormat.parse(currentDate);
                currentDateIsLatest = currentDateFormatted.after(storedDate);

                // On a new day the counter is reset to 0. The old submittedCount is then stale, so
                // the check becomes threshold > 0, which is the same as 0 < threshold.
                if (currentDateIsLatest) {
                    currentDate = simpleDateFormat.format(calendar.getTime());
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("Today", currentDate);
                    editor.putInt("SubmitCount", 0);
                    editor.apply();
                    new StringBuilder().append("DATE NEW ").append(currentDate);
                    // Load the page only if the threshold value is greater than 0
                    if (getThresholdValue > 0) {
                        // set this variable to first load of page
                        isFirstLoad = true;
                        webView.loadUrl(WebViewConfigProvider.getPageConfig().getPageUrl());
                    } else {
                        new StringBuilder().append("Submit Count ").append(submittedCount).append(" Threshold value ").append(getThresholdValue);
                    }

                } else {
                    // On the same day the page loads while the count is below the threshold. For
                    // example, with a threshold of 3, counts 0 to 2 load the page and 3 does not,
                    // until the next day resets the count.
                    if (submittedCount < getThresholdValue) {
                        // set this variable to first load of page
                        new StringBuilder().append("Submit Count").append(submittedCount);
                        isFirstLoad = true;
                        webView.loadUrl(WebViewConfigProvider.getPageConfig().getPageUrl());
                    } else {
                        new StringBuilder().append("Submit Count ").append(submittedCount).append(" Threshold value ").append(getThresholdValue).append(" exceeded");
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Refills the search form from the "TrainSearch" preferences, which hold the source and
     * destination key, value and type, plus the selected date in epoch milliseconds. Missing keys
     * read as "" or 0.
     */
    private void restoreLastSearch() {
        SharedPreferences prefs = getActivity().getSharedPreferences("TrainSearch", Context.MODE_PRIVATE);
        String sourceKey = prefs.getString("sourceKey", "");
        String sourceValue = prefs.getString("sourceValue", "");
        String sourceType = prefs.getString("sourceType", "");
        String destinationKey = prefs.getString("destinationKey", "");
        String destinationValue = prefs.getString("destinationValue", "");
        String destinationType = prefs.getString("destinationType", "");
        SimpleDateFormat simpleDateFormat;
        try {
            long longDate = prefs.getLong("selectedDate", 0l);
            // Telugu uses the full month name, and every other language uses the short one. For
            // example, the same date renders as "Mon, 05 August" instead of "Mon, 05 Aug".
            if (AppData.selectedLanguage.equals("te"))
                simpleDateFormat = new SimpleDateFormat("EEE, dd MMMM");
            else simpleDateFormat = new SimpleDateFormat("EEE, dd MMM");
            TextView tvDepartDate = contentView.findViewById(R.id.tvDepartDate);
            if (0 != longDate) {
                Date departDate = new Date(longDate);
                Date currDate = Calendar.getInstance().getTime();
                // A saved date that is today or already past is moved up to now, and a future date
                // is kept. For example, a date saved as last Friday shows today's date, while one
                // for next week is kept as is.
                if (currDate.compareTo(departDate) >= 0)
                    journeyDate.setTime(currDate);
                else journeyDate.setTime(departDate);
                tvDepartDate.setText(simpleDateFormat.format(journeyDate.getTime().getTime()));
                this.selectJourneyDate(journeyDate.getTime(), false);
            } else {
                ((RadioButton) contentView.findViewById(R.id.radioTommro)).setChecked(true);
                journeyDate = Calendar.getInstance();
                journeyDate.add(Calendar.DATE, 1);
                tvDepartDate.setText(simpleDateFormat.format(journeyDate.getTime()));
            }
        } catch (Exception ex) { ex.printStackTrace(); }
        // Stations are restored only if at least one type was saved and the two values differ,
        // ignoring case. Identical source and destination are never shown.
        if ((!sourceType.equals("") || !destinationType.equals("")) && !sourceValue.equalsIgnoreCase(destinationValue)) {
            // Station values are taken as the name, a space, then the code. For example, "CITY
            // CENTRAL CCL" gives the code "CCL" from the last word, and the title-cased text
            // before the last space as the name.
            if (sourceType.equalsIgnoreCase("stationName")) {
                sourceKey.split(",");
                String[] arr = sourceValue.split(" ");
                String srcstn = sourceValue.substring(0, sourceValue.lastIndexOf(" "));
                srcstn = Utils.toTitleCase(srcstn).trim();
                String srccode = arr[arr.length - 1].toUpperCase();
                ((TextView) contentView.findViewById(R.id.tvSource)).
                        setText(srcstn);
                ((TextView) contentView.findViewById(R.id.tvSourceCode)).
                        setText(srccode + " - ");
                this.contentView.findViewById(R.id.tvSourceCode)
                        .setVisibility(View.VISIBLE);
                sourceStation = new SearchStation(srccode, srcstn, null, null);

            } else if (sourceType.equalsIgnoreCase("majorStnName")) {
                sourceKey.split(",");
                String[] arr = sourceValue.split(" ");
                String srcstn = sourceValue.substring(0, sourceValue.lastIndexOf(" "));
                srcstn = Utils.toTitleCase(srcstn).trim();
                String srccode = arr[arr.length - 1].toUpperCase();
                ((TextView) contentView.findViewById(R.id.tvSource))
                        .setText(srcstn);
                ((TextView) contentView.findViewById(R.id.tvSourceCode))
                        .setText(srccode + " - ");
                // A major station keeps its code in sourceStation but hides the code label, while
                // a plain station shows it.
                this.contentView.findViewById(R.id.tvSourceCode)
                        .setVisibility(View.GONE);
                sourceStation = new SearchStation(srccode, srcstn, null, null);

            } else {
                // For any other type, only the text before the first comma is shown, and
                // sourceStation is left unchanged.
                String[] values = sourceValue.toString().split(",");
                if (!values[0].isEmpty() && !values[0].equals("")) {
                    ((TextView) contentView.findViewById(R.id.tvSource))
                            .setText(Utils.toTitleCase(values[0]).trim());
                }
            }

            // The destination goes through the same three cases as the source, writing to the
            // destination views and to destinationStation.
            if (destinationType.equalsIgnoreCase("stationName")) {
                destinationKey.split(",");
                String[] arr = destinationValue.split(" ");
                String srcstn = destinationValue.substring(0,
                        destinationValue.lastIndexOf(" "));
                srcstn = Utils.toTitleCase(srcstn).trim();
                String srccode = arr[arr.length - 1].toUpperCase();
                ((TextView) contentView.findViewById(R.id.tvDestination)).
                        setText(srcstn);
                ((TextView) contentView
                        .findViewById(R.id.tvDestinationCode))
                        .setText(srccode + " - ");
                this.contentView
                        .findViewById(R.id.tvDestinationCode)
                        .setVisibility(View.VISIBLE);
                destinationStation = new SearchStation(srccode, srcstn, null, null);
            } else if (destinationType.equalsIgnoreCase("majorStnName")) {
                destinationKey.split(",");
                String[] arr = destinationValue.split(" ");
                String srcstn = destinationValue.substring(0,
                        destinationValue.lastIndexOf(" "));
                srcstn = Utils.toTitleCase(srcstn).trim();
                String srccode = arr[arr.length - 1].toUpperCase();
                ((TextView) contentView.findViewById(R.id.tvDestination)).
                        setText(srcstn);
                ((TextView) contentView
                        .findViewById(R.id.tvDestinationCode))
                        .setText(srccode + " - ");
                this.contentView
                        .findViewById(R.id.tvDestinationCode)
                        .setVisibility(View.GONE);
                destinationStation = new SearchStation(srccode, srcstn, null, null);
            } else {
                // For other types, the destination shows only the first comma-separated part and
                // leaves destinationStation untouched.
                String[] values = destinationValue.split(",");
                if (!values[0].isEmpty() && !values[0].equals("")) {
                    ((TextView) contentView.findViewById(R.id.tvDestination)).setText(Utils.toTitleCase(values[0]).trim());
                }
            }
        }
    }

    /**
     * When the top banner is enabled, the app bar is shown and filled with either a banner image,
     * a local Lottie animation or a remote one. When it is disabled, the list card's top margin
     * and corner radius are reset to 0, undoing applyDefaultHomeLayout.
     */
    private void applyTopBanner() {

        if(animationConfig.isTopBannerEnabled()) {
            ViewCompat.setNestedScrollingEnabled(scrollView,true);

            FrameLayout imageFrameLayout = contentView.findViewById(R.id.imageToolBar);
            imageFrameLayout.setVisibility(View.GONE); // Hide the image
            FrameLayout flDummy = contentView.findViewById(R.id.flDummy);
            flDummy.setVisibility(View.VISIBLE);
            AppBarLayout homeAppBarLayout = rootView.findViewById(R.id.home_app_bar_layout);
            homeAppBarLayout.setVisibility(View.VISIBLE);
            LottieAnimationView animationView = rootView.findViewById(R.id.topBannerLottie);
            ImageView topBanner = rootView.findViewById(R.id.home_top_banner_imageview);

            // The image is requested only when a URL is set and the image flag is on. A local
            // animation below can still hide it again.
            if(!animationConfig.getBannerImageUrl().isEmpty() && animationConfig.isBannerImageEnabled()){
                topBanner.setVisibility(View.VISIBLE);
                GlideImageLoader.getInstance().loadImage(animationConfig.getBannerImageUrl(),topBanner,true,null,new RequestListener() {
                    // Sets the drawable itself and switches the view's height to wrap the image,
                    // so the banner takes the image's own proportions.
                    public boolean showDrawable(Drawable drawable, Object o, Target target, DataSource dataSource, boolean isFirstResource) {
                        topBanner.setImageDrawable(drawable);
                        ViewGroup.LayoutParams layoutParams = topBanner.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        topBanner.setLayoutParams(layoutParams);
                        topBanner.requestLayout();
                        return true;
                    }
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // Returning true tells Glide the listener has handled the result, so Glide
                        // does not set the resource on the target itself. That is why showDrawable
                        // sets it.
                        return showDrawable((Drawable) resource,model, target,dataSource,isFirstResource);
                    }

                    // Returning true here also stops Glide's own failure handling, so a failed
                    // load leaves the view visible but without the banner image.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return true;
                    }
                });
            }



            String animationName = animationConfig.getAnimationFileName();
            String animationData = AnimationFileReader.INSTANCE.readAnimationJson(requireActivity(), animationName);

            // A local animation is used only when it is enabled and its JSON was actually read. A
            // missing or empty file falls through to the remote check.
            if (animationConfig.isLocalAnimation() && Utils.isNotEmpty(animationData)) {
                // Local Animation
                animationView.setAnimationFromJson(animationData, animationConfig.getAnimationFileName());
                animationView.playAnimation();
                animationView.setRepeatCount(LottieDrawable.INFINITE);

                // The INFINITE count set just above is replaced here. The final count is INFINITE
                // only when isInfiniteRepeat is true, and otherwise the configured repeat count.
                if(animationConfig.isInfiniteRepeat())
                    animationView.setRepeatCount(LottieDrawable.INFINITE);
                else animationView.setRepeatCount(animationConfig.getRepeatCount());

                animationView.setVisibility(View.VISIBLE);
                // The animation takes the banner's place, so the image view is hidden even if a
                // load for it was started above.
                topBanner.setVisibility(View.GONE);

            }else if(animationConfig.isRemoteAnimation()) {
                // Animation from URL
                LottieCompositionFactory.fromUrl(requireContext(),animationConfig.getAnimationUrl())
                        .addListener(composition -> playLottieAnimation(animationView, topBanner, composition))
                        .addFailureListener(error -> logError(error));
            }

        }else {
            CardView cvListContent  = rootView.findViewById(R.id.cvListContent);
            ViewGroup.MarginLayoutParams cardLayoutParam = (ViewGroup.MarginLayoutParams) cvListContent.getLayoutParams();
            cardLayoutParam.topMargin = 0;
            cvListContent.setLayoutParams(cardLayoutParam);
            cvListContent.setRadius(0.0f);
        }

    }


    /**
     * A logged-in user gets the resume popup, with the booking passed as the "ResumableBooking"
     * extra. Anyone else gets a login prompt whose callback does nothing.
     */
    private void onResumeBookingClick(ResumableBooking resumableBooking, BookingUiInfo uiInfo, View view) {
        if (Helper.isUserLoggedIn(requireActivity())) {

            // Logging failures are caught separately, so the popup still opens if building the
            // event fails.
            try {
                Bundle bundle = new Bundle();
                bundle.putString("PreBookingId", resumableBooking.getPreBookingId());
                bundle.putString("UiType", uiInfo.getUiType());
                AppController.getInstance().logEvent("ResumeBookingHomeCardResumeClick", bundle, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(requireActivity(), ResumeBookingPopUpActivity.class);
            intent.putExtra("ResumableBooking", resumableBooking);
            startActivity(intent);
        } else new LoginPromptDialog(requireActivity(), true, HomeFragmentV3::doNothing);
    }

    /**
     * Records the booking as deleted under "DeletedResumeBookings" in the "PendingTransactions"
     * preferences. The value is a JSON object that maps its pre-booking id to true, and the
     * overlay is hidden afterwards.
     */
    private void onResumeBookingDeleted(ResumableBooking resumableBooking, BookingUiInfo uiInfo, DialogInterface dialogInterface, int whichBtn) {

        try {
            SharedPreferences pSharedPref = requireActivity().getSharedPreferences("PendingTransactions", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pSharedPref.edit();
            JSONObject dataObj = new JSONObject();
            dataObj.put(resumableBooking.getPreBookingId(), true);
            editor.putString("DeletedResumeBookings", dataObj.toString());
            editor.apply();
            hideOverlay();

            try {
                Bundle bundle = new Bundle();
                bundle.putString("PreBookingId", resumableBooking.getPreBookingId());
                bundle.putString("UiType", uiInfo.getUiType());
                AppController.getInstance().logEvent("ResumeBookingHomeCardDeleted", bundle, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside both try blocks, so the dialog is dismissed even when saving or logging fails.
        dialogInterface.dismiss();
    }

    /**
     * Chooses between the image toolbar and the Lottie toolbar. The Lottie toolbar is used only
     * when no top banner is enabled, the home animation is enabled and its JSON is non-empty;
     * every other case shows the image toolbar.
     */
    private void setupToolBarAnimation(){

        try {
            HomeAnimConfigManager homeAnimManager = new HomeAnimConfigManager();

            FrameLayout imageToolBar = contentView.findViewById(R.id.imageToolBar);
            LottieAnimationView lottieToolBar = contentView.findViewById(R.id.lottieToolBar);
            String animationData = AnimationFileReader.INSTANCE.readAnimationJson(requireActivity(), homeAnimManager.getAnimationFileName());
            if(!animationConfig.isTopBannerEnabled()) {

                if (homeAnimManager.isAnimationEnabled() && Utils.isNotEmpty(animationData)) {

                    // If the configured colour string cannot be parsed, the exception skips the
                    // rest of this branch. Both toolbars then keep their earlier visibility.
                    lottieToolBar.setBackgroundColor(Color.parseColor(homeAnimManager.getBackgroundColor()));
                    lottieToolBar.setAnimationFromJson(animationData,
                            homeAnimManager.getAnimationFileName()
                    );
                    // A repeat count of 0 plays the animation once.
                    lottieToolBar.setRepeatCount(0);
                    lottieToolBar.setVisibility(View.VISIBLE);
                    imageToolBar.setVisibility(View.GONE);

                    // A click handler is attached only when the config enables clicks.
                    if (homeAnimManager.isClickEnabled()) lottieToolBar.setOnClickListener(v -> handleHomeAnimAction(homeAnimManager, v));
                    lottieToolBar.playAnimation();
                } else {
                    imageToolBar.setVisibility(View.VISIBLE); // Show the image
                }
            }else {
                imageToolBar.setVisibility(View.VISIBLE); // Show the image
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }

    }

    /**
     * The no-op callback given to LoginPromptDialog when a logged-out user taps resume.
     */
    private static void doNothing() {
    }

    /**
     * Asks the SDK asynchronously which insurance the user opted for on this route. The result is
     * handed to onMultipleInsuranceBanner together with the launch arguments, and nothing is
     * requested while either station is unknown.
     */
    private void fetchInsuranceOptions(MultipleInsuranceBannerLaunchArguments launchArguments) {
        // Only fetch insurance if both stations are selected
        if (sourceStation != null && destinationStation != null) {
            trainSdkManager.getInsuranceService().getInsuranceOptedForOnwardsJourneyAsync(
                    sourceStation.getStationCode(),
                    destinationStation.getStationCode(),
                    insuranceUserAction -> onMultipleInsuranceBanner(this, launchArguments, insuranceUserAction)
            );
        }
    }

	/*
	 * Runs the main home screen: it shows promotional flight and referral pop-ups built from banner
	 * images that Glide loads, shows or hides the FCF opt-in and IRCTC utility cards based on remote
	 * config and server replies, and keeps return-ticket and recent-station history in
	 * SharedPreferences. Most methods look up views through rootView, so they must run after the
	 * layout is inflated and rootView is assigned. The static mainActivity supplies the context for
	 * dialogs and station history, and config fields such as serviceConfig, offersConfig and
	 * animationConfig must be filled before the methods that read them. Insurance consent is written
	 * to preferences first and then mirrored on the consent checkbox on the UI thread.
	 */
    SearchScreenInfo homeConfig;
    private long lastAdsTime;
    boolean isDialogOpen;
    private String screenName;
    private String fromStationCode;
    private String toStationCode;
    private int loadCount;

    /**
     * Loads the banner into the hidden ivDummyFlightBanner view only to obtain its bitmap. The
     * FlightOfferDialog is built and shown only after Glide reports success. After the dialog
     * shows, true is stored in the session preferences under bookFlightShownKey. Every
     * step is wrapped in try blocks, so a failed load or a bad resource leaves the screen
     * unchanged and only prints a stack trace.
     */
    private void showFlightBanner(String bannerUrl) {

        try {
            AppCompatImageView banner = rootView.findViewById(R.id.ivDummyFlightBanner);
            GlideImageLoader.getInstance().loadImage(
                    bannerUrl,
                    banner,
                    false,
                    null,
                    new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(
                                GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide run its normal failure handling on the
                            // target. No dialog is shown and no preference is written when loading
                            // fails.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(
                                Drawable resource,
                                Object model,
                                Target<Drawable> target,
                                DataSource dataSource,
                                boolean isFirstResource) {
                            try {
                                banner.invalidate();

                                // The cast assumes a BitmapDrawable. Any other drawable type
                                // throws ClassCastException, which the surrounding catch absorbs,
                                // so neither the dialog nor the session flag is produced.
                                Bitmap drawableToBitmap = ((BitmapDrawable) resource).getBitmap();

                                // Skips the dialog while the host activity is finishing.
                                // requireActivity throws IllegalStateException if the fragment is
                                // detached when the image arrives, and the outer catch handles
                                // that.
                                if (!HomeFragmentV3.this.requireActivity().isFinishing()) {
                                    // The dummy view is hidden because the image is about to be
                                    // shown inside the dialog instead.
                                    banner.setVisibility(View.GONE);
                                    new FlightOfferDialog
                                            .Builder(
                                                    HomeFragmentV3.mainActivity
                                            )
                                            .setBannerBitmap(drawableToBitmap)
                                            .setListener(
                                                    new FlightOfferDialog
                                                            .Listener() {
                                                        @Override
                                                        public void onBookClicked(FlightOfferDialog dialog) {
                                                            try {
                                                                HomeMenuConfig homeMenuConfig =
                                                                        HomeMenuConfig.Companion.getInstance(
                                                                                AppConfigHolder.getConfig());

                                                                // When the feature flag is on, the native flights
                                                                // home is opened. Otherwise the config's redirect
                                                                // URL is opened, and the trailing true is passed
                                                                // through to Helper.openUrl unchanged.
                                                                if (FeatureFlags.getInstance().isEnabled()) {
                                                                    Helper.openFlightsHome(
                                                                            HomeFragmentV3.mainActivity);
                                                                } else {
                                                                    Helper.openUrl(
                                                                            homeMenuConfig.getRedirectUrl(),
                                                                            HomeFragmentV3.mainActivity,
                                                                            "",
                                                                            true);
                                                                }

                                                                // The config action is applied only when its value
                                                                // is non-empty, after navigation has already been
                                                                // started.
                                                                if (!homeMenuConfig.getActionValue().isEmpty()) {
                                                                    openActivityByName(
                                                                            homeMenuConfig.getActionValue());
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            // Logging has its own try block, so a failure in
                                                            // navigation or config lookup still records the
                                                            // click, and the dialog is still dismissed below.
                                                            try {
                                                                Bundle firebaseAnalyticsBundle =
                                                                        new Bundle();
                                                                AppController.getInstance()
                                                                        .logEvent(
                                                                                "BookFlightDialogButtonClicked",
                                                                                firebaseAnalyticsBundle,
                                                                                false);
                                                            } catch (Exception ignored) {
                                                            }

                                                            // Always reached, because both blocks above swallow
                                                            // their exceptions, so the dialog closes even when
                                                            // navigation fails.
                                                            dialog.dismiss();
                                                        }

                                                        @Override
                                                        public void onDismissClicked(FlightOfferDialog dialog) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                            .show();
                                    try {
                                        Bundle firebaseAnalyticsBundle1 = new Bundle();
                                        AppController.getInstance()
                                                .logEvent(
                                                        "BookFlightPopupDisplayed",
                                                        firebaseAnalyticsBundle1,
                                                        false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Records that the pop-up was displayed by writing true under
                                    // bookFlightShownKey. apply() writes asynchronously,
                                    // so the write does not block the Glide callback thread.
                                    SharedPreferences.Editor editor2 = bookFlightPreferences.edit();
                                    editor2.putBoolean(
                                            bookFlightShownKey,
                                            true);
                                    editor2.apply();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the user's FCF opt-in status only when serviceConfig enables both the
     * service and auto opt-in. The reply arrives later through the callback, which changes the
     * cl_fcfOption card only when the response reports Success. A user who has already opted in
     * gets the card hidden and an analytics event. Anyone else sees it only when no refresh is
     * pending and the home config enables the FCF option. A null serviceConfig or a missing
     * context throws inside the outer try, and the call is silently skipped.
     */
    private void checkFcfOptIn() {

        try {
            if (serviceConfig.isEnabled() && serviceConfig.isAutoOptInEnabled()) {

                FcfAutoOptInHelper.fetchOptInStatus(Settings.getUserId(requireContext()), new FcfAutoOptInHelper.Callback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            if (response != null) {
                                // getBoolean throws JSONException when "Success" is absent. The
                                // catch below then leaves the card as it was, whereas a missing
                                // "FcfOpted" just defaults to false.
                                if (response.getBoolean("Success")) {
                                    if (response.optBoolean("FcfOpted", false)) {
                                        rootView.findViewById(R.id.cl_fcfOption).setVisibility(View.GONE);
                                        try {
                                            Bundle b = new Bundle();
                                            b.putString("screen", "HOME");
                                            AppController.getInstance().logEvent("FutureFcfOptInTrueFromServer", b, false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // A pending refresh suppresses showing the card, even when
                                        // the config would allow it.
                                        if (!isPendingRefresh && fcfConfig.isFcfOptionEnabled()) {
                                            rootView.findViewById(R.id.cl_fcfOption).setVisibility(View.VISIBLE);
                                        }
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        try {
                            Bundle b = new Bundle();
                            b.putString("screen", "HOME");
                            b.putString("error", e.getMessage());
                            AppController.getInstance().logEvent("FutureFcfOptInGetFailed", b, false);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * No-op handler for the Cancel button. AlertDialog closes itself when one of its buttons is
     * pressed, so nothing else is needed here.
     */
    private static void onDialogCancel(DialogInterface dialog, int which) {
    }


    /**
     * Shows the IRCTC utility card and wires its click to openIrctcUtility only when the config is
     * both enabled and set to show on home. Otherwise the card is GONE, so a disabled config also
     * hides a card that an earlier call made visible.
     */
    private void setupIrctcUtility() {
        try {
            View card = rootView.findViewById(R.id.cardIrctcUtility);
            IrctcAccountUtilityConfig config = IrctcAccountUtilityConfig.Companion.getInstance(AppConfigHolder.getConfig());

            if (config.isEnabled() && config.isShowOnHome()) {
                card.setVisibility(View.VISIBLE);
                card.setOnClickListener(v -> {
                    openIrctcUtility(v);
                });
            } else {
                card.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static bridge that takes the fragment explicitly and forwards the station-picker
     * ActivityResult to handleSourceStationResult.
     */
    public static void onSourceStationResult(HomeFragmentV3 fragmentV3, ActivityResult it) {
        fragmentV3.handleSourceStationResult(it);
    }

    /**
     * Does nothing when there is no network. Otherwise it builds a ProSubscriptionDetailsReq from
     * the stored user id and access token, both read with DortarixCoreLib's application context,
     * plus the plan type and source from offersConfig. It only triggers the ViewModel fetch and
     * returns nothing itself.
     */
    private void requestProSubscription() {
        if (Helper.isNetworkAvailable(getActivity())) {
            String uid = com.bradevik.lite.helpers.Settings.getUserId(DortarixCoreLib.getApplicationContext());
            String accessToken = Settings.getAccessToken(DortarixCoreLib.getApplicationContext());

            com.bradevik.lite.ctpro.model.ProSubscriptionDetailsReq request = new com.bradevik.lite.ctpro.model.ProSubscriptionDetailsReq(uid, accessToken, offersConfig.getPlanType(), offersConfig.getPlanSource());

            homeViewModel.fetchProSubscriptionDetails(request);
        }
    }

    /**
     * Asks for confirmation before deleting a resumable booking. The dialog cannot be cancelled by
     * tapping outside it, so the user must pick Delete, which calls onResumeBookingDeleted with
     * the booking and its UI info, or Cancel, which does nothing.
     */
    private void confirmBookingDelete(ResumableBooking b, BookingUiInfo uiInfo, View view) {
        try {
            new AlertDialog
                    .Builder(requireActivity())
                    .setTitle(getString(R.string.confirmation))
                    .setMessage(R.string.delete_warning)
                    .setCancelable(false)
                    .setPositiveButton(
                            R.string.delete,
                            (dialog, which) -> onResumeBookingDeleted(b, uiInfo, dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> onDialogCancel(dialog, which))
                    .show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the stored return tickets for one whose key starts with "FromCode#ToCode" and turns a
     * match into launch extras, while pruning expired tickets from storage. Each key's third '#'
     * segment is the first ticket's journey date. For a key "SRC#DST#D", split gives index 2 =
     * "D", which becomes FirstTicketDOJ. When several keys match, the last one iterated overwrites
     * the earlier extras.
     */
    private Bundle getReturnTicketBundle(String FromCode, String ToCode) {
        Bundle bundle = new Bundle();
        // Set first so callers always find the key: it stays false on every path that finds no
        // usable match, including any thrown exception.
        bundle.putBoolean("isReturnTicket", false);

        try {
            SharedPreferences updateTicket = getActivity().getSharedPreferences("ReturnTickets", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = updateTicket.edit();

            JSONObject journeyTicket = new JSONObject();
            JSONObject updatedJourneyTicket = new JSONObject();

            // An empty or missing preference makes new JSONObject("") throw JSONException. The
            // outer catch then returns the default bundle and writes nothing back.
            JSONObject journeyTicketObj = new JSONObject(updateTicket.getString("ReturnTicketObject", ""));
            // A second, independent parse of the same string. Expired keys are removed from this
            // copy while the first object's key iterator is walked, so the object being iterated
            // is never modified.
            JSONObject updatedJourneyTicketObj = new JSONObject(updateTicket.getString("ReturnTicketObject", ""));
            new StringBuilder().append("ReturnTicketObject ->").append(journeyTicketObj.toString());
            Iterator<String> ticketKeys = journeyTicketObj.keys();
            SimpleDateFormat server = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

            while (ticketKeys.hasNext()) {
                String keyStr = ticketKeys.next();
                JSONObject jsonObject = journeyTicketObj.getJSONObject(keyStr);

                //Checking Ticket Expiry Date

                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
                try {
                    // Expiry strings must match "dd-MM-yyyy HH:mm". An entry that fails to parse
                    // is caught per entry below and stays in storage untouched.
                    Date date1 = df.parse(jsonObject.getString("ExpireDateTime"));
                    Calendar calendar = Calendar.getInstance();
                    String formattedDate = df.format(calendar.getTime());
                    // The current time is formatted and re-parsed to drop seconds, so both sides
                    // compare at minute precision. At 10:30:45, now becomes 10:30, and a ticket
                    // expiring at 10:30 is not before it and is kept.
                    Date date2 = df.parse(formattedDate);
                    // Strict comparison: only tickets whose expiry minute is already past are
                    // pruned. Expired tickets are never offered as matches, even when their key
                    // fits.
                    if (date1.before(date2)) {
                        updatedJourneyTicketObj.remove(keyStr);
                        new StringBuilder().append("RemovedKey ->").append(keyStr);
                    } else if (keyStr.startsWith(FromCode + "#" + ToCode)) {

                        // This is the first extra written for a match. A key with fewer than three
                        // '#' segments throws ArrayIndexOutOfBoundsException before isReturnTicket
                        // is set, so that entry is simply skipped.
                        bundle.putString("FirstTicketDOJ", keyStr.split("#")[2]);
                        bundle.putBoolean("isReturnTicket", true);
                        bundle.putBoolean("ReturnTicketAutoFlow", false);
                        bundle.putString("ReturnTicketTrainNum", jsonObject.getString("trainNo"));
                        bundle.putString("ReturnTicketTrainName", jsonObject.getString("trainName"));
                        bundle.putString("ReturnTicketData", jsonObject.toString());

                    }
                } catch (Exception e) {
                    // A per-entry catch, so one malformed ticket (a bad date, or a missing trainNo
                    // or trainName) does not stop the scan of the others.
                    e.printStackTrace();
                }
            }
            // Persists the pruned copy, so expired tickets disappear from storage even when no
            // ticket matched the route.
            edit.putString("ReturnTicketObject", updatedJourneyTicketObj.toString());
            new StringBuilder().append("UpdatedTicketObject ->").append(updatedJourneyTicketObj.toString());
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bundle;
    }

    /**
     * Swaps the static logo for the Lottie animation once its composition has loaded.
     * animationConfig must already be set, or the repeat lookup throws NullPointerException, and
     * nothing here catches it.
     */
    private void playLottieAnimation(LottieAnimationView lottieAnimationView, ImageView homelogoimageview, LottieComposition b) {
        lottieAnimationView.setComposition(b);
        lottieAnimationView.playAnimation();
        lottieAnimationView.setRepeatCount(-1);

        // In Lottie a repeat count of -1 means repeat forever. Otherwise the configured count
        // applies, and this choice overrides the -1 set just above.
        if (animationConfig.isInfiniteRepeat()){
            lottieAnimationView.setRepeatCount(-1);
        }else {
            lottieAnimationView.setRepeatCount(animationConfig.getRepeatCount());
        }

        lottieAnimationView.setVisibility(View.VISIBLE);
        homelogoimageview.setVisibility(View.GONE);
    }

    /**
     * Follows the same load-then-dialog pattern as showFlightBanner and reuses the same hidden
     * ivDummyFlightBanner view, but shows a ReferralShareDialog. After showing it, an integer in
     * the home preferences keyed by destinationCity is increased by shareInterval, using
     * shareInterval as the default when the key is absent. If shareInterval is 3 and nothing is
     * stored, the result is 3 + 3 = 6.
     */
    private void showReferralBanner(String bannerUrl) {
        try {
            AppCompatImageView banner = rootView.findViewById(R.id.ivDummyFlightBanner);
            GlideImageLoader.getInstance().loadImage(
                    bannerUrl,
                    banner,
                    false,
                    null,
                    new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(
                                GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(
                                Drawable resource,
                                Object model,
                                Target<Drawable> target,
                                DataSource dataSource,
                                boolean isFirstResource) {
                            try {
                                banner.invalidate();

                                Bitmap drawableToBitmap = ((BitmapDrawable) resource).getBitmap();

                                if (!HomeFragmentV3.this.requireActivity().isFinishing()) {
                                    banner.setVisibility(View.GONE);
                                    new ReferralShareDialog.Builder(
                                                    HomeFragmentV3.mainActivity)
                                            .setBannerBitmap(drawableToBitmap)
                                            .setListener(
                                                    new ReferralShareDialog.Listener() {
                                                        @Override
                                                        public void onShareClicked(ReferralShareDialog dialog) {
                                                            // Without a network, the user sees the no-internet
                                                            // message and the dialog closes without sharing or
                                                            // logging.
                                                            if (!Helper.isNetworkAvailable(HomeFragmentV3.this.getContext())) {
                                                                Helper.showNoInternetMessage(HomeFragmentV3.this.getContext());
                                                                dialog.dismiss();
                                                                return;
                                                            }
                                                            try {
                                                                Bitmap drawableToBitmapShareable = createShareAppBannerBitmap();
                                                                Uri fileProvider = Helper.getImageUri(
                                                                        HomeFragmentV3.this.getContext(),
                                                                        drawableToBitmapShareable);
                                                                String shareText =
                                                                        homeLayoutConfig.getShareText();
                                                                String sharingUrl =
                                                                        homeLayoutConfig.getShareUrl();
                                                                String referralCode =
                                                                        PreferenceManager.getDefaultSharedPreferences(
                                                                                        mainActivity)
                                                                                .getString(
                                                                                        "uniqueReferralCode", "");

                                                                // With no stored referral code, the config's plain
                                                                // share URL and text go out with the image.
                                                                // Otherwise a deep-link URL carrying the code is
                                                                // built.
                                                                if (referralCode.isEmpty()) {
                                                                    Helper.shareImage(HomeFragmentV3.this.getContext(), fileProvider, sharingUrl, shareText);
                                                                } else {
                                                                    String deeplink =
                                                                            "promoReferral?referralCode="
                                                                                    + referralCode;
                                                                    String distributionDeeplink =
                                                                            "promoReferral?referralCode="
                                                                                    + referralCode
                                                                                    + "&smtype=3";

                                                                    // URLEncoder escapes the deep links, so their '?',
                                                                    // '=' and '&' cannot break the outer query. For code
                                                                    // R1 the result is
                                                                    // U?_dl=promoReferral%3FreferralCode%3DR1&_ddl=promoReferral%3FreferralCode%3DR1%26smtype%3D3,
                                                                    // where U is the share URL.
                                                                    String wideCardURL =
                                                                            sharingUrl
                                                                                    + "?_dl="
                                                                                    + URLEncoder.encode(
                                                                                            deeplink,
                                                                                            "UTF-8")
                                                                                    + "&_ddl="
                                                                                    + URLEncoder.encode(
                                                                                            distributionDeeplink,
                                                                                            "UTF-8");
                                                                    // The share text and URL are joined with no
                                                                    // separator, so any spacing must come from the
                                                                    // configured share text.
                                                                    String finalShareLink =
                                                                            shareText + wideCardURL;
                                                                    Helper.shareImageWithText(
                                                                            HomeFragmentV3.this.getContext(),
                                                                            fileProvider,
                                                                            finalShareLink,
                                                                            true);
                                                                }
                                                            } catch (Exception e) {
                                                                // When building or sharing the image fails, the
                                                                // dialog closes and the method returns early, so the
                                                                // share analytics event is never logged for that
                                                                // attempt.
                                                                e.printStackTrace();
                                                                dialog.dismiss();
                                                                return;
                                                            }
                                                            try {
                                                                Bundle firebaseAnalyticsBundle =
                                                                        new Bundle();
                                                                // The event name comes from the home layout config,
                                                                // so each referral campaign can report under its own
                                                                // name.
                                                                AppController.getInstance()
                                                                        .logEvent(
                                                                                homeLayoutConfig.getShareEventName(),
                                                                                firebaseAnalyticsBundle,
                                                                                false);
                                                            } catch (Exception ignored) {
                                                            }
                                                            dialog.dismiss();
                                                        }

                                                        @Override
                                                        public void onCancelClicked(ReferralShareDialog dialog) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                            .show();
                                    int numberOfTimeDialogShown = appPreferences.getInt(
                                            destinationCity,
                                            shareInterval);
                                    SharedPreferences.Editor editor = appPreferences.edit();
                                    editor.putInt(
                                            destinationCity,
                                            numberOfTimeDialogShown
                                                    + shareInterval);
                                    editor.apply();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the most recent PNR from the local database and, if one exists, opens
     * RatingTrainActivity with its train, station, date and PNR details under the extra keys
     * shown. With no stored PNR nothing happens. Any database or launch error is caught and only
     * printed.
     */
    private void showRatingPrompt() {

        try {
            PnrDbHelper pnrDB = new PnrDbHelper(getActivity());
                        PnrResponse pnrResponse = pnrDB.getLatestPnr();


            // Closing before reading the fields is fine, because the values live on the returned
            // PnrResponse object, not on an open cursor.
            pnrDB.close();
                if (pnrResponse != null) {
                    String pnr = pnrResponse.pnr;
                    String trainno = pnrResponse.trainNo;
                    String to = pnrResponse.to;
                    String from = pnrResponse.from;
                    String trname = pnrResponse.trainName;
                    String doj = pnrResponse.doj;

                    Intent intent = new Intent(getActivity(), RatingTrainActivity.class);
                    intent.putExtra("trainno", trainno);
                    intent.putExtra("pnr1", pnr);
                    intent.putExtra("to1", to);
                    intent.putExtra("from1", from);
                    intent.putExtra("doj1", doj);
                    intent.putExtra("trname", trname);
                    intent.putExtra("title", "Please Rate your Previous Trip");

                    startActivity(intent);
                }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints the throwable's stack trace and nothing else.
     */
    private static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Keeps the station-search history as a most-recent-first map of at most six entries, keyed by
     * item.value and stored as Gson JSON under RecentHashString in the TrainSearch preferences.
     * The new item is placed first, and the previous entries follow in their old order minus any
     * duplicate. With stored [A,B,C,D,E,F], saving G gives [G,A,B,C,D,E] and F is dropped. Saving
     * C gives [C,A,B,D,E,F].
     */
    private void saveRecentStation(StationCityListItem item) {

        JSONObject jObj = new JSONObject();
        // A failed put leaves a partial JSON object, which is still saved below, because the
        // storage step is in a separate try.
        try {
            jObj.put("key", item.key);
            jObj.put("value", item.value);
            jObj.put("type", item.type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LinkedHashMap<String, String> tempHashMap;
            SharedPreferences updateStationHistory = mainActivity.getSharedPreferences(
                    "TrainSearch", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String recentHashString =
                    updateStationHistory.getString("RecentHashString", null);
            if (recentHashString != null) {
                // The TypeToken keeps the generic type at runtime, so Gson rebuilds an
                // order-preserving LinkedHashMap of strings instead of guessing the map type.
                Type type = new TypeToken<LinkedHashMap<String, String>>(){}.getType();
                tempHashMap = gson.fromJson(recentHashString, type);
            } else {
                tempHashMap = new LinkedHashMap<>();
            }
            // This shallow copy holds the old order while the original is cleared and refilled
            // with the new item first. Without it, clear() would lose the history.
            LinkedHashMap<String, String> clonedHashMap = (LinkedHashMap) tempHashMap.clone();
            tempHashMap.clear();
            if (clonedHashMap.containsKey(item.value)) {
                clonedHashMap.remove(item.value);
            }
            tempHashMap.put(item.value, jObj.toString());
            tempHashMap.putAll(clonedHashMap);
            // Keep at most six recent stations, dropping the oldest entry
            if (tempHashMap.size() > 6) {
                // At most one entry is added per call, so removing the single last entry is enough
                // to bring the size back to six.
                Set<Map.Entry<String, String>> entrySetHashmap = tempHashMap.entrySet();
                List<Map.Entry<String, String>> entryList = new ArrayList<>(entrySetHashmap);
                tempHashMap.remove(entryList.get(entryList.size() - 1).getKey());
            }
            String history = gson.toJson(tempHashMap);
            SharedPreferences.Editor edit = updateStationHistory.edit();
            edit.putString("RecentHashString", history);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static bridge returning kotlin.Unit so Kotlin callers can use it as a function value. It
     * forwards the launch arguments and the user action to showMultipleInsuranceBanner.
     */
    public static kotlin.Unit onMultipleInsuranceBanner(HomeFragmentV3 homeFragmentV3, MultipleInsuranceBannerLaunchArguments multipleInsuranceBannerLaunchArguments, InsuranceUserAction insuranceUserAction) {
        return homeFragmentV3.showMultipleInsuranceBanner(multipleInsuranceBannerLaunchArguments,insuranceUserAction);
    }

    /**
     * Runs the action configured for a tap on the home animation: open a web URL with the config's
     * title, mode and extra params, open a PWA, or start an activity by name. Any other action
     * type does nothing. The analytics event is logged whenever an event name is configured,
     * whichever branch ran.
     */
    private void handleHomeAnimAction(HomeAnimConfigManager animConfig, View view) {

        switch (animConfig.getActionType()) {
            case OpenWeb:
                Helper.openWebUrl(animConfig.getActionTarget(), requireContext(), animConfig.getPageTitle(), animConfig.getWebViewMode(), animConfig.getExtraParams());
                break;

            case OpenPwa:
                PwaLauncher.getInstance().open(animConfig.getActionTarget(), requireContext());
                break;

            case RedirectToActivity:
                openActivityByName(animConfig.getActionTarget());
                break;

            default:
                // Do nothing
                break;
        }

        // Track analytics event if configured
        if (!animConfig.getEventName().isEmpty()) {
            AppController.getInstance()
                    .logEvent(animConfig.getEventName(), new Bundle(), true);
        }
    }

    /**
     * Shows the pro logo only for ACTIVE or RESUBSCRIBED subscriptions. Every other state,
     * including null, falls back to the standard company logo, because == comparison never throws
     * on null.
     */
    private void updateProLogo(SubscriptionState g) {
        try {
            ImageView homelogo = rootView.findViewById(R.id.imgLogo);

            if (g == com.bradevik.lite.ctpro.model.SubscriptionState.ACTIVE || g == com.bradevik.lite.ctpro.model.SubscriptionState.RESUBSCRIBED) {
                homelogo.setImageResource(R.drawable.ic_ct_pro);
            } else {
                homelogo.setImageResource(R.drawable.company_name_logo);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the HOME offers fetch in the fragment's lifecycle scope, then observes results with
     * the view lifecycle owner. Each emission is passed to handleDynamicOffersFrom together with
     * the given runnable. getViewLifecycleOwner throws IllegalStateException when the view does
     * not exist, and nothing here catches it, so this must run while the view exists.
     */
    private void observeDynamicOffers(Runnable x) {

        DynamicOffersFeature feature = this.dynamicOffersFeature;
        feature.fetchOffers(FragmentExtensions.getLifecycleScope(this),
                DynamicOffersPage.HOME);

        this.dynamicOffersFeature.observeOffers(getViewLifecycleOwner(), DynamicOffersPage.HOME, o -> handleDynamicOffers(x, o));
    }

    private static void emptyAction() {
    }

    /**
     * Records an insurance choice from the home screen. The value optedIn fills both selection fields
     * and picks SELECTED or UNSELECTED as the last action, and the two trailing flags are always
     * false. The preference is saved before the UI changes. If requireActivity fails because the
     * fragment is detached, the catch skips both steps.
     */
    private void updateInsuranceSelection(boolean optedIn, InsuranceSource homeSource, SelectedInsuranceType bookingFlow) {
        try {
            InsuranceUserAction insuranceUserAction = new InsuranceUserAction(optedIn, homeSource, bookingFlow, optedIn, optedIn ? LastUserActionOnInsurance.SELECTED : LastUserActionOnInsurance.UNSELECTED, false , false);

            //Save to preferences
            InsurancePreferenceHelper.INSTANCE.saveInsurancePreference(requireActivity(), insuranceUserAction);

            //Now run UI change on main thread
            requireActivity().runOnUiThread(new Runnable() {
                // runOnUiThread runs this immediately when already on the main thread and posts it
                // otherwise, so callers from background threads can still update the checkbox.
                @Override
                public void run() {
                    if (optedIn) {
                        checkBox.setChecked(true);
                        rootView.findViewById(R.id.tvFcfChargesApplicable).setVisibility(View.VISIBLE);
                    } else {
                        checkBox.setChecked(false);
                        // INVISIBLE rather than GONE keeps the charges text's space in the layout,
                        // so nearby views do not shift when consent is toggled.
                        rootView.findViewById(R.id.tvFcfChargesApplicable).setVisibility(View.INVISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

    public boolean hasDeepLink;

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
        } else new ConfirmDialog(getContext(), true, HomeFragmentV3::onNetworkRetry);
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
                if (offer == null || headerHelper == null) {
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
                headerHelper.showFlightOffers(offer);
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
                    fusedLocationClient.getLastLocation()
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


    /**
     * Rebuilds the upcoming-journey cards from bookingDetails. It clears old cards, sorts the
     * journeys by date, drops inactive, cancelled and past ones, inflates a card for each
     * remaining journey, and then sets the layout's visibility and futureJourneyShown before
     * calling updateCardsVisibility.
     */
    private void loadFutureJourneys() {
        try {
            LinearLayout futureJourneyLayout = rootView.findViewById(R.id.futureJourneyLayout);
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
            try {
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

                        TextView tvHeading = javaobj.findViewById(R.id.tvHeading);
                        tvHeading.setText(getString(R.string.upcoming_trip) + " " + stop.fromStation + " - " + stop.toStation);

                        TextView t = javaobj.findViewById(R.id.txtDetail);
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
            } finally {
                db.close();
            }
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
    private View homeView;
    private FusedLocationProviderClient fusedLocationClient;
    private FoodBookingPromptConfig foodPromptConfig;
    private Trace screenTrace;
    private LinearLayout contentLayout;
    private HomeTrainServiceConfig homeTrainServiceConfig;
    private HomeSectionConfig homeSectionConfig;
    private ImageView headerImage;
    private boolean isServicesExpanded;
    private HomeBannerConfig homeBannerConfig;
    private HomePromoConfig homePromoConfig;
    private boolean isLoggedIn;
    private FrameLayout frameContainer;
    private boolean isLocationRequested;
    TrainsSdkEventPublisher trainsSdkEventPublisher;
    private boolean isBannerShown;
    private boolean isTripViewShown;
    AadharLinkFeature aadharLinkFeature;
    private TextView headerTitleText;
    InsuranceUserAction insuranceUserAction;
    HomeOnGoingTripView onGoingTripView;
    private String sourceStationName;
    private String destinationStationName;
    private String travelClass;
    private String sourceStationCode;
    private String destinationStationCode;
    private int activeTabIndex;
    private String selectedQuota;
    private boolean isDataFetched;
    private int selectedServicePosition;
    public String currentSource = "";


    /**
     * Fetches wallet and refund updates only for a logged-in user, and only when no fetch has
     * succeeded yet or the cache window has passed. For a logged-out user the wallet layout is
     * emptied instead.
     */
    private void refreshWalletRefund() {
        try {
            LinearLayout walletRefundLayout = rootView.findViewById(R.id.walletRefundLayout);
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
        if (JourneyStop.BookingStatus.NON_BOOKED.name().equals(seatAvailabilityItem.bookingStatus)) {
            Intent activityIntent = new Intent(getActivity(), TrainPnrResultActivity.class);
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
                onSourceSelected(new StationResultToStationCityListItemMapper().map(stationResult), "");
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
                onDestinationSelected(new StationResultToStationCityListItemMapper().map(stationResult), "");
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
        boolean isStationListLoaded = defaultPreferences.getBoolean("isStationCityListLoadedNew", false);
        boolean isCityMappingLoaded = defaultPreferences.getBoolean("isCityMasterIdMappingLoadedNew", false);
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
        if (!bookingConfig.getBusEventName().isEmpty()) {
            try {
                Bundle params = new Bundle();
                AppController.getInstance().logEvent(bookingConfig.getBusEventName(), params, true);
                AppController.getInstance().logCustomEvent(bookingConfig.getBusEventName(), params);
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
        if (foodPromptConfig.isEnabled()) {
            new TrainBookingDialog.TrainBookingDialogBuilder(mainActivity)
                    .setTitle(foodPromptConfig.getTitle())
                    .setMessage(foodPromptConfig.getMessage())
                    .setButtonText(foodPromptConfig.getButtonText())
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
                Intent intent = new Intent(getActivity(), TrainBookingDetailsActivity.class);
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
            contentView.setVisibility(View.GONE);
            homeTrainServiceRecycler.setVisibility(View.GONE);
            rootView.findViewById(R.id.OtherServicesLayout).setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        // Analytics failures here are ignored and change nothing else.
        try {
            Bundle params = new Bundle();
            params.putString("ScreenType", homeConfig.getScreenType());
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
                Helper.openFlightPage(bookingConfig.getFlightUrl(), mainActivity, "", true);
            }
            // Primary and secondary event names come from config, and each is sent only when it is
            // not empty.
            if(!bookingConfig.getFlightEventName().isEmpty()) {
                logEvent(bookingConfig.getFlightEventName());
                AppController.getInstance().logCustomEvent(bookingConfig.getFlightEventName(), new Bundle());
            }
            if(!bookingConfig.getFlightSecondaryEventName().isEmpty()) {
                logEvent(bookingConfig.getFlightSecondaryEventName());
                AppController.getInstance().logCustomEvent(bookingConfig.getFlightSecondaryEventName(), new Bundle());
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
        Helper.openDeepLink(mainActivity, bookingConfig.getServicesDeepLink(),"homeScreenTab");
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
            startActivity(new Intent(getActivity(), TrainPnrSearchActivity.class));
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

    /**
     * Like the tab handlers above, the offline actions of these services run nothing.
     */
    private static void onBlogOffline() {
    }

    private static void onBookBusOffline() {
    }

    private static void onFaqOffline() {
    }

    private static void onFindAlternatesOffline() {
    }

    private static void onLiveStationOffline() {
    }

    private static void onLocalsAndMetrosOffline() {
    }

    private static void onTrainRadarOffline() {
    }

    /**
     * A sign-in started from the home came back: a signed-in user gets the home's cards again.
     */
    static void onLoginLauncherResult(HomeFragmentV3 homeFragment, ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            homeFragment.refreshHomeData();
        }
    }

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
    HomeCardsAdapter homeCardsAdapter;
    private String deepLinkAction;
    private String deepLinkData;
    private String deepLinkExtra;
    private String screenSource;
    boolean pendingRefresh;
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
        ViewCompat.setNestedScrollingEnabled(scrollView, false);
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
        SharedPreferences.Editor editor = mainActivity.getSharedPreferences("TrainSearch", Context.MODE_PRIVATE).edit();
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
            LinearLayout liveStationTile = rootView.findViewById(R.id.liveStationTile);
            View liveStationView;

            // A childless tile means the card has never been added, so it is inflated here and
            // added once in the block further down.
            if (liveStationTile.getChildCount() == 0) {
                liveStationView = (View) mainActivity.getLayoutInflater().inflate(R.layout.home_live_station_tile_view_v2, null, false);
            } else {
                liveStationView = rootView.findViewById(R.id.liveStationCardView);
            }

            TextView openLiveStation = liveStationView.findViewById(R.id.openLiveStation);
            TextView liveStationCode = liveStationView.findViewById(R.id.liveStationCode);
            TextView liveStationName = liveStationView.findViewById(R.id.liveStationName);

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
                    View liveStationSelectView = liveStationView.findViewById(R.id.liveStationSelectLayout);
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

                liveStationTile.setVisibility(View.VISIBLE);

                SharedPreferences.Editor editor = mainActivity.getSharedPreferences("TrainSearch", Context.MODE_PRIVATE).edit();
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
            SharedPreferences.Editor editor = mainActivity.getSharedPreferences("TrainSearch", Context.MODE_PRIVATE).edit();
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
            LinearLayout futureJourneyLayout = rootView.findViewById(R.id.futureJourneyLayout);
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
            LinearLayout layout = rootView.findViewById(R.id.walletRefundLayout);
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
                                HomeRefundUpdateView refundUpdate = new HomeRefundUpdateView(mainActivity, transaction, refundDetails.getJSONObject(j));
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
            LinearLayout layout = rootView.findViewById(R.id.accountVerificationLayout);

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
                HomeAccountVerificationCard card = new HomeAccountVerificationCard(getActivity(), bookingDetails);
                layout.removeAllViews();
                // The layout has already been emptied, so when shouldShow is false the section
                // shows nothing while its visibility and flag keep their previous values.
                if (card.isVerificationPending()) {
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
    private String launchSource;
    private boolean isDataLoaded;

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
            LinearLayout layout = rootView.findViewById(R.id.upComingTripsLayout);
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
                            ongoingTripView = null;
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
                                upcomingTripView = null;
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
            contentView.setVisibility(View.VISIBLE);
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
            scrollView.smoothScrollTo(0, 0);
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

            expandIcon.setOnClickListener(this::onExpandToggleClicked);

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
                    serviceLayout.setOnClickListener(view -> onHomeItemViewClicked(adList, finalI, view));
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
    private HomeSectionConfig loginState;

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
                // The date picker answers with RESULT_FIRST_USER, not RESULT_OK, so this
                // check is separate from the station cases below.
                if (resultCode == Activity.RESULT_FIRST_USER) {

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
        dynamicHomeScreenManager = DynamicHomeScreenManager.InstanceHolder.getInstance(AppConfigHolder.getConfig());
        homeConfig = SearchScreenInfo.Companion.getInstance(AppConfigHolder.getConfig());
        bannerConfig2 = HomeLayoutConfig.Companion.getInstance(AppConfigHolder.getConfig());
        homeLayoutConfig = HomeLayoutConfig2.Companion.getInstance(AppConfigHolder.getConfig());
        serviceConfig = HomeTrainServiceConfig.Companion.getInstance(AppConfigHolder.getConfig());
        loginState = HomeSectionConfig.Companion.getInstance(AppConfigHolder.getConfig());
        adConfig = HomeBannerConfig.Companion.getInstance(AppConfigHolder.getConfig());
        bookingConfig = HomeMenuConfig.Companion.getInstance(AppConfigHolder.getConfig());
        offersConfig = HomePromoConfig.Companion.getInstance(AppConfigHolder.getConfig());
        instantBookConfig = new InstantBookConfig();
        foodPromptConfig = new FoodBookingPromptConfig();
        referralConfig = new ReferralConfig();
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

    @Override
    public void onResume() {
        super.onResume();

        try {
            // A session token longer than five characters counts as signed in; a shorter or empty
            // token takes the reset path in the else branch.
            if (Settings.getSessionToken(getActivity()).length() > 5) {
                if (isPendingRefresh) {
                    // The pending flag is cleared before the click, so it triggers once each time
                    // it is set.
                    isPendingRefresh = false;
                    if (loginButton != null) loginButton.performClick();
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
                    loadInstantBookTrains();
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
    private SharedPreferences defaultPreferences;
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
    private boolean appRatingThresholdEnabled;
    /**
     * Config for the contest banner card. Its redirection type and redirect URL decide what a tap
     * on the card does.
     */
    ViewGroup homeSearchButtonLayout;
    ViewGroup irctcSearchLayout;
    View homeServiceCard;
    boolean initialized;
    private HomeSectionHelper homeSectionHelper;
    private ReferralConfig referralConfig;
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
    private String shareIconText;
    private String shareIconLink;
    /**
     * Number of launches between share prompts, read from AppShareConfig. It is also the default
     * and the first stored share threshold. It stays 0 if AppShareConfig fails to load.
     */
    private int shareInterval;
    private boolean hideFcfOption;
    /**
     * Applied when the search-button layout is shown. The top-image failure callback replaces it
     * with yellow_e8ebd7 through statusBarColor and applies it again.
     */
    private int statusBarColor;
    boolean ratingSheetFlag;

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
     * such as homeConfig, homeLayoutConfig, referralConfig and homeMenuConfig, which this
     * body does not assign directly, so they must hold values by the time those steps run.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // The three preference files are opened before anything reads a counter: the default file,
        // "MyPref" for rating and share state, and "BookFlightPopup" for flight banner state.
        this.defaultPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        this.appPreferences = requireActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        this.bookFlightPreferences = requireActivity().getSharedPreferences("BookFlightPopup", Context.MODE_PRIVATE);
        this.animationConfig = (AnimationConfig) AnimationConfig.Companion.getConfig(AppConfigHolder.getInstance());
        observeViewModel();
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
        observeDynamicOffers(() -> emptyAction());
        this.showOtherServicesAsSingleRow = AppConfigHolder.getInstance().getRemoteConfig().getBoolean("ShowOtherServiceAsSingleRow");
        this.fcfConfig = FcfInfoConfig.getInstance();
        this.fcfTextConfig = (FcfTextConfig) FcfTextConfig.Companion.getConfig(AppConfigHolder.getInstance());
        this.hideFcfOption = AppConfigHolder.getInstance().getRemoteConfig().getBoolean("HideFcfOptionOnPassengerScreen");
        this.homeTabConfig = (HomeTabConfig) HomeTabConfig.Companion.getConfig(AppConfigHolder.getInstance());
        // These lookups go through rootView, not the view argument, so rootView must already hold
        // the inflated layout here.
        this.gridView = this.rootView.findViewById(R.id.layoutsGridView);
        this.expandIcon = this.rootView.findViewById(R.id.iv_expand_collapse);
        // Grid setup and the insurance banner share one try, so a failure in setupLayoutsGrid also
        // skips showMultipleInsuranceBanner(null).
        try {
            initAdapter();
            showMultipleInsuranceBanner(null, insuranceAction);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupHomeViews();
        // The form starts from the last search (stations and date), as the search left them.
        restoreLastSearch();
        this.appRatingThresholdEnabled = AppConfigHolder.getInstance().getRemoteConfig().getBoolean("EnableAppRatingThreshold");
        this.appRatingThresholdValue = AppConfigHolder.getInstance().getRemoteConfig().getDouble("AppRatingThresholdValue");
        try {
            // HomeScreenShareConfig is a JSON string and every key in it is optional. A missing
            // key leaves its field at the Java default (false or null). Unparseable JSON throws in
            // the constructor and leaves every share field unset.
            JSONObject shareConfig = new JSONObject(AppConfigHolder.getInstance().getRemoteConfig().getString("HomeScreenShareConfig"));
            if (shareConfig.has("enableAppShareIcon")) {
                this.appShareIconEnabled = shareConfig.getBoolean("enableAppShareIcon");
            }
            if (shareConfig.has("shareIconUrl")) {
                this.shareIconUrl = shareConfig.getString("shareIconUrl");
            }
            if (shareConfig.has("shareIconText")) {
                this.shareIconText = shareConfig.getString("shareIconText");
            }
            if (shareConfig.has("shareIconLink")) {
                this.shareIconLink = shareConfig.getString("shareIconLink");
            }
            if (shareConfig.has("dontDisplayOnFirstOpen")) {
                this.dontDisplayShareOnFirstOpen = shareConfig.getBoolean("dontDisplayOnFirstOpen");
            }
            if (shareConfig.has("directToWhatsApp")) {
                this.shareDirectToWhatsApp = shareConfig.getBoolean("directToWhatsApp");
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
        updateShareButton(Settings.getLaunchCount());
        updateCardsVisibility();
        try {
            // The search-button screen is built when the layout has homeSearchBtnLayout and the
            // search type is positive. Otherwise the contest and travel-guarantee banners are set
            // up. A null config or a missing view throws out of the whole block, and the catch at
            // its end swallows it.
            this.homeSearchButtonLayout = this.rootView.findViewById(R.id.homeSearchBtnLayout);
            // The IRCTC search layout replaces the regular home content when configured
            if (this.homeSearchButtonLayout != null && this.homeConfig.getHomeSearchType() > 0) {
                // searchTitleText is not looked up here, so the title is set only when it is bound.
                if (this.searchTitleText != null) this.searchTitleText.setText(this.homeConfig.getSearchTitle());
                this.homeSearchButtonLayout.setVisibility(View.VISIBLE);
                Toolbar toolbar = this.rootView.findViewById(R.id.searchViewToolbar);
                ImageView imageView = this.rootView.findViewById(R.id.topImage);
                // The top image loads only for a non-empty URL. If the load fails, the listener
                // stores yellow_e8ebd7 as statusBarColor and applies it to the activity.
                if (!this.homeConfig.getTopImageUrl().isEmpty()) {
                    GlideImageLoader.getInstance().loadImageWithListener(this.homeConfig.getTopImageUrl(), imageView, true, null, new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            try {
                                HomeFragmentV3 fragment = HomeFragmentV3.this;
                                fragment.statusBarColor = ContextCompat.getColor(fragment.requireActivity(), R.color.yellow_e8ebd7);
                                Utils.setStatusBarColor(HomeFragmentV3.this.requireActivity(), statusBarColor, false);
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
                if (!this.homeConfig.getShareIconUrl().isEmpty()) {
                    this.shareIconUrl = this.homeConfig.getShareIconUrl();
                }
                if (!this.homeConfig.getLogoUrl().isEmpty()) {
                    // The logo shows company_name_logo as its placeholder. The ImageView comes
                    // from contentView, not rootView, so headerView must be set.
                    GlideImageLoader.getInstance().loadImageWithPlaceholder(this.homeConfig.getLogoUrl(), R.drawable.company_name_logo, (ImageView) this.contentView.findViewById(R.id.imgLogo));
                }
                this.irctcSearchLayout = this.rootView.findViewById(R.id.irctcSearchLayout);
                // The regular search layout is hidden in this mode.
                this.irctcSearchLayout.setVisibility(View.GONE);
                this.homeServiceCard = this.rootView.findViewById(R.id.homeServiceCard);
                this.homeServicesRecycler = this.rootView.findViewById(R.id.homeServicesRecycler);
                // A three-column grid of home services. Their card is hidden when the adapter has
                // no items.
                this.homeServicesRecycler.setLayoutManager(new GridLayoutManager(mainActivity, 3) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }

                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // Taps go to onHomeServiceClicked with the item and its adapter position.
                HomeServiceAdapter homeServiceAdapter = new HomeServiceAdapter(this.homeConfig.getHomeServices(),
                        (item, position) -> openServiceItemAt(item, position));
                this.homeServicesRecycler.setAdapter(homeServiceAdapter);
                // Example: with zero home services, homeServiceCard becomes GONE, so no empty card
                // is left on screen.
                if (homeServiceAdapter.getItemCount() > 0) {
                    this.homeServiceCard.setVisibility(View.VISIBLE);
                } else {
                    this.homeServiceCard.setVisibility(View.GONE);
                }
                this.homeTrainServiceRecycler = this.rootView.findViewById(R.id.homeTrainServiceRecycler);
                // A two-column grid of train services spaced by margin_12dp through
                // GridSpacingItemDecoration. The recycler itself is hidden when it has no items,
                // and taps go to onTrainServiceClicked.
                this.homeTrainServiceRecycler.setLayoutManager(new GridLayoutManager(mainActivity, 2) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }

                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                this.homeTrainServiceRecycler.addItemDecoration(new GridSpacingItemDecoration(mainActivity, R.dimen.margin_12dp, 2));
                ArrayList trainServices = this.homeConfig.getTrainServices();
                HomeTrainServiceAdapter trainServiceAdapter = new HomeTrainServiceAdapter(trainServices,
                        (item, position) -> openServiceItemFrom(item, position));
                this.homeTrainServiceRecycler.setAdapter(trainServiceAdapter);
                if (trainServiceAdapter.getItemCount() > 0) {
                    this.homeTrainServiceRecycler.setVisibility(View.VISIBLE);
                } else {
                    this.homeTrainServiceRecycler.setVisibility(View.GONE);
                }
                // The btnSearchIrctcTrain id may be a Button or a CardView, depending on the
                // layout. A Button gets the text directly, while a CardView puts it in tvHomeCTA.
                // Any other type gets no text but still gets the click listener below.
                if (this.rootView.findViewById(R.id.btnSearchIrctcTrain) instanceof Button) {
                    ((Button) this.rootView.findViewById(R.id.btnSearchIrctcTrain)).setText(this.homeConfig.getSearchButtonText());
                } else if (this.rootView.findViewById(R.id.btnSearchIrctcTrain) instanceof CardView) {
                    ((TextView) this.rootView.findViewById(R.id.tvHomeCTA)).setText(this.homeConfig.getSearchButtonText());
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
                this.rootView.findViewById(R.id.cardIrctcUtility).setVisibility(View.GONE);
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
                this.rootView.findViewById(R.id.OtherServicesLayout).setVisibility(View.GONE);
            } else {
                // Default mode. The contest card shows only when it is enabled and its image URL
                // is non-empty, and a tap handler is attached only when the redirect URL is also
                // non-empty.
                CardView cardView = this.rootView.findViewById(R.id.contestBannerCard);
                if (!this.homeLayoutConfig.isEnabled() || this.homeLayoutConfig.getImageUrl().isEmpty()) {
                    cardView.setVisibility(View.GONE);
                } else {
                    AppCompatImageView appCompatImageView = this.rootView.findViewById(R.id.ivContestBanner);
                    cardView.setVisibility(View.VISIBLE);
                    GlideImageLoader.getInstance().loadImage(this.homeLayoutConfig.getImageUrl(), appCompatImageView, false);
                    if (!this.homeLayoutConfig.getRedirectUrl().isEmpty()) {
                        cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (HomeFragmentV3.this.homeLayoutConfig.getRedirectionType() == RedirectionType.OpenWeb || HomeFragmentV3.this.homeLayoutConfig.getRedirectionType() == RedirectionType.OpenPwa) {
                                    if (HomeFragmentV3.this.homeLayoutConfig.getRedirectUrl().startsWith("ticketapp://")) {
                                        Intent intent = new Intent(HomeFragmentV3.this.requireContext(), MainActivity.class);
                                        intent.setData(Uri.parse(HomeFragmentV3.this.homeLayoutConfig.getRedirectUrl()));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        HomeFragmentV3.this.startActivity(intent);
                                    } else if (HomeFragmentV3.this.homeLayoutConfig.getRedirectionType() == RedirectionType.OpenPwa) {
                                        PwaLauncher.getInstance().open(HomeFragmentV3.this.homeLayoutConfig.getRedirectUrl(), HomeFragmentV3.this.requireContext());
                                    } else if (HomeFragmentV3.this.homeLayoutConfig.getRedirectionType() == RedirectionType.OpenWeb) {
                                        // When isAppendToken is set, the temp token from Settings
                                        // is added as a "temptoken" query parameter before the
                                        // page opens. Otherwise the redirect URL is used as it is.
                                        Helper.openWebPage(HomeFragmentV3.this.homeLayoutConfig.isAppendToken() ? Helper.addQueryParameter(HomeFragmentV3.this.homeLayoutConfig.getRedirectUrl(), "temptoken", Settings.getTempToken(HomeFragmentV3.this.requireContext())) : HomeFragmentV3.this.homeLayoutConfig.getRedirectUrl(), HomeFragmentV3.this.requireContext(), HomeFragmentV3.this.homeLayoutConfig.getPageTitle(), HomeFragmentV3.this.homeLayoutConfig.getPageType(), HomeFragmentV3.this.homeLayoutConfig.getPageSource());
                                    }
                                    // The analytics event is logged only for a non-empty event
                                    // name, and only after the navigation call.
                                    if (!HomeFragmentV3.this.homeLayoutConfig.getEventName().isEmpty()) {
                                        AppController.getInstance().logEvent(HomeFragmentV3.this.homeLayoutConfig.getEventName(), new Bundle(), true);
                                    }
                                } else if (HomeFragmentV3.this.homeLayoutConfig.getRedirectionType() == RedirectionType.RedirectToActivity) {
                                    // RedirectToActivity passes the redirect URL to
                                    // openActivityByName. Any other redirection type does nothing on
                                    // tap.
                                    HomeFragmentV3.this.openActivityByName(HomeFragmentV3.this.homeLayoutConfig.getRedirectUrl());
                                    if (!HomeFragmentV3.this.homeLayoutConfig.getEventName().isEmpty()) {
                                        AppController.getInstance().logEvent(HomeFragmentV3.this.homeLayoutConfig.getEventName(), new Bundle(), true);
                                    }
                                }
                            }
                        });
                    }
                }
                // The travel-guarantee card starts GONE and is shown, with its image, only when
                // both the enabled flag and the home-banner flag of TravelGuaranteeConfig are
                // true.
                CardView cardView2 = this.rootView.findViewById(R.id.homeTgBannerCard);
                cardView2.setVisibility(View.GONE);
                if (TravelGuaranteeConfig.Companion.isEnabled() && TravelGuaranteeConfig.Companion.isHomeBannerEnabled()) {
                    cardView2.setVisibility(View.VISIBLE);
                    AppCompatImageView appCompatImageView2 = this.rootView.findViewById(R.id.ivHomeTGBanner);
                    appCompatImageView2.setVisibility(View.VISIBLE);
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
                        // ShareAppDialog when referrals are on. The ShareAppDialog path advances
                        // the stored threshold here; the referral banner does so once shown.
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
                    Button button = dialog.findViewById(R.id.btn_share_app);
                    ImageView imageView2 = dialog.findViewById(R.id.iv_close_share);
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
            fetchHomePageAds(launchCount);
            if (Settings.getUserId(getActivity()).length() > 5) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SyncAdapter.requestSync(mainActivity, true);
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Home sections and banners load after all the prompts. Ads load only when HomeAdsJsonData
        // parses and contains an "ads" object.
        refreshAllSections();
        loadFlightOfferCarousel();
        try {
            JSONObject homeAdsConfig = new JSONObject(AppConfigHolder.getInstance().getRemoteConfig().getString("HomeAdsJsonData"));
            if (homeAdsConfig.has("ads")) {
                parseOffers(homeAdsConfig.getJSONObject("ads"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Tab titles are set in every case. The rest of the strip is set up only when the
            // flight tab is enabled and utm_source is not "IRCTC_app", or when the bus tab is
            // enabled. For example, utm_source "IRCTC_app" with the flight tab on and the bus tab
            // off leaves the strip untouched.
            TextView textView = this.rootView.findViewById(R.id.tv_trains);
            TextView textView2 = this.rootView.findViewById(R.id.tv_flights);
            TextView textView3 = this.rootView.findViewById(R.id.tv_bus);
            TextView textView4 = this.rootView.findViewById(R.id.tv_hotel);
            textView.setText(this.bookingConfig.getTrainTabTitle());
            textView2.setText(this.bookingConfig.getFlightTabTitle());
            textView3.setText(this.bookingConfig.getBusTabTitle());
            textView4.setText(this.bookingConfig.getHotelTabTitle());
            if ((!this.utmSource.equals("IRCTC_app") && this.bookingConfig.isFlightTabEnabled()) || this.bookingConfig.isBusTabEnabled()) {
                ConstraintLayout constraintLayout = this.rootView.findViewById(R.id.cl_category_tab);
                ConstraintLayout constraintLayout2 = this.rootView.findViewById(R.id.cl_tab_train);
                ConstraintLayout constraintLayout3 = this.rootView.findViewById(R.id.cl_tab_flight);
                ConstraintLayout constraintLayout4 = this.rootView.findViewById(R.id.cl_tab_bus);
                ConstraintLayout constraintLayout5 = this.rootView.findViewById(R.id.cl_tab_hotel);
                TextView textView5 = this.rootView.findViewById(R.id.tv_trains_offer);
                TextView textView6 = this.rootView.findViewById(R.id.tv_flights_offer);
                TextView textView7 = this.rootView.findViewById(R.id.tv_bus_offer);
                TextView textView8 = this.rootView.findViewById(R.id.tv_hotel_offer);
                ImageView imageView3 = this.rootView.findViewById(R.id.iv_trains);
                ImageView imageView4 = this.rootView.findViewById(R.id.iv_flights);
                ImageView imageView5 = this.rootView.findViewById(R.id.iv_bus);
                ImageView imageView6 = this.rootView.findViewById(R.id.iv_hotel);
                // Without cl_category_tab no tab is wired. Each offer label shows only when its
                // text is non-empty.
                if (constraintLayout != null) {
                    constraintLayout.setVisibility(View.VISIBLE);
                    if (!this.bookingConfig.getFlightOfferText().isEmpty()) {
                        textView6.setText(this.bookingConfig.getFlightOfferText());
                        textView6.setVisibility(View.VISIBLE);
                    }
                    if (!this.bookingConfig.getTrainOfferText().isEmpty()) {
                        textView5.setText(this.bookingConfig.getTrainOfferText());
                        textView5.setVisibility(View.VISIBLE);
                    }
                    if (!this.bookingConfig.getBusOfferText().isEmpty()) {
                        textView7.setText(this.bookingConfig.getBusOfferText());
                        textView7.setVisibility(View.VISIBLE);
                    }
                    if (!this.bookingConfig.getHotelOfferText().isEmpty()) {
                        textView8.setText(this.bookingConfig.getHotelOfferText());
                        textView8.setVisibility(View.VISIBLE);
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
                    if (this.bookingConfig.isCustomStyleEnabled()) {
                        setBackgroundColorSafe(textView5, Color.parseColor(this.bookingConfig.getTrainOfferColor()));
                        setBackgroundColorSafe(textView6, Color.parseColor(this.bookingConfig.getFlightOfferColor()));
                        setBackgroundColorSafe(textView7, Color.parseColor(this.bookingConfig.getBusOfferColor()));
                        setBackgroundColorSafe(textView8, Color.parseColor(this.bookingConfig.getHotelOfferColor()));
                        GlideImageLoader.getInstance().loadIcon(this.bookingConfig.getTrainIconUrl(), imageView3);
                        GlideImageLoader.getInstance().loadIcon(this.bookingConfig.getFlightIconUrl(), imageView4);
                        GlideImageLoader.getInstance().loadIcon(this.bookingConfig.getBusIconUrl(), imageView5);
                        GlideImageLoader.getInstance().loadIcon(this.bookingConfig.getHotelIconUrl(), imageView6);
                    } else {
                        // 6 and 7 are the start and end sides, 0 the parent
                        if (!this.bookingConfig.isFlightBeforeBus()) {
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
                        if (!this.bookingConfig.isBusTabEnabled() && this.bookingConfig.isFlightTabEnabled()) {
                            constraintLayout4.setVisibility(View.GONE);
                            ConstraintSet constraintSet3 = new ConstraintSet();
                            constraintSet3.clone(constraintLayout);
                            constraintSet3.connect(R.id.cl_tab_flight, 6, R.id.gl_50, 6);
                            constraintSet3.connect(R.id.cl_tab_flight, 7, 0, 7);
                            constraintSet3.applyTo(constraintLayout);
                        } else if (this.bookingConfig.isBusTabEnabled() && !this.bookingConfig.isFlightTabEnabled()) {
                            constraintLayout3.setVisibility(View.GONE);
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
                        if (this.bookingConfig.isFlightTabEnabled() && this.bookingConfig.isBusTabEnabled() && this.bookingConfig.isHotelTabEnabled()) {
                            constraintLayout5.setVisibility(View.VISIBLE);
                            ConstraintSet constraintSet5 = new ConstraintSet();
                            constraintSet5.clone(constraintLayout);
                            constraintSet5.connect(R.id.cl_tab_train, 6, 0, 6);
                            constraintSet5.connect(R.id.cl_tab_train, 7, R.id.gl_25, 6);
                            constraintSet5.applyTo(constraintLayout);
                            if (this.bookingConfig.isFlightBeforeBus()) {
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
                homeTrace.stop();
            }

            @Override
            public void onSkip() {
            }
        });
        // Last step. It runs only if nothing above threw out of onViewCreated.
        requestProSubscription();
    }

	/*
	 * Relays insurance choices made elsewhere in the app into the trains SDK, shows a rating sheet,
	 * and looks up nearby stations off the main thread. Sticky EventBus events are handled on the main
	 * thread, turned into SDK insurance actions, then removed. NearbyStationTask queries station data
	 * in the background and shows a live-station tile for the first result.
	 */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onMessageEvent(FcfInsuranceEvent event) {
    // Any source other than "SRP" falls back to PaymentsPage, including a null source, since
    // equals is called on the literal.
    InsuranceSource source = InsuranceSource.PaymentsPage;
    if("SRP".equals(event.getSource())){
      source = InsuranceSource.SRP;
    }
    updateInsuranceSelection(event.isSelected(), source, SelectedInsuranceType.FCF);
    // Removing the sticky event stops it from being delivered again when a subscriber registers
    // later.
    EventBus.getDefault().removeStickyEvent(event);
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onMessageEvent(InsuranceSelectionEvent event) {

    // Maps the boolean selection onto the SDK's last-action enum, for example false gives
    // UNSELECTED.
    LastUserActionOnInsurance lastUserAction = LastUserActionOnInsurance.UNSELECTED;

    if (event.isSelected()){
      lastUserAction = LastUserActionOnInsurance.SELECTED;
    }
    // Boolean.TRUE.equals treats a null flag as false, so a null flag takes the single-insurance
    // path.
    if (Boolean.TRUE.equals(event.isMultipleInsuranceFlow())){
      trainSdkManager.getInsuranceManager().handleMultipleInsuranceSelectionFromAppVariantB(InsuranceSource.HomeTnc,event.isSelected());

    }else{
    eventPublisher.post(new TrainsSdkEvent<>(
      new InsuranceUserAction(event.isSelected(),InsuranceSource.FCPage,SelectedInsuranceType.TRAVEL_GUARANTEE,true, lastUserAction,false, false)));
    }
    EventBus.getDefault().removeStickyEvent(event);
  }




  public void showRatingSheet(boolean fromForegroundDetection) {

    // A tracking failure is swallowed so that the rating sheet is still shown.
    try {
      AppController.getInstance().trackEvent("Rate", "RateMainActivity", "Rate");
    } catch (Exception e) {
    }
    isOffersShown = true;
    RatingBottomSheetHelper.show(requireActivity(), "HomeScreen");
  }
}
