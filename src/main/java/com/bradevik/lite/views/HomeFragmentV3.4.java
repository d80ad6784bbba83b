/*
 * Drives the train-search home screen. It restores the last searched stations and travel date from
 * shared preferences, and lays out the header either as the default app bar or as a configured top
 * banner with an image or a Lottie animation. It also loads a configured web page at most a
 * limited number of times per day. The free-cancellation (FCF) checkbox is mirrored into insurance
 * events posted to the trains SDK, and fetchInsuranceOptions asks the SDK for insurance choices
 * once both stations are known. Views are found through rootView and contentView, so both must
 * already be inflated before any of these methods run.
 */
package com.bradevik.lite.views;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.a1;
import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.r;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppConfigHolder;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppData;
import com.bradevik.lite.app.glide.GlideImageLoader;
import com.bradevik.lite.helpers.HomeCardsAdapter;
import com.bradevik.lite.helpers.Helper;
import com.bradevik.lite.helpers.Utils;
import com.bradevik.lite.helpers.WebViewHelper;
import com.bradevik.lite.trainbooking.ResumeBookingPopUpActivity;
import com.bradevik.lite.trainbooking.model.PreBookingStatus;
import com.bradevik.lite.trainbooking.model.ResumableBooking;
import com.bradevik.lite.trainsdk.TrainSdkManager;
import com.bradevik.lite.utils.AnimationFileReader;
import com.bradevik.models.SearchStation;
import com.bradevik.models.configmodels.AnimationConfig;
import com.bradevik.models.configmodels.BookingUiInfo;
import com.bradevik.models.configmodels.FcfInfoConfig;
import com.bradevik.models.configmodels.HomeAnimConfigManager;
import com.bradevik.models.configmodels.HomeLayoutConfig;
import com.bradevik.models.configmodels.PartnerConfig;
import com.bradevik.models.configmodels.WebViewConfigProvider;
import com.google.android.material.appbar.AppBarLayout;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEvent;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher;
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction;
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType;
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource;
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.MultipleInsuranceBannerLaunchArguments;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.json.JSONObject;

/**
 * Receives InsuranceUserAction events from the trains SDK publisher, and also posts its own events
 * through eventPublisher when the FCF checkbox changes.
 */
public class HomeFragmentV3 extends BaseHomeFragment implements TrainsSdkEventPublisher.TrainsSdkEventListener<InsuranceUserAction>  {

    HomeCardsAdapter adapter;
    /**
     * The travel date shown in tvDepartDate. restoreLastSearch replaces it with a new Calendar
     * only when no date was saved; otherwise it must already be non-null, because that branch
     * calls setTime on it.
     */
    Calendar journeyDate;
    TrainSdkManager trainSdkManager;
    TrainsSdkEventPublisher eventPublisher;
    View rootView;
    /**
     * In this file these are assigned only by restoreLastSearch, and only for the stationName and
     * majorStnName entry types. fetchInsuranceOptions does nothing while either of them is still
     * null.
     */
    SearchStation sourceStation, destinationStation;
    private FcfInfoConfig fcfConfig;
    private CheckBox checkBox;
    HomeLayoutConfig bannerConfig2;
    private AnimationConfig animationConfig;
    private ImageView bannerImage;
    private double appRatingThresholdValue;
    private boolean appRatingEnabled;
    private boolean directToWhatsApp;
    public PreBookingStatus bookingDetails;
    private String bookFlightCountKey;
    private String cachedAppVersion;
    private long lastAccountSyncTime;
    private String lastSourceValue, lastSourceKey, destinationCity;
    public View contentView;
    WebView webView;
    /**
     * Set to true just before each loadUrl call in loadHomeWebView. Nothing in this file clears it
     * again.
     */
    boolean isFirstLoad;
    private boolean isLoggedIn, isCityListMode;
    private NestedScrollView scrollView;
    private ArrayList stationList;
    GridViewWrapContent gridView;

    InsuranceUserAction insuranceAction;

    /**
     * A static bridge that lets an activity-result callback hand the result to the given
     * fragment's handleActivityResult without holding a method reference to it.
     */
    public static void deliverActivityResult(HomeFragmentV3 fragment, ActivityResult result) {
        fragment.handleActivityResult(result);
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

        a1.D0(scrollView,true);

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

            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("HomePage", 0);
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
        SharedPreferences prefs = getActivity().getSharedPreferences("TrainSearch", 0);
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
            a1.D0(scrollView,true);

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
                animationView.u();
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
                r.B(requireContext(),animationConfig.getAnimationUrl())
                        .d(composition -> showRemoteBannerAnimation(this, animationView, topBanner, composition))
                        .c(error -> onBannerAnimationLoadFailed(error));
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
                    lottieToolBar.u();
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
     * handed to onInsuranceOptedFetched together with the launch arguments, and nothing is
     * requested while either station is unknown.
     */
    private void fetchInsuranceOptions(MultipleInsuranceBannerLaunchArguments launchArguments) {
        // Only fetch insurance if both stations are selected
        if (sourceStation != null && destinationStation != null) {
            trainSdkManager.getInsuranceService().getInsuranceOptedForOnwardsJourneyAsync(
                    sourceStation.getStationCode(),
                    destinationStation.getStationCode(),
                    insuranceUserAction -> onInsuranceOptedFetched(this, launchArguments, insuranceUserAction)
            );
        }
    }

}
