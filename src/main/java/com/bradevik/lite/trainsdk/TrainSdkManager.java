package com.bradevik.lite.trainsdk;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentManager;

import com.bradevik.lite.app.AppRemoteConfig;
import com.jalrono.sdk.trains.api.ixiAPISDK;
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction;
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.MultipleInsuranceBannerLaunchArguments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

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
    }

    public void launchMultipleInsuranceBanner(FragmentManager fragmentManager, int containerId, MultipleInsuranceBannerLaunchArguments arguments) {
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
        /** The action to keep after a new one: the new one. */
        public void getUpdatedInsuranceActionInstanceAsync(InsuranceUserAction previous, InsuranceUserAction current,
                                                           Function1<InsuranceUserAction, Unit> callback) {
            callback.invoke(current);
        }
    }

    public static class InsuranceManager {
        public void handleMultipleInsuranceSelectionFromAppVariantB(InsuranceSource source, boolean selected) {
        }
    }

    public static class InsuranceService {
        /** What the user opted for on the onward journey of this route; none while the SDK is off. */
        public void getInsuranceOptedForOnwardsJourneyAsync(String sourceCode, String destinationCode,
                                                            Function1<InsuranceUserAction, Unit> callback) {
        }
    }

    /** The trains API (insurance, search, availability, alternates, schedule, banners, offers, food). */
    public ixiAPISDK getTrainsSdkApi() {
        return TrainSdkDependencyProvider.getInstance().getTrainsSdkApi();
    }
}
