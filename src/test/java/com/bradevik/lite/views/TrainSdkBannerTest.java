/*
 * Robolectric tests of the multiple-insurance banner that TrainSdkManager places through the
 * trains SDK, and of the events and stored choices an opt-in produces. The first test sets a
 * remote-config default that enables the feature with variant B, shows the banner in a bare
 * FragmentActivity, and checks the actions the SDK's event publisher sends. Its finally block puts
 * back the XML defaults, so later tests read the usual config. The second test lets MainActivity's
 * home place the banner itself, checks the banner's launch arguments, and clicks it through the
 * Compose semantics node that clickable finds. Afterwards it sends an opt-out for every insurance
 * type, because the SDK singleton keeps its state across tests.
 */
package com.bradevik.lite.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import androidx.fragment.app.FragmentActivity;

import com.bradevik.lite.AppTestBase;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppRemoteConfig;
import com.bradevik.lite.trainsdk.TrainSdkManager;
import com.bradevik.lite.trainsdk.helper.InsurancePreferenceHelper;
import com.google.android.gms.tasks.Task;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEvent;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher;
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction;
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType;
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource;
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceContent;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.MultipleInsuranceBannerDesignType;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.MultipleInsuranceBannerLaunchArguments;

import org.junit.Test;
import org.robolectric.Robolectric;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home's multiple-insurance banner through TrainSdkManager: the SDK graph it builds shows the banner and takes the opt-in. */
public class TrainSdkBannerTest extends AppTestBase {

    @Test
    public void bannerShowsInTheContainerAndAnOptInReachesTheEventPublisher() {
        // setDefaultsAsync returns a Task. Waiting for it to complete ensures the JSON is in the
        // config before the banner reads it.
        Task<Void> set = AppRemoteConfig.getInstance().getRemoteConfig().setDefaultsAsync(Collections.singletonMap(
                "trainSdkMultipleInsuranceConfigV1",
                "{\"isFeatureEnabled\":true,\"variant\":\"variantB\",\"insuranceSelectionPref\":[\"TRAVEL_GUARANTEE\",\"FCF\"],"
                        + "\"bottomSheetInsuranceOrderList\":[\"TRAVEL_GUARANTEE\",\"FCF\"]}"));
        waitFor(set::isComplete);
        try {
            // A plain FragmentActivity with a container of generated id hosts only this banner,
            // apart from any home screen.
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            FrameLayout container = new FrameLayout(activity);
            container.setId(View.generateViewId());
            activity.setContentView(container);

            TrainSdkManager manager = TrainSdkManager.getInstance();
            manager.showMultipleInsuranceBanner(activity.getSupportFragmentManager(), container.getId(),
                    new MultipleInsuranceBannerLaunchArguments(InsuranceSource.HomePageForm,
                            new MultipleInsuranceContent(null, null, null, null), MultipleInsuranceBannerDesignType.V2, null));
            // The banner counts as shown once its fragment has put a view into the container.
            waitFor(() -> container.getChildCount() > 0);

            List<InsuranceUserAction> received = new ArrayList<>();
            // The listener is registered before the opt-in call, so none of the actions that call
            // publishes can be missed.
            TrainsSDKComponentSingleton.getInstance().trainsSdkEventPublisher().register(InsuranceUserAction.class,
                    new TrainsSdkEventPublisher.TrainsSdkEventListener<InsuranceUserAction>() {
                        @Override
                        public void onEvent(TrainsSdkEvent<InsuranceUserAction> event) {
                            received.add(event.getData());
                        }
                    });
            // The home hands the opt-in of its terms line to the SDK this way.
            manager.getInsuranceManager().handleMultipleInsuranceSelectionFromAppVariantB(InsuranceSource.HomeTnc, true);
            // One opt-in yields three actions: MULTIPLE_INSURANCE_SELECTED first, then
            // TRAVEL_GUARANTEE and FCF in the config's order. All three carry HomeTnc and opted
            // true.
            waitFor(() -> received.size() == 3);
            List<SelectedInsuranceType> types = new ArrayList<>();
            for (InsuranceUserAction action : received) {
                types.add(action.getSelectedInsuranceType());
                assertTrue(action.isInsuranceOpted());
                assertEquals(InsuranceSource.HomeTnc, action.getInsuranceSource());
            }
            assertEquals(java.util.Arrays.asList(SelectedInsuranceType.MULTIPLE_INSURANCE_SELECTED,
                    SelectedInsuranceType.TRAVEL_GUARANTEE, SelectedInsuranceType.FCF), types);
        } finally {
            // Runs even when an assertion fails, so the changed insurance config never reaches
            // other tests.
            Task<Void> reset = AppRemoteConfig.getInstance().getRemoteConfig().setDefaultsAsync(R.xml.remote_config_defaults);
            waitFor(reset::isComplete);
        }
    }

    /**
     * With the config's defaults the home loads the SDK's travel guarantee and free cancellation
     * content and shows the banner with it; ticking the banner is kept by the home (FCF and TG opted).
     */
    @Test
    public void homeFormShowsTheBannerWithTheContentOfTheInsuranceServiceAndKeepsItsTick() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragmentV3 home = (HomeFragmentV3) activity.homeFragment;
        // The home places the banner fragment in fl_multipleInsuranceBanner. The test waits until
        // the fragment manager returns a fragment there.
        waitFor(() -> home.getChildFragmentManager().findFragmentById(R.id.fl_multipleInsuranceBanner) != null);
        Fragment banner = home.getChildFragmentManager().findFragmentById(R.id.fl_multipleInsuranceBanner);
        // The launch arguments are read back from the fragment's arguments under this key, to
        // check what the home passed in.
        MultipleInsuranceBannerLaunchArguments arguments = banner.requireArguments()
                .getParcelable("MultipleInsuranceBannerFragment_KEY_LAUNCH_ARGUMENTS");
        assertEquals(InsuranceSource.HomePageForm, arguments.getInsuranceSource());
        // The plan names come from the travel guarantee and free cancellation content that the
        // home loaded.
        assertEquals("TG_PLAN_A", arguments.getMultipleInsuranceContent().getTg().getInsurancePlanName());
        assertEquals("RO-F3", arguments.getMultipleInsuranceContent().getFcf().getInsurancePlanName());
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.fl_multipleInsuranceBanner).getVisibility());

        try {
            waitFor(() -> clickable(banner.getView()) != null);
            ((Function0<?>) clickable(banner.getView()).getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction()).invoke();
            // The FCF choice is stored asynchronously. Once it is stored, the travel guarantee
            // choice must already be stored as well.
            waitFor(() -> InsurancePreferenceHelper.INSTANCE.isInsuranceOpted(activity, SelectedInsuranceType.FCF));
            assertTrue(InsurancePreferenceHelper.INSTANCE.isInsuranceOpted(activity, SelectedInsuranceType.TRAVEL_GUARANTEE));
        } finally {
            // the SDK's graph outlives the test: leave no insurance chosen
            for (SelectedInsuranceType type : SelectedInsuranceType.values()) {
                // One opt-out action is sent for each insurance type, so nothing stays opted in
                // the shared state.
                TrainsSDKComponentSingleton.getInstance().insuranceStateManager()
                        .handleUserAction(new InsuranceUserAction(false, InsuranceSource.Unknown, type));
            }
        }
    }

    /** The first node of a Compose view (depth first) that takes a click, once it is composed. */
    private static SemanticsNode clickable(View view) {
        // Accepts either a ComposeView itself or a view that holds one under R.id.composeView.
        // Returns null until that view has its composed child.
        ViewGroup composeView = (ViewGroup) (view instanceof ComposeView ? view : view.findViewById(R.id.composeView));
        if (composeView == null || composeView.getChildCount() == 0) {
            return null;
        }
        List<SemanticsNode> nodes = new ArrayList<>();
        // The first child is the composed root, which implements RootForTest. The unmerged tree
        // keeps each clickable node separate, instead of folding it into a parent.
        nodes.add(((RootForTest) composeView.getChildAt(0)).getSemanticsOwner().getUnmergedRootSemanticsNode());
        while (!nodes.isEmpty()) {
            SemanticsNode node = nodes.remove(0);
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                return node;
            }
            // Children go to the front of the list, so the walk is depth first in child order. For
            // a root R with children A and B, where A has a child A1, nodes are visited in the
            // order R, A, A1, B.
            nodes.addAll(0, node.getChildren());
        }
        // Reached when no node carries an OnClick action yet.
        return null;
    }
}
