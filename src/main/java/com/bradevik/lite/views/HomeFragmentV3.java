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

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.WebIrctcFoodBooking;
import com.bradevik.lite.app.AppConstants;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppData;
import com.bradevik.lite.app.glide.GlideImageLoader;
import com.bradevik.lite.ctpro.model.ProSubscriptionResponse;
import com.bradevik.lite.ctpro.model.SubscriptionDetails;
import com.bradevik.lite.ctpro.model.SubscriptionState;
import com.bradevik.lite.ctpro.utils.ProSubscriptionStore;
import com.bradevik.lite.data.api.ApiResponse2;
import com.bradevik.lite.helpers.Helper;
import com.bradevik.lite.helpers.HomeCardsAdapter;
import com.bradevik.lite.helpers.HomeSectionHelper;
import com.bradevik.lite.helpers.Settings;
import com.bradevik.lite.helpers.Utils;
import com.bradevik.lite.trainbooking.helpers.InstantBookHelper;
import com.bradevik.lite.trainbooking.helpers.TripCardListener;
import com.bradevik.lite.trainbooking.model.JourneyStop;
import com.bradevik.lite.trainbooking.model.PreBookingStatus;
import com.bradevik.lite.trainbooking.model.instantbook.InstantBookTrainsResponse;
import com.bradevik.lite.trainbooking.multipleInsurance.DefaultMultipleInsuranceConfig;
import com.bradevik.lite.trainbooking.multipleInsurance.MultipleInsuranceConfig2;
import com.bradevik.lite.trainbooking.views.HomeInstantBookView;
import com.bradevik.lite.trainsdk.TrainSdkManager;
import com.bradevik.lite.viewmodel.HomeViewModel;
import com.bradevik.models.AdButton;
import com.bradevik.models.PnrResponse;
import com.bradevik.models.SearchStation;
import com.bradevik.models.configmodels.AnimationConfig;
import com.bradevik.models.configmodels.DynamicHomeScreenManager;
import com.bradevik.models.configmodels.FareConfig;
import com.bradevik.models.configmodels.FcfInfoConfig;
import com.bradevik.models.configmodels.FcfTextConfig;
import com.bradevik.models.configmodels.HomeBannerConfig;
import com.bradevik.models.configmodels.HomeLayoutConfig;
import com.bradevik.models.configmodels.HomeMenuConfig;
import com.bradevik.models.configmodels.HomePromoConfig;
import com.bradevik.models.configmodels.HomeSectionConfig;
import com.bradevik.models.configmodels.HomeTabConfig;
import com.bradevik.models.configmodels.HomeTrainServiceConfig;
import com.bradevik.models.configmodels.InstantBookConfig;
import com.bradevik.models.configmodels.SearchScreenInfo;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.metrics.Trace;
import com.jalrono.ct.commons.feature.aadharlink.AadharLinkFeature;
import com.jalrono.ct.commons.feature.dynamicoffers.DynamicOffersFeature;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher;
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.MultipleInsuranceBannerLaunchArguments;

import j$.util.Objects;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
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
	private FusedLocationProviderClient locationClient;
	private FcfInfoConfig fcfConfig;
	private FcfTextConfig fcfTextConfig;
	private SharedPreferences appPrefs;
	private SharedPreferences appPrefs2;
	private SharedPreferences homePrefs;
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
	private HomeSectionConfig sectionConfig;
	private boolean isGridExpanded;
	private SearchScreenInfo searchScreenInfo;
	private HomeTrainServiceConfig serviceConfig;
	private boolean fcfOptedOut;
	private boolean isShareEnabled;
	private HomeViewModel homeViewModel;
	private boolean dontDisplayOnFirstOpen;
	TrainsSdkEventPublisher eventPublisher;
	private boolean isOffersShown;
	TrainSdkManager trainSdkManager;
	private boolean isSearchEnabled;
	AadharLinkFeature aadharFeature;
	private boolean accountVerificationShown;
	DynamicOffersFeature dynamicOffersFeature;
	private ArrayList stationList;
	InsuranceUserAction insuranceAction;
	private HashMap eventParams;
	
	// Selected journey date
	Calendar journeyDate;
	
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
	private MultipleInsuranceConfig2 multipleInsuranceFeature = new DefaultMultipleInsuranceConfig();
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
				result -> onActivityLauncherResult(this, result));
		
		loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				result -> onLoginLauncherResult(this, result));
	}
	// </editor-fold>
	
	static void setDisplayCount(HomeFragmentV3 homeFragment, int displayCount) {
		// Writes the count straight into bannerIndex, the field that starts at 0.
		homeFragment.bannerIndex = displayCount;
	}

	private static void noOp() {}
	
	private void saveSelectedDate() {
		try {
			// Mode 0 is MODE_PRIVATE; the date is stored as epoch milliseconds under selectedDate
			// in the TrainSearch preferences.
			SharedPreferences.Editor editor = mainActivity.getSharedPreferences("TrainSearch", 0).edit();
			// A null journeyDate throws here, and the catch below swallows it, so nothing is saved
			// in that case.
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
		
		if (isShareEnabled) {
			// When dontDisplayOnFirstOpen is set, the button stays hidden on the very first app
			// open (count 1) and appears from the second open on.
			if (dontDisplayOnFirstOpen && appOpenCount == 1) {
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
		// Text and link are joined with no separator, so any spacing has to be part of shareText
		// itself.
		String message = shareText + shareLink;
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
							.getSharedPreferences("HomePage", 0).edit();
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
						// setLiveStationShown is called with true on success and on failure alike,
						// whether or not a card is added.
						HomeFragmentV3.setLiveStationShown(HomeFragmentV3.this, true);
						// A card is added only for a successful reply with at least one train; an
						// empty list leaves the container cleared.
						if (response.isSuccess() && response.getTrains().size() > 0) {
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
						HomeFragmentV3.setLiveStationShown(HomeFragmentV3.this, true);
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
}
