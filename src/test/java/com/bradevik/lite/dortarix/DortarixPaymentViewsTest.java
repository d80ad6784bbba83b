/*
 * Drives the UPI mandate (autopay) view and the Twid reward fragment under Robolectric inside a
 * bare FragmentActivity. The mandate view reads its settings from the remote-config default
 * "NewDortarixPaymentConfig", so setPaymentConfig has to finish before the view is built; with an
 * empty value, construction itself throws JSONException. resetConfig puts the XML defaults back
 * after each test so one test's JSON never reaches the next. Popups are read from the application
 * shadow, and the main looper is advanced by hand to fire the timed tooltip hide and shimmer show.
 */
package com.bradevik.lite.dortarix;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bradevik.lite.AppTestBase;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppRemoteConfig;
import com.bradevik.lite.dortarix.model.DortarixPaymentMode;
import com.bradevik.lite.dortarix.model.MandateUpiApp;
import com.bradevik.lite.dortarix.views.TwidEarnRewardFragment;
import com.bradevik.lite.dortarix.views.UpiMandateView;
import com.bradevik.lite.trainbooking.model.TwidPayEligibility;
import com.bradevik.lite.trainbooking.model.twidpay.PrebookingEarnText;
import com.google.android.gms.tasks.Task;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Dortarix payment blocks: the UPI mandate (autopay) apps and the Twid reward banner. */
public class DortarixPaymentViewsTest extends AppTestBase {

    /**
     * setDefaultsAsync returns a Task, and the wait runs until it reports complete, so the view
     * built next reads this JSON and not the previous defaults.
     */
    private static void setPaymentConfig(String json) {
        Task<Void> set = AppRemoteConfig.getInstance().getRemoteConfig()
                .setDefaultsAsync(Collections.singletonMap("NewDortarixPaymentConfig", json));
        waitFor(set::isComplete);
    }

    @After
    public void resetConfig() {
        // Restores the defaults from R.xml.remote_config_defaults, again waiting for the Task, so
        // the next test starts from the shipped config.
        Task<Void> reset = AppRemoteConfig.getInstance().getRemoteConfig().setDefaultsAsync(R.xml.remote_config_defaults);
        waitFor(reset::isComplete);
    }

    private static FragmentActivity host() {
        // The activity is created, started and resumed, and an empty FrameLayout becomes its
        // content, so android.R.id.content can hold either the view under test or the fragment.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        return activity;
    }

    private static PopupWindow latestPopup() {
        // The application shadow keeps the most recently shown PopupWindow, which is the tooltip
        // the preceding click opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(View root, int id) {
        // toString drops text spans, so HTML such as "<b>50</b>" compares as plain "50".
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void upiMandateListsTheAppsBehindTheToggleAndHandsOnTheTappedOne() throws Exception {
        // Lowercase "v1" selects the variant whose apps sit behind a toggle; the header, tag and
        // single info line set here are the texts asserted below.
        setPaymentConfig("{\"upiMandateConfig\":{\"mandateVariant\":\"v1\",\"mandateHeader\":\"Pay only after the ticket is booked\","
                + "\"mandateTag\":\"New\",\"mandateTagBgColor\":\"#FDB64C\",\"infoHeader\":\"UPI Autopay\",\"infoArray\":[\"Authorise with your UPI pin\"]}}");
        FragmentActivity activity = host();
        UpiMandateView view = new UpiMandateView(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view);
        List<MandateUpiApp> tapped = new ArrayList<>();
        // Each tapped app is appended to the list, so the list shows both which app the listener
        // received and how often.
        view.setOnUpiMandateAppClickListener(tapped::add);

        // The payment mode and prebooking id alone do not reveal the block; it stays GONE until
        // apps arrive.
        view.setPaymentModeAndPrebooking(new DortarixPaymentMode("UPI Autopay", "Google Pay, PhonePe"), "PB123");
        // no apps yet: the whole block is hidden
        assertEquals(View.GONE, view.getChildAt(0).getVisibility());

        MandateUpiApp gpay = new MandateUpiApp("Google Pay", "com.google.android.apps.nbu.paisa.user", true, false, "GPAY", null, null);
        MandateUpiApp phonepe = new MandateUpiApp("PhonePe", "com.phonepe.app", true, false, "PHONEPE", null, null);
        // Google Pay appears twice; only two rows are expected further down, so the repeated entry
        // gives no second row.
        view.setAvailableUpiApps(Arrays.asList(gpay, phonepe, gpay));
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
        assertEquals("UPI Autopay", text(view, R.id.tvPaymentModeTitle));
        assertEquals("Pay only after the ticket is booked", text(view, R.id.tvMandateHeader));
        assertEquals("New", text(view, R.id.tvMandateTag));

        // V1: the apps wait behind the toggle
        LinearLayout apps = view.findViewById(R.id.layoutUpiApps);
        assertEquals(View.GONE, apps.getVisibility());
        // Clicking the toggle both reveals the app rows and hides the toggle itself.
        view.findViewById(R.id.btnVariantToggle).performClick();
        assertEquals(View.VISIBLE, apps.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.btnVariantToggle).getVisibility());

        // one row per app (the repeated one is not added again); rows after the first carry the badge
        assertEquals(2, apps.getChildCount());
        assertEquals("Google Pay", text(apps.getChildAt(0), R.id.tvAppName));
        assertEquals(View.GONE, apps.getChildAt(0).findViewById(R.id.badgeView).getVisibility());
        assertEquals(View.VISIBLE, apps.getChildAt(1).findViewById(R.id.badgeView).getVisibility());

        // Tapping the second row hands exactly its MandateUpiApp, phonepe, to the listener, and
        // nothing else.
        apps.getChildAt(1).performClick();
        assertEquals(Collections.singletonList(phonepe), tapped);

        view.findViewById(R.id.btnInfo).performClick();
        PopupWindow tooltip = latestPopup();
        // The tooltip text is infoHeader, a newline, then each infoArray entry prefixed with "• ".
        assertEquals("UPI Autopay\n• Authorise with your UPI pin", ((TextView) tooltip.getContentView()).getText().toString());
        // Advancing the main looper by five seconds runs the tooltip's scheduled hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(!tooltip.isShowing());
    }

    @Test
    public void upiMandateV2ShowsTheAppsAtOnce() throws Exception {
        // Uppercase "V2" shows the apps at once, mandateTagEnabled false hides the tag, and the
        // missing header falls back to the config's default.
        setPaymentConfig("{\"upiMandateConfig\":{\"mandateVariant\":\"V2\",\"mandateTagEnabled\":false}}");
        FragmentActivity activity = host();
        UpiMandateView view = new UpiMandateView(activity);
        // The view is never attached to the activity here; setting the apps alone decides the
        // visibility asserted next.
        view.setAvailableUpiApps(Collections.singletonList(
                new MandateUpiApp("PhonePe", "com.phonepe.app", true, false, "PHONEPE", null, null)));
        assertEquals(View.VISIBLE, view.findViewById(R.id.layoutUpiApps).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.btnVariantToggle).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tvMandateTag).getVisibility());
        // the config's default header
        assertEquals("Amount deducted only after booking success", text(view, R.id.tvMandateHeader));
    }

    @Test(expected = org.json.JSONException.class)
    public void upiMandateWithoutItsConfigFails() throws Exception {
        // An empty JSON string makes the UpiMandateView constructor throw the JSONException this
        // test expects.
        setPaymentConfig("");
        new UpiMandateView(host());
    }

    @Test
    public void twidRewardShowsTheEarnTextsThenTheShimmer() {
        FragmentActivity activity = host();
        // From these arguments the first becomes the heading, the third the sub text, the fourth
        // the info popup and the fifth the applied-reward line; HTML tags are rendered, not shown.
        PrebookingEarnText earn = new PrebookingEarnText("<b>Earn Twid points</b>", "Twid", "On every train booking",
                "Points reach your Twid account in 48 hours", "You earn <b>50</b> points", "");
        TwidEarnRewardFragment fragment = TwidEarnRewardFragment.newInstance("PB123", new TwidPayEligibility(earn));
        // commitNow attaches the fragment synchronously, so requireView on the next line already
        // has its view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View root = fragment.requireView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutReward).getVisibility());
        assertEquals("Earn Twid points", text(root, R.id.tvHeading));
        assertEquals("You earn 50 points", text(root, R.id.tvRewardApplied));
        assertEquals("On every train booking", text(root, R.id.tvSubText));
        assertEquals(View.GONE, root.findViewById(R.id.shimmerLayout).getVisibility());

        root.findViewById(R.id.ivInfo).performClick();
        assertEquals("Points reach your Twid account in 48 hours", ((TextView) latestPopup().getContentView()).getText().toString());

        // The shimmer starts GONE; after 1.6 seconds on the main looper it turns VISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.VISIBLE, root.findViewById(R.id.shimmerLayout).getVisibility());
    }

    @Test
    public void twidRewardWithoutEarnTextStaysHidden() {
        FragmentActivity activity = host();
        // With no earn text the reward layout stays GONE.
        TwidEarnRewardFragment fragment = TwidEarnRewardFragment.newInstance("PB123", new TwidPayEligibility(null));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.layoutReward).getVisibility());
    }
}
