/*
 * Drives the food-to-train ordering screens under Robolectric, building each activity from the
 * Intent the previous one started so that extras pass along as they would in the app. The helpers
 * stack: entryWithStations feeds menuWithThali, which feeds cartWithThali, confirmScreen and
 * placeOrder, so each test starts from the stage it needs. The cart lives in the static
 * FoodMenuListActivity.cartItems collection, which every screen reads, so it is emptied before
 * each test. Asynchronous loads are awaited through waitFor on a visible effect, such as rows
 * appearing or a layout turning visible, never on a fixed delay.
 */
package com.bradevik.lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Food to the train: PNR or train -> stations -> menu -> cart -> cash-on-delivery order -> orders -> details and cancel. */
public class FoodOrderTest extends AppTestBase {
    /**
     * Passed as the entry screen's "pnr" extra and later compared with the "pnr" field the server
     * returns for the placed order.
     */
    private static final String PNR = "2401234567";

    @Before
    public void emptyCart() {
        // cartItems is static, so a thali added by one test would otherwise still be there in the
        // next and push the 150.0 and 180.0 totals up.
        FoodMenuListActivity.cartItems.clear();
    }

    /**
     * Writes an auth key and profile into the "com.example.mobileverification" preferences;
     * without it the cart's confirm button sends the user to login instead of the confirm screen,
     * as cartAsksToLogInBeforeTheOrder shows.
     */
    private static void signIn() {
        // commit writes synchronously, so the values are stored before the next activity reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.example.mobileverification", Context.MODE_PRIVATE)
                .edit().putString("authKey", "token-12345").putString("name", "Asha").putString("email", "asha@example.com")
                .putString("phone", "9876543210").commit();
    }

    /**
     * The "pnr" extra makes the entry screen fetch the route on its own, with no typing or button
     * press; it returns once at least one station row exists.
     */
    private static FoodBookingEntryActivity entryWithStations() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodBookingEntryActivity.class).putExtra("pnr", PNR);
        FoodBookingEntryActivity entry = Robolectric.buildActivity(FoodBookingEntryActivity.class, intent).setup().get();
        LinearLayout stations = entry.findViewById(R.id.stationsLayout);
        waitFor(() -> stations.getChildCount() > 0);
        return entry;
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call returns the next started
     * screen. The class name is checked before the screen is built from that same Intent, which
     * keeps every extra the previous screen set.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Entry by PNR, the first station's menu, one Veg Thali added. */
    private static FoodMenuListActivity menuWithThali() {
        // Goes through the same PNR entry as pnrListsTheStationsAfterBoarding, so station row 0 is
        // the first station after boarding.
        FoodBookingEntryActivity entry = entryWithStations();
        LinearLayout stations = entry.findViewById(R.id.stationsLayout);
        stations.getChildAt(0).findViewById(R.id.tvViewMenu).performClick();
        FoodMenuListActivity menu = next(entry, FoodMenuListActivity.class);
        ListView list = menu.findViewById(R.id.foodListView);
        // The adapter count includes footer views, so a list holding only its footer is not loaded
        // yet; with one footer the count must reach 2 before a real item exists.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        // Builds row 0 straight from the adapter rather than from the laid-out ListView; its tvAdd
        // click is what puts one thali into cartItems.
        View thali = list.getAdapter().getView(0, null, list);
        assertEquals("Veg Thali", ((TextView) thali.findViewById(R.id.tvFoodName)).getText().toString());
        thali.findViewById(R.id.tvAdd).performClick();
        return menu;
    }

    private static FoodCartActivity cartWithThali() {
        FoodMenuListActivity menu = menuWithThali();
        // On the menu, btnPlaceOrder is the button that opens the cart, not the one that submits
        // an order.
        menu.findViewById(R.id.btnPlaceOrder).performClick();
        return next(menu, FoodCartActivity.class);
    }

    private static FoodConfirmOrderActivity confirmScreen() {
        // Must run before the cart is built so the confirm button finds a logged-in user.
        signIn();
        FoodCartActivity cart = cartWithThali();
        cart.findViewById(R.id.btnConfirmOrder).performClick();
        return next(cart, FoodConfirmOrderActivity.class);
    }

    /**
     * Holds the confirm screen of the latest placeOrder, because the rating screen is started from
     * it only after the order is placed.
     */
    private static FoodConfirmOrderActivity lastConfirm;

    /**
     * Fills seat 36, submits, waits for the placed-order layout and strips the label, so a text of
     * "Booking ID is FD1" yields "FD1".
     */
    private static String placeOrder() {
        FoodConfirmOrderActivity confirm = confirmScreen();
        lastConfirm = confirm;
        ((EditText) confirm.findViewById(R.id.editTextSeat)).setText("36");
        confirm.findViewById(R.id.btnPlaceOrder).performClick();
        // The view is looked up here, but its text is read only after the wait below, when the
        // booking ID has been set.
        TextView bookingId = confirm.findViewById(R.id.tvBookingID);
        waitFor(() -> confirm.findViewById(R.id.OrderPlacedLayout).getVisibility() == View.VISIBLE);
        return bookingId.getText().toString().replace("Booking ID is ", "");
    }

    @Test
    public void pnrListsTheStationsAfterBoarding() {
        FoodBookingEntryActivity entry = entryWithStations();
        LinearLayout stations = entry.findViewById(R.id.stationsLayout);
        // The PNR data gives four stations after boarding, the first BRC and the second on day 2.
        assertEquals(4, stations.getChildCount());
        assertEquals("Train: 12951  MUMBAI RAJDHANI", ((TextView) entry.findViewById(R.id.tvTrain)).getText().toString());
        assertEquals("BRC", ((TextView) stations.getChildAt(0).findViewById(R.id.tvStationCode)).getText().toString());
        assertEquals("Day 2", ((TextView) stations.getChildAt(1).findViewById(R.id.tvDayNo)).getText().toString());
    }

    @Test
    public void wrongPnrShowsTheServersErrorAndNoStations() {
        // Built with no extras, so nothing is fetched until the PNR is typed and the button
        // pressed.
        FoodBookingEntryActivity entry = Robolectric.buildActivity(FoodBookingEntryActivity.class).setup().get();
        ((EditText) entry.findViewById(R.id.EditTextPNR)).setText("9999999999");
        entry.findViewById(R.id.btnFetchFromPNR).performClick();
        // Waits for any toast to appear, then checks that its text is the server's message for the
        // unknown PNR.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("PNR 9999999999 is not valid. Please check the number.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) entry.findViewById(R.id.stationsLayout)).getChildCount());
    }

    @Test
    public void trainNumberStationAndDateListTheStations() {
        FoodBookingEntryActivity entry = Robolectric.buildActivity(FoodBookingEntryActivity.class).setup().get();
        ((EditText) entry.findViewById(R.id.EditTextTrainNum)).setText("12951");
        Spinner station = entry.findViewById(R.id.spinnerStationName);
        waitFor(() -> station.getAdapter() != null);
        assertEquals("MUMBAI CENTRAL - MMCT", station.getAdapter().getItem(1));
        // Choosing an item should make the selected station's code become BRC; the wait reads it
        // back through stationCode.
        station.setSelection(2);
        waitFor(() -> "BRC".equals(stationCode(entry)));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Calls the date listener directly with tomorrow's date; Calendar.MONTH is zero-based, the
        // same form onDateSet takes.
        entry.datePicker.onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        entry.findViewById(R.id.btnContinue).performClick();
        LinearLayout stations = entry.findViewById(R.id.stationsLayout);
        waitFor(() -> stations.getChildCount() > 0);
        // Searching by train from BRC lists three stations starting at RTM, one fewer than the PNR
        // route.
        assertEquals(3, stations.getChildCount());
        assertEquals("RTM", ((TextView) stations.getChildAt(0).findViewById(R.id.tvStationCode)).getText().toString());
    }

    /**
     * Returns the text after the first hyphen of the selected item, trimmed, so "MUMBAI CENTRAL -
     * MMCT" gives "MMCT"; null when nothing is selected.
     */
    private static String stationCode(FoodBookingEntryActivity entry) {
        Object item = ((Spinner) entry.findViewById(R.id.spinnerStationName)).getSelectedItem();
        return item == null ? null : item.toString().split("-")[1].trim();
    }

    @Test
    public void menuAddsToTheCartSummary() {
        FoodMenuListActivity menu = menuWithThali();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.orderSummaryLayout).getVisibility());
        assertEquals("1", ((TextView) menu.findViewById(R.id.tvItemCount)).getText().toString());
        assertEquals("150.0", ((TextView) menu.findViewById(R.id.tvTotal)).getText().toString());
        // The thali sits in cartItems under 11 with quantity 1 after a single add.
        assertEquals(1, FoodMenuListActivity.cartItems.get(11).getQuantity());
    }

    @Test
    public void cartAddsDeliveryBelowTheMinimumAndOpensTheCoupon() {
        FoodCartActivity cart = cartWithThali();
        // One thali: 150.0 of food plus a 30.0 delivery charge gives 180.0 to pay.
        assertEquals("150.0", ((TextView) cart.findViewById(R.id.tvTotalValue)).getText().toString());
        assertEquals("30.0", ((TextView) cart.findViewById(R.id.tvDeliveryChargesValue)).getText().toString());
        assertEquals("180.0", ((TextView) cart.findViewById(R.id.tvToPayValue)).getText().toString());
        // A second unit makes 2 × 150 = 300.0, which also removes the delivery charge, so to-pay
        // equals the food total.
        cart.findViewById(R.id.tvPlus).performClick();
        assertEquals("300.0", ((TextView) cart.findViewById(R.id.tvToPayValue)).getText().toString());
        assertEquals(View.GONE, cart.findViewById(R.id.DeliveryChargeLayout).getVisibility());

        cart.findViewById(R.id.tvApplyCoupon).performClick();
        assertEquals("com.bradevik.lite.ApplyCouponActivity",
                shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cartTaxesCountEveryUnit() {
        FoodCartActivity cart = cartWithThali();
        cart.findViewById(R.id.tvPlus).performClick();
        // Taxes cover both units: 15.0 is 5% of the 300.0 food total for two thalis.
        assertEquals("15.0", ((TextView) cart.findViewById(R.id.tvTotalTaxesValue)).getText().toString());
    }

    @Test
    public void cartAsksToLogInBeforeTheOrder() {
        // No signIn here, so confirming shows the login message and opens TrueCallerActivity.
        FoodCartActivity cart = cartWithThali();
        cart.findViewById(R.id.btnConfirmOrder).performClick();
        assertEquals(cart.getString(R.string.login_to_order_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("com.bradevik.lite.TrueCallerActivity",
                shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyCartShowsTheEmptyView() {
        // Opens the cart directly with the DOJ and station extras while cartItems is empty, so
        // only the empty layout shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodCartActivity.class)
                .putExtra("DOJ", "2026-12-17").putExtra("StationCode", "BRC").putExtra("StationName", "Vadodara Jn");
        FoodCartActivity cart = Robolectric.buildActivity(FoodCartActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.CartEmptyLayout).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.CartLayout).getVisibility());
    }

    @Test
    public void confirmPostsACashOnDeliveryOrder() throws Exception {
        String bookingId = placeOrder();
        assertTrue(bookingId.startsWith("FD"));
        // The server priced the order from its menu: one thali and the delivery charge.
        String url = String.format(com.bradevik.lite.app.ApiUrls.foodBookingDetailsUrl,
                com.bradevik.lite.helpers.DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication()), bookingId);
        // Reads the booking back over HTTP from the details URL built from the device ID and
        // booking ID; 180.0 is the 150.0 thali plus the 30.0 delivery charge.
        JSONObject details = new JSONObject(new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8"));
        assertEquals("180.0", details.getString("totalAmount"));
        assertEquals("B2", details.getString("coach"));
        assertEquals("36", details.getString("seat"));
        assertEquals(PNR, details.getString("pnr"));
    }

    @Test
    public void confirmRefusesAPhoneThatIsNotTenDigits() {
        FoodConfirmOrderActivity confirm = confirmScreen();
        ((EditText) confirm.findViewById(R.id.editTextPhone)).setText("98765");
        confirm.findViewById(R.id.btnPlaceOrder).performClick();
        TextView required = confirm.findViewById(R.id.tvRequiredMobile);
        assertEquals(View.VISIBLE, required.getVisibility());
        assertEquals(confirm.getString(R.string.invalidphone), required.getText().toString());
    }

    @Test
    public void myFoodOrdersListsTheOrderAndOpensItsDetails() {
        String bookingId = placeOrder();
        FoodMyBookingsActivity orders = Robolectric.buildActivity(FoodMyBookingsActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.foodOrdersList);
        // placeOrder created exactly one order, so the list must hold one row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(bookingId, ((TextView) row.findViewById(R.id.tvOrderID)).getText().toString());
        assertEquals("CONFIRMED", ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
        // Clicking the row must open FoodBookingDetailsActivity, which loads the order from the
        // server.
        list.performItemClick(row, 0, 0);
        FoodBookingDetailsActivity details = next(orders, FoodBookingDetailsActivity.class);
        TextView status = details.findViewById(R.id.tvStatus);
        waitFor(() -> status.getText().length() > 0);
        assertEquals(bookingId, ((TextView) details.findViewById(R.id.tvOrderID)).getText().toString());
        assertEquals("Vadodara Jn", ((TextView) details.findViewById(R.id.tvStationName)).getText().toString());
        assertEquals("180.0", ((TextView) details.findViewById(R.id.tvTotalPay)).getText().toString());
    }

    @Test
    public void orderDetailsCancelTheOrder() {
        String bookingId = placeOrder();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodBookingDetailsActivity.class)
                .putExtra("BookingID", bookingId);
        FoodBookingDetailsActivity details = Robolectric.buildActivity(FoodBookingDetailsActivity.class, intent).setup().get();
        TextView status = details.findViewById(R.id.tvStatus);
        waitFor(() -> status.getText().length() > 0);
        details.findViewById(R.id.tvCancleBooking).performClick();
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a second AlertDialog other than the confirmation, the one carrying the cancel
        // result message.
        waitFor(() -> ShadowDialog.getLatestDialog() != sure && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(FoodMyBookingsActivity.isActive);
        assertEquals(details.getString(R.string.order_cancel_success),
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());

        // A new screen from the same Intent fetches the order again, so it shows the server's
        // CANCELLED state and a disabled cancel button.
        FoodBookingDetailsActivity again = Robolectric.buildActivity(FoodBookingDetailsActivity.class, intent).setup().get();
        TextView statusAgain = again.findViewById(R.id.tvStatus);
        waitFor(() -> statusAgain.getText().length() > 0);
        assertEquals("CANCELLED", statusAgain.getText().toString());
        assertTrue(!again.findViewById(R.id.tvCancleBooking).isEnabled());
    }

    @Test
    public void theRatingScreenFollowsTheOrderAndSendsTheScore() {
        String bookingId = placeOrder();
        // Runs main-looper tasks queued for up to 10 seconds so the delayed start of the rating
        // screen takes place.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        RatingNpsActivity rating = next(lastConfirm, RatingNpsActivity.class);
        assertEquals(bookingId, rating.getIntent().getStringExtra("BookingId"));
        assertEquals("Food", rating.getIntent().getStringExtra("Type"));
        // Submitting before choosing a score only shows the choose-score toast; after child 9 is
        // clicked, the second submit finishes the screen.
        rating.findViewById(R.id.btnNpsSubmit).performClick();
        assertEquals(rating.getString(R.string.nps_choose_score), ShadowToast.getTextOfLatestToast());
        LinearLayout scores = rating.findViewById(R.id.npsScoresLayout);
        ((Button) scores.getChildAt(9)).performClick();
        rating.findViewById(R.id.btnNpsSubmit).performClick();
        waitFor(rating::isFinishing);
    }
}
