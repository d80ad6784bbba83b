/*
 * Robolectric tests for the home screen fragment of MainActivity. Each test drives the home's
 * views with clicks and checks which activity a click starts and what the views show afterwards.
 * setUp puts two stations into the shared AppData.stationCityList before every test, so the
 * station picker always offers NDLS and MMCT. When a test needs a signed-in home, signIn must run
 * before start, because start builds MainActivity from whatever the preferences hold at that
 * moment. The text and pickStation helpers act on the activity and fragment that the latest start
 * call set up.
 */
package com.bradevik.lite.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.lite.AppTestBase;
import com.bradevik.lite.LiveTrainTrackingActivity;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.TrainLiveStatus;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.app.AppData;
import com.bradevik.lite.multimodal.activities.StationCityListActivity;
import com.bradevik.lite.multimodal.models.StationCityListItem;
import com.bradevik.lite.trainbooking.TrainSearchResultActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentV3Test extends AppTestBase {
    /**
     * Set by start. pickStation reads the intents this activity started, so after a second start
     * the helpers act on the new activity, not the old one.
     */
    private MainActivity activity;
    private HomeFragmentV3 home;

    @Before
    public void setUp() {
        // Replaced before each test because the list is static shared state: whatever one test
        // leaves in it would otherwise carry into the next. The second constructor argument is the
        // text that the picker filters on and shows, as stationListNarrowsToTheTypedText checks.
        AppData.stationCityList = new ArrayList<>(Arrays.asList(
                new StationCityListItem("stationName", "New Delhi NDLS", "NDLS"),
                new StationCityListItem("stationName", "Mumbai Central MMCT", "MMCT")));
    }

    private void signIn() {
        // commit writes synchronously, unlike apply, so the values are stored before start builds
        // MainActivity and its home reads them.
        AppController.getInstance().getSharedPreferences(AppController.USER_PREFS, Context.MODE_PRIVATE).edit()
                .putString("authKey", "home-token-0001").putString("userTrackingId", "ct-user-1001").commit();
        // as the login screens do: the token is also kept as it came
        DeviceUtils.saveAuthKey("home-token-0001");
    }

    private void start() {
        // setup takes the activity through create, start, resume and visible, so the home
        // fragment's view exists by the time text is called. The cast holds only if homeFragment
        // is a HomeFragmentV3.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (HomeFragmentV3) activity.homeFragment;
    }

    private TextView text(int id) {
        // Ids are looked up inside the fragment's view only, so a view with the same id elsewhere
        // in the activity is never returned.
        return home.getView().findViewById(id);
    }

    /** Picks the row of the station list the home opened, and hands the pick back to the home. */
    private void pickStation(String code) {
        // Consumes a pending activity-for-result that the home started. The caller must click the
        // source or destination row first, and the class check fails if that click opened anything
        // other than the station list.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StationCityListActivity.class.getName(), started.intent.getComponent().getClassName());
        // The list is built from the intent the home sent, so it receives whatever extras the home
        // put in.
        StationCityListActivity list = Robolectric.buildActivity(StationCityListActivity.class, started.intent).setup().get();
        ((TextView) list.findViewById(R.id.stationSearch)).setText(code);
        ListView rows = list.findViewById(R.id.stationList);
        // Exactly one row must match the typed code, so that position 0 is the intended station.
        // With the two stations from setUp, typing "NDLS" leaves only "New Delhi NDLS".
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // Hands the list's result intent back to the home as if the list had finished with
        // RESULT_OK. Robolectric finds the request code from the original intent, so the home's
        // result handler runs just as it would on a device.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    @Test
    public void searchFormPicksStationsSwapsAndDateThenOpensTrainResults() {
        signIn();
        start();
        ((View) text(R.id.tvSource).getParent()).performClick();
        pickStation("NDLS");
        // The shown name drops the trailing code: "New Delhi NDLS" is shown as "New Delhi".
        assertEquals("New Delhi", text(R.id.tvSource).getText().toString());
        ((View) text(R.id.tvDestination).getParent()).performClick();
        pickStation("MMCT");
        assertEquals("Mumbai Central", text(R.id.tvDestination).getText().toString());

        // The swap must exchange the station codes as well as the labels; the later FromStnCode
        // check of MMCT proves it.
        home.getView().findViewById(R.id.imageExchangeSD).performClick();
        assertEquals("Mumbai Central", text(R.id.tvSource).getText().toString());
        assertEquals("New Delhi", text(R.id.tvDestination).getText().toString());

        home.getView().findViewById(R.id.llDepartDate).performClick();
        ShadowActivity.IntentForResult datePicker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.bradevik.lite.trainbooking.DateSelectionActivity", datePicker.intent.getComponent().getClassName());
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, 5);
        // The date screen answers with result code 1 and the chosen time in millis under "date". A
        // day five days ahead is used.
        shadowOf(activity).receiveResult(datePicker.intent, 1, new Intent().putExtra("date", date.getTimeInMillis()));
        String shown = text(R.id.tvDepartDate).getText().toString();
        // Only the two-digit day of month is checked, for example a 7th is shown as "07". The rest
        // of the display format is left open.
        assertTrue(shown, shown.contains(String.format("%02d", date.get(Calendar.DAY_OF_MONTH))));

        text(R.id.ticketSearchButton).performClick();
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainSearchResultActivity.class.getName(), results.getComponent().getClassName());
        // After the swap MMCT is the origin and NDLS the destination. Note the differing
        // capitalisation of the two extra keys.
        assertEquals("MMCT", results.getStringExtra("FromStnCode"));
        assertEquals("NDLS", results.getStringExtra("ToStncode"));
        // Doj uses the dd-MM-yyyy pattern in the English locale, so day 7 of month 3 gives
        // "07-03-" followed by the four-digit year.
        String doj = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(date.getTime());
        assertEquals(doj, results.getStringExtra("Doj"));

        TrainSearchResultActivity list = Robolectric.buildActivity(TrainSearchResultActivity.class, results).setup().get();
        TextView status = list.findViewById(R.id.tvSearchStatus);
        // Waits until the status text is no longer the searching_trains string, meaning the search
        // has ended one way or another.
        waitFor(() -> !status.getText().toString().equals(list.getString(R.string.searching_trains)));
        assertEquals(doj, ((TextView) list.findViewById(R.id.tvSearchDate)).getText().toString());
        RecyclerView trains = list.findViewById(R.id.trainsRecyclerView);
        // A RecyclerView only adds child views during layout. It is therefore measured and laid
        // out at a fixed 1080 by 4000 pixels, so that its rows exist before they are counted.
        trains.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        trains.layout(0, 0, 1080, 4000);
        assertEquals(1, trains.getChildCount());
        assertEquals("12951 Mumbai Rajdhani", ((TextView) trains.getChildAt(0).findViewById(R.id.tvTrainName)).getText().toString());
    }

    @Test
    public void homeStartsFromTheLastSearch() {
        start();
        ((View) text(R.id.tvSource).getParent()).performClick();
        pickStation("NDLS");
        ((View) text(R.id.tvDestination).getParent()).performClick();
        pickStation("MMCT");
        // A fresh MainActivity is built without any new picks. The test passes only if the
        // stations picked in the first activity outlive it and are shown again.
        start();
        assertEquals("New Delhi", text(R.id.tvSource).getText().toString());
        assertEquals("Mumbai Central", text(R.id.tvDestination).getText().toString());
    }

    @Test
    public void signedInUserSeesUpcomingTripCard() {
        signIn();
        start();
        LinearLayout trips = home.getView().findViewById(R.id.upComingTripsLayout);
        // Trip cards are added to this layout as children, so the test waits until at least one is
        // there before reading the first.
        waitFor(() -> trips.getChildCount() > 0);
        HomeUpcomingTripView card = (HomeUpcomingTripView) trips.getChildAt(0);
        assertEquals("NDLS → HWH", card.getBinding().routeText.getText().toString());
        assertEquals(View.VISIBLE, trips.getVisibility());
    }

    @Test
    public void refundCardOpensTheWalletTab() {
        signIn();
        start();
        LinearLayout refunds = home.getView().findViewById(R.id.walletRefundLayout);
        waitFor(() -> refunds.getChildCount() > 0);
        HomeRefundUpdateView refund = (HomeRefundUpdateView) refunds.getChildAt(0);
        // The details link on the refund card must switch the bottom navigation to the wallet tab
        // and add the wallet fragment.
        refund.findViewById(R.id.tvShowWalletDetails).performClick();
        BottomNavigationView tabs = activity.findViewById(R.id.main_tabs);
        assertEquals(R.id.tab_wallet, tabs.getSelectedItemId());
        assertTrue(activity.walletFragment.isAdded());
    }

    @Test
    public void unverifiedIrctcAccountCardOpensVerification() {
        signIn();
        start();
        LinearLayout cards = home.getView().findViewById(R.id.accountVerificationLayout);
        waitFor(() -> cards.getChildCount() > 0);
        HomeAccountVerificationCard card = (HomeAccountVerificationCard) cards.getChildAt(0);
        // Because the card reports the email as unverified, the verification screen it opens must
        // get "EMAIL" as its type.
        assertEquals("Email not verified", ((TextView) card.findViewById(R.id.txtEmailVerification)).getText().toString());
        card.findViewById(R.id.layoutComplete).performClick();
        Intent verification = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bradevik.lite.trainbooking.IrctcAccountVerificationActivity", verification.getComponent().getClassName());
        // UserId carries the userTrackingId that signIn stored, not the auth key.
        assertEquals("ct-user-1001", verification.getStringExtra("UserId"));
        assertEquals("EMAIL", verification.getStringExtra("VerificationType"));
    }

    @Test
    public void signedOutUserHasNoCards() {
        start();
        // The condition holds at once. No sign-in happened, so none of the three card layouts is
        // expected to have gained a child.
        waitFor(() -> true);
        assertEquals(0, ((LinearLayout) home.getView().findViewById(R.id.accountVerificationLayout)).getChildCount());
        assertEquals(0, ((LinearLayout) home.getView().findViewById(R.id.walletRefundLayout)).getChildCount());
        assertEquals(0, ((LinearLayout) home.getView().findViewById(R.id.upComingTripsLayout)).getChildCount());
    }

    @Test
    public void servicesGridOpensPnrLiveStatusFoodBusAndCabs() {
        signIn();
        start();
        GridView grid = home.getView().findViewById(R.id.layoutsGridView);
        // The adapter's items are the tile views themselves, so each one is clicked directly. The
        // expected order is PNR, live status, food, bus, cabs, then schedules.
        assertTrue(grid.getAdapter().getCount() >= 2);
        ((View) grid.getAdapter().getItem(0)).performClick();
        assertEquals(com.bradevik.lite.trainbooking.TrainPnrSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((View) grid.getAdapter().getItem(1)).performClick();
        assertEquals(com.bradevik.lite.TrainLiveStatus.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((View) grid.getAdapter().getItem(2)).performClick();
        assertEquals(com.bradevik.lite.FoodBookingEntryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((View) grid.getAdapter().getItem(3)).performClick();
        assertEquals(com.bradevik.lite.FindBusActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((View) grid.getAdapter().getItem(4)).performClick();
        assertEquals(com.bradevik.lite.TravelCabsSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((View) grid.getAdapter().getItem(5)).performClick();
        assertEquals(com.bradevik.lite.TrainSchedules.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void liveStatusTileAsksATrainNumberAndShowsItsRun() {
        // searchTrainNo is static, so it is cleared to keep a value left by another test from
        // carrying into this one.
        LiveTrainTrackingActivity.searchTrainNo = null;
        start();
        GridView grid = home.getView().findViewById(R.id.layoutsGridView);
        ((View) grid.getAdapter().getItem(1)).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainLiveStatus.class.getName(), next.getComponent().getClassName());

        TrainLiveStatus status = Robolectric.buildActivity(TrainLiveStatus.class, next).setup().get();
        EditText number = status.findViewById(R.id.scheduleTrainNumber);
        // A three-digit number is refused: no activity starts and the field shows the
        // enter_train_number error. The five-digit 12951 below goes through.
        number.setText("129");
        status.findViewById(R.id.scheduleSearchButton).performClick();
        assertNull(shadowOf(status).getNextStartedActivity());
        assertEquals(status.getString(R.string.enter_train_number), number.getError().toString());

        number.setText("12951");
        status.findViewById(R.id.scheduleSearchButton).performClick();
        Intent run = shadowOf(status).getNextStartedActivity();
        LiveTrainTrackingActivity tracking = Robolectric.buildActivity(LiveTrainTrackingActivity.class, run).setup().get();
        RelativeLayout stops = tracking.findViewById(R.id.gridview);
        // Four stop views are expected. The first one's text joins the station code and the name
        // with no space between them.
        waitFor(() -> stops.getChildCount() == 4);
        assertEquals("MMCTMumbai Central", ((TextView) stops.getChildAt(0)).getText().toString());
        ListView rows = status.findViewById(R.id.scheduleStopsList);
        // Row 1 of the schedule list joins code, name, arrival, departure and day number into one
        // string.
        assertEquals("BRC Vadodara Jn, arr 20:56, dep 21:06, day 1", rows.getAdapter().getItem(1));
    }

    @Test
    public void topTabsHaveTheirTitlesAndTheBusTabOpensBusBooking() {
        start();
        assertEquals("Trains", text(R.id.tv_trains).getText().toString());
        assertEquals("Bus", text(R.id.tv_bus).getText().toString());
        // The flight tab is hidden. The bus tab opens FindBusActivity, the same screen as grid
        // tile 3.
        assertEquals(View.GONE, home.getView().findViewById(R.id.cl_tab_flight).getVisibility());
        home.getView().findViewById(R.id.cl_tab_bus).performClick();
        assertEquals(com.bradevik.lite.FindBusActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutPnrTileAsksForLogin() {
        start();
        GridView grid = home.getView().findViewById(R.id.layoutsGridView);
        ((View) grid.getAdapter().getItem(0)).performClick();
        // With no sign-in, the PNR tile opens the login activity instead of PNR search.
        assertEquals("com.bradevik.lite.TrueCallerActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchWithoutStationsShakesTheFormAndOpensNothing() {
        signIn();
        start();
        text(R.id.ticketSearchButton).performClick();
        // With no station picked, pressing search must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void stationListNarrowsToTheTypedText() {
        // Built without an intent, the list shows the whole of AppData.stationCityList, which is
        // the two rows from setUp.
        StationCityListActivity list = Robolectric.buildActivity(StationCityListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.stationList);
        assertEquals(2, rows.getAdapter().getCount());
        ((TextView) list.findViewById(R.id.stationSearch)).setText("mumbai");
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Mumbai Central MMCT", rows.getAdapter().getItem(0));
    }
}
