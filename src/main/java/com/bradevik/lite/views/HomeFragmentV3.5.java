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
package com.bradevik.lite.views;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.RatingTrainActivity;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.glide.GlideImageLoader;
import com.bradevik.lite.app.AppConfigHolder;
import com.bradevik.lite.ctpro.model.SubscriptionState;
import com.bradevik.lite.helpers.Helper;
import com.bradevik.lite.helpers.HomeSectionHelper;
import com.bradevik.lite.helpers.PnrDbHelper;
import com.bradevik.lite.helpers.Settings;
import com.bradevik.lite.multimodal.models.StationCityListItem;
import com.bradevik.lite.pwa.PwaLauncher;
import com.bradevik.lite.trainbooking.helpers.FcfAutoOptInHelper;
import com.bradevik.lite.trainbooking.model.ResumableBooking;
import com.bradevik.lite.trainsdk.helper.InsurancePreferenceHelper;
import com.bradevik.lite.viewmodel.HomeViewModel;
import com.bradevik.models.PnrResponse;
import com.bradevik.models.configmodels.DynamicHomeScreenManager;
import com.bradevik.models.configmodels.HomeAnimConfigManager;
import com.bradevik.models.configmodels.IrctcAccountUtilityConfig;
import com.bradevik.models.configmodels.AnimationConfig;
import com.bradevik.models.configmodels.HomeLayoutConfig;
import com.bradevik.models.configmodels.HomePromoConfig;
import com.bradevik.models.configmodels.FeatureFlags;
import com.bradevik.models.configmodels.HomeMenuConfig;
import com.bradevik.models.configmodels.BookingUiInfo;
import com.bradevik.models.configmodels.SearchScreenInfo;
import com.bradevik.models.configmodels.HomeTrainServiceConfig;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrono.ct.commons.extensionutils.FragmentExtensions;
import com.jalrono.ct.commons.feature.dynamicoffers.DynamicOffersFeature;
import com.jalrono.ct.commons.feature.dynamicoffers.model.DynamicOffersPage;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher;
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction;
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType;
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource;
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.MultipleInsuranceBannerLaunchArguments;

import in.dortarix.hyper.core.DortarixCoreLib;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;

/**
 * Registers as a TrainsSdkEventPublisher listener typed on InsuranceUserAction, so insurance
 * choices made in the trains SDK can reach this fragment alongside the local
 * updateInsuranceSelection path.
 */
public class HomeFragmentV3 extends BaseHomeFragment
    implements TrainsSdkEventPublisher.TrainsSdkEventListener<InsuranceUserAction> {

    /**
     * Static, so it is shared by every instance of the fragment. It is the context for the flight
     * and referral dialogs and for the TrainSearch preferences in saveRecentStation. If it is null
     * there, the NullPointerException is caught by that method's try block and nothing is saved.
     */
    public static MainActivity mainActivity;
    private Trace homeTrace;

    // ========== Views ==========
    View rootView;
    public View contentView;
    private ImageView bannerImage;
    private ConstraintLayout headerLayout;

    // ========== Helpers ==========
    private HomeSectionHelper headerHelper;

    // ========== Config Models ==========
    private HomePromoConfig offersConfig;
    /**
     * Read by playLottieAnimation to choose between infinite and counted repeats, so it must be
     * non-null before an animation is played.
     */
    private AnimationConfig animationConfig;
    HomeLayoutConfig bannerConfig2;
    /**
     * Gates checkFcfOptIn: the server lookup only happens when both its enabled and auto-opt-in
     * flags are true.
     */
    private HomeTrainServiceConfig serviceConfig;
    SearchScreenInfo homeConfig;
    /**
     * Held alongside the other home config models; none of the methods below read it.
     */
    DynamicHomeScreenManager dynamicHomeScreenManager;

    // ========== ViewModel ==========
    private HomeViewModel homeViewModel;

    // ========== Timing / Session ==========
    private long lastAccountSyncTime;
    private long lastAdsTime;

    private long lastCacheFetchTime;

    public boolean isSearchEnabled;

    // ========== Flags ==========
    boolean futureJourneyShown;
    boolean isDialogOpen;


    // ========== Other ==========
    private boolean directToWhatsApp;
    /**
     * Must be assigned before observeDynamicOffers runs, because that method calls fetchOffers on
     * it with no null check.
     */
    DynamicOffersFeature dynamicOffersFeature;
    /**
     * Holds an InsuranceUserAction, the same event type this fragment receives as a
     * TrainsSdkEventListener.
     */
    InsuranceUserAction lastInsuranceAction;
    private final String screenName;
    private String fromStationCode;
    private String toStationCode;
    private String journeyDate;
    private int loadCount;

    /**
     * Loads the banner into the hidden ivDummyFlightBanner view only to obtain its bitmap. The
     * FlightOfferDialog is built and shown only after Glide reports success. After the dialog
     * shows, true is stored in the session preferences under the key from getSourceCity. Every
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
                                                                    applyConfigValue(
                                                                            HomeFragmentV3.this,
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
                                    // the key from getSourceCity. apply() writes asynchronously,
                                    // so the write does not block the Glide callback thread.
                                    SharedPreferences.Editor editor2 = getSessionPrefs(HomeFragmentV3.this).edit();
                                    editor2.putBoolean(
                                            getSourceCity(HomeFragmentV3.this),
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
                                        if (!isRefreshNeeded(HomeFragmentV3.this) && getHomeConfig(HomeFragmentV3.this).isFcfOptionEnabled()) {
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
        lottieAnimationView.u();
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
     * the home preferences keyed by getDestinationCity is increased by getActiveTabIndex, using
     * that same value as the default when the key is absent. If that value is 1 and nothing is
     * stored, the result is 1 + 1 = 2.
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
                                                                Bitmap drawableToBitmapShareable = getShareBitmap(HomeFragmentV3.this);
                                                                Uri fileProvider = Helper.getImageUri(
                                                                        HomeFragmentV3.this.getContext(),
                                                                        drawableToBitmapShareable);
                                                                String shareText =
                                                                        getHomeLayoutConfig(HomeFragmentV3.this).getShareText();
                                                                String sharingUrl =
                                                                        getHomeLayoutConfig(HomeFragmentV3.this).getShareUrl();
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
                                                                                getHomeLayoutConfig(HomeFragmentV3.this).getShareEventName(),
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
                                    int numberOfTimeDialogShown = getHomePrefs(HomeFragmentV3.this).getInt(
                                            getDestinationCity(HomeFragmentV3.this),
                                            getActiveTabIndex(HomeFragmentV3.this));
                                    SharedPreferences.Editor editor = getHomePrefs(HomeFragmentV3.this).edit();
                                    editor.putInt(
                                            getDestinationCity(HomeFragmentV3.this),
                                            numberOfTimeDialogShown
                                                    + getActiveTabIndex(HomeFragmentV3.this));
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

        this.dynamicOffersFeature.observeOffers(getViewLifecycleOwner(), DynamicOffersPage.HOME, o -> handleDynamicOffersFrom(this,x, o));
    }

    private static void emptyAction() {
    }

    /**
     * Records an insurance choice from the home screen. The value b fills both selection fields
     * and picks SELECTED or UNSELECTED as the last action, and the two trailing flags are always
     * false. The preference is saved before the UI changes. If requireActivity fails because the
     * fragment is detached, the catch skips both steps.
     */
    private void updateInsuranceSelection(boolean b, InsuranceSource homeSource, SelectedInsuranceType bookingFlow) {
        try {
            InsuranceUserAction insuranceUserAction = new InsuranceUserAction(b, homeSource, bookingFlow, b, b ? LastUserActionOnInsurance.SELECTED : LastUserActionOnInsurance.UNSELECTED, false , false);

            //Save to preferences
            InsurancePreferenceHelper.INSTANCE.saveInsurancePreference(requireActivity(), insuranceUserAction);

            //Now run UI change on main thread
            requireActivity().runOnUiThread(new Runnable() {
                // runOnUiThread runs this immediately when already on the main thread and posts it
                // otherwise, so callers from background threads can still update the checkbox.
                @Override
                public void run() {
                    if (b) {
                        getConsentCheckBox(HomeFragmentV3.this).setChecked(true);
                        rootView.findViewById(R.id.tvFcfChargesApplicable).setVisibility(View.VISIBLE);
                    } else {
                        getConsentCheckBox(HomeFragmentV3.this).setChecked(false);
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

}
