package com.bradevik.lite.trainsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentManager;

import com.bradevik.lite.Web;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppRemoteConfig;
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateRequestBody;
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest;
import com.jalrono.sdk.trains.api.ixiAPISDK;
import com.jalrono.sdk.trains.ui.analytics.context.TrainsSdkEventContext;
import com.jalrono.sdk.trains.ui.api.TrainSdkCallback;
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig;
import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration;
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments;
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction;
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType;
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource;
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton;
import com.jalrono.sdk.trains.ui.internal.di.DaggerTrainsSDKComponent;
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.BookingReviewActivity;
import com.jalrono.sdk.trains.ui.internal.di.TrainsSDKComponent;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.MultipleInsuranceBannerFragment;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.MultipleInsuranceBannerLaunchArguments;
import com.jalrono.sdk.trains.ui.internal.features.insurance.utils.InsuranceEnum;
import com.jalrono.sdk.trains.ui.internal.features.multitrain.presentation.ui.MultiTrainLaunchArguments;
import com.jalrono.sdk.trains.ui.internal.features.multitrain.presentation.ui.MultiTrainListingActivity;
import com.jalrono.sdk.trains.ui.internal.features.schedule.presentation.ui.ScheduleActivity;

import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher;
import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.RefundRequestEventData;
import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.TgClaimSource;
import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.TravelGuaranteeRefundData;
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TrainsCouponFragment;
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TravelGuaranteeCouponLauncher;
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TravelGuaranteeRefundFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * The app's entry to the trains SDK, as the home calls it. The SDK is switched on by the remote
 * config key "trainSdkEnabled"; while it is off the home uses its own screens (station list,
 * date picker, search) and these calls do nothing.
 */
public class TrainSdkManager {
    private static TrainSdkManager instance;

    private final InsuranceHelper insuranceHelper = new InsuranceHelper();
    private final InsuranceManager insuranceManager = new InsuranceManager();
    private final InsuranceService insuranceService = new InsuranceService();
    private TrainsSDKComponent trainsSdkComponent;

    public static synchronized TrainSdkManager getInstance() {
        if (instance == null) {
            instance = new TrainSdkManager();
        }
        return instance;
    }

    public boolean isSdkEnabled() {
        return AppRemoteConfig.getInstance().getBoolean("trainSdkEnabled");
    }

    /** Opens the SDK's station search; false when the SDK is off, so the caller opens its own list. */
    public boolean openStationSearch(Context context, ActivityResultLauncher<Intent> launcher, boolean isSource,
                                     String sourceCode, String sourceName, String destinationCode, String destinationName) {
        return false;
    }

    public void showMultipleInsuranceBanner(FragmentManager fragmentManager, int containerId, MultipleInsuranceBannerLaunchArguments arguments) {
        getTrainsSdkComponent();
        MultipleInsuranceBannerFragment.Companion.showFragment(fragmentManager, containerId, arguments);
    }

    public void launchMultipleInsuranceBanner(FragmentManager fragmentManager, int containerId, MultipleInsuranceBannerLaunchArguments arguments) {
        showMultipleInsuranceBanner(fragmentManager, containerId, arguments);
    }

    /**
     * The trains SDK UI graph, built on first use: remote config from AppRemoteConfig (JSON values
     * kept as strings), terms pages in the app's Web screen, events to AppController, work on the
     * main thread. The SDK's screens inject from the graph TrainsSDKComponentSingleton holds.
     */
    public synchronized TrainsSDKComponent getTrainsSdkComponent() {
        if (trainsSdkComponent == null) {
            trainsSdkComponent = DaggerTrainsSDKComponent.builder()
                    .application(AppController.getInstance())
                    .trainSdkRemoteConfig(new AppTrainSdkRemoteConfig())
                    .trainSdkCallback(new AppTrainSdkCallback())
                    .trainsSdkConfiguration(new TrainsSdkConfiguration(TrainsSdkConfiguration.Partner.BRADEVIK))
                    .trainsSdkEventContext(new TrainsSdkEventContext((name, properties) -> {
                        Bundle params = new Bundle();
                        if (properties != null) {
                            for (Map.Entry<String, ?> entry : properties.entrySet()) {
                                params.putString(entry.getKey(), String.valueOf(entry.getValue()));
                            }
                        }
                        AppController.getInstance().logEvent(name, params);
                        return Unit.INSTANCE;
                    }))
                    .coroutineScope(CoroutineScopeKt.MainScope())
                    .trainsCoreSdk(getTrainsSdkApi())
                    .build();
        }
        TrainsSDKComponentSingleton.INSTANCE.init(trainsSdkComponent);
        return trainsSdkComponent;
    }

    private static class AppTrainSdkRemoteConfig implements TrainSdkRemoteConfig {
        @Override
        public JSONObject getJSONObject(String key) {
            String value = AppRemoteConfig.getInstance().getString(key);
            if (value == null || value.isEmpty()) {
                return null;
            }
            try {
                return new JSONObject(value);
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /** Opens the insurance terms in the app's Web screen; the app has no page for the Flex terms. */
    private static class AppTrainSdkCallback implements TrainSdkCallback {
        @Override
        public void openAssuredTnc(Activity activity, String redirectionUrl, SelectedInsuranceType insuranceType, boolean isMultipleInsuranceFlow) {
            openWeb(activity, redirectionUrl);
        }

        @Override
        public void openFlexTnc(Activity activity, InsuranceEnum insuranceType, boolean isMultipleInsuranceFlow) {
        }

        @Override
        public void openTravelGuranteeTnc(Activity activity, String redirectionUrl, boolean isMultipleInsuranceFlow) {
            openWeb(activity, redirectionUrl);
        }

        @Override
        public void openFcfTnc(Activity activity, String redirectionUrl) {
            openWeb(activity, redirectionUrl);
        }

        private void openWeb(Activity activity, String url) {
            activity.startActivity(new Intent(activity, Web.class).putExtra("url", url));
        }

        /** What the SDK last reported for the booking: insurance switched, TG personalised nudge type. */
        volatile boolean insuranceSwitched;
        volatile String tgPersonalisedType;

        @Override
        public void setInsuranceSwitched(boolean isInsuranceSwitched) {
            insuranceSwitched = isInsuranceSwitched;
        }

        @Override
        public void setTgPersonalisedType(String tgPersonalisedType) {
            this.tgPersonalisedType = tgPersonalisedType;
        }
    }

    public InsuranceHelper getInsuranceHelper() {
        return insuranceHelper;
    }

    public InsuranceManager getInsuranceManager() {
        return insuranceManager;
    }

    public InsuranceService getInsuranceService() {
        return insuranceService;
    }

    public static class InsuranceHelper {
        /**
         * The SDK's pre-opt manager records a deselected pre-opted insurance on the stored onward
         * ticket and hands back the new action.
         */
        public void getUpdatedInsuranceActionInstanceAsync(InsuranceUserAction previous, InsuranceUserAction current,
                                                           Function1<InsuranceUserAction, Unit> callback) {
            TrainSdkManager.getInstance().getTrainsSdkComponent().insurancePreOptManager()
                    .getUpdatedInsuranceActionInstanceAsync(previous, current, callback);
        }
    }

    public static class InsuranceManager {
        public void handleMultipleInsuranceSelectionFromAppVariantB(InsuranceSource source, boolean selected) {
            TrainSdkManager.getInstance().getTrainsSdkComponent().multipleInsuranceFeatureManager()
                    .handleMultipleInsuranceSelectionAction(selected, source);
        }
    }

    public static class InsuranceService {
        /**
         * What the user opted for on the onward journey of this route (or on the last booking), from
         * the SDK's pre-opt manager; the callback gets null when nothing is to be pre-opted.
         */
        public void getInsuranceOptedForOnwardsJourneyAsync(String sourceCode, String destinationCode,
                                                            Function1<InsuranceUserAction, Unit> callback) {
            TrainSdkManager.getInstance().getTrainsSdkComponent().insurancePreOptManager()
                    .getInsuranceOptedForOnwardsJourneyAsync(sourceCode, destinationCode, callback);
        }
    }

    /** The trains API (insurance, search, availability, alternates, schedule, banners, offers, food). */
    public ixiAPISDK getTrainsSdkApi() {
        return TrainSdkDependencyProvider.getInstance().getTrainsSdkApi();
    }

    /** Opens the SDK's train + train listing with the alternates the app fetched. */
    public void launchMultiTrainListing(Context context, MultiTrainLaunchArguments arguments) {
        getTrainsSdkComponent();
        MultiTrainListingActivity.start(context, arguments);
    }

    /**
     * The SDK's promotional banner of the search results in the container (hidden while the
     * remote config leaves it off or the server has no banner); a tap opens the banner's terms in Web.
     */
    public void showSrpPromotionalBanner(ComponentActivity activity, ViewGroup container) {
        TrainSdkSrpWidgets.showPromotionalBanner(getTrainsSdkComponent(), activity, container, url -> {
            if (url != null && !url.isEmpty()) {
                activity.startActivity(new Intent(activity, Web.class).putExtra("url", url));
            }
            return Unit.INSTANCE;
        });
    }

    /** The SDK's schedule of a train, with the traveller's boarding and de-boarding stops marked. */
    public void openTrainSchedule(Context context, String trainNumber, String boardingStationCode, String deBoardingStationCode) {
        getTrainsSdkComponent();
        context.startActivity(ScheduleActivity.Companion.createIntent(context, trainNumber, boardingStationCode, deBoardingStationCode));
    }

    /**
     * Under a class's availability in the results: the SDK's sold-out cell for a sold-out class,
     * or the same-train alternates of a waitlisted one (their schedule links open the SDK's schedule).
     */
    public void showSrpClassWidgets(ComponentActivity activity, ViewGroup container, String trainNumber, String travelClass,
                                    String quota, String fromCode, String toCode, String journeyDate, String availabilityStatus) {
        SameTrainAlternateRequestBody request = new SameTrainAlternateRequestBody(trainNumber, fromCode, toCode, journeyDate,
                travelClass, false, "", null, null, false, availabilityStatus, quota, null, null, null);
        TrainSdkSrpWidgets.showClassAvailabilityWidgets(getTrainsSdkComponent(), getTrainsSdkApi(), activity, container, request,
                (train, boarding, deBoarding) -> {
                    openTrainSchedule(activity, train, boarding, deBoarding);
                    return Unit.INSTANCE;
                });
    }

    /**
     * Claims the travel guarantee coupon of a trip and shows the claimed coupon (code, timer,
     * offer, policy note, button) in the container; a refusal goes to onRefused with the server's
     * message.
     */
    public void showTravelGuaranteeCoupon(FragmentManager fragmentManager, int containerId, String tripId, String buttonText,
                                          TrainsCouponFragment.CouponCallbacks callbacks, Function1<String, Unit> onRefused) {
        getTrainsSdkComponent();
        TravelGuaranteeCouponLauncher.INSTANCE.claimAndShow(getTrainsSdkApi().getTravelGuaranteeService(),
                CoroutineScopeKt.MainScope(), fragmentManager, containerId, tripId, buttonText, callbacks, onRefused);
    }

    /**
     * Shows the refund option of a trip's travel guarantee in the container. A confirmed refund
     * reaches onRefundRequested (the SDK's RefundRequestEventData event); choosing the coupon in
     * the confirmation reaches onClaim.
     */
    public void showTravelGuaranteeRefund(FragmentManager fragmentManager, int containerId, TravelGuaranteeRefundData refundData, String pnr,
                                          TrainsSdkEventPublisher.TrainsSdkEventListener<RefundRequestEventData> onRefundRequested,
                                          Function1<TgClaimSource, Unit> onClaim) {
        getTrainsSdkComponent().trainsSdkEventPublisher().register(RefundRequestEventData.class, onRefundRequested);
        TravelGuaranteeRefundFragment fragment = TravelGuaranteeRefundFragment.Companion.newInstance(refundData, pnr);
        fragment.setClaimCallback(onClaim);
        fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /** The SDK's booking review page of a booking: its insurance section, with the sticky nudge. */
    public void openBookingReview(Context context, BookingReviewLaunchArguments arguments) {
        openBookingReview(context, arguments, null);
    }

    /**
     * The booking review page with the insurances the booking is eligible for: the request names the
     * travellers, the fare and the insurance plans the page asks about.
     */
    public void openBookingReview(Context context, BookingReviewLaunchArguments arguments, InsuranceEligibilityRequest eligibilityRequest) {
        getTrainsSdkComponent();
        context.startActivity(BookingReviewActivity.Companion.createIntent(context, arguments, eligibilityRequest));
    }
}
