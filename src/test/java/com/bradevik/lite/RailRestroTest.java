/*
 * Walks the food ordering flow from the entry screen through outlets, an outlet's menu, the cart
 * and the confirmation screen, then into two order lists and an order's detail page. The helpers
 * chain the screens. next takes the intent the last screen started, checks its class and builds
 * that screen from it, and bindRow binds a RecyclerView row so it can be read and clicked.
 * placeOrder stores an auth key and phone in the verification preferences before proceeding, while
 * the cart test leaves them out and expects a login prompt. Every total comes from one Veg Thali
 * at 150.
 */
package com.bradevik.lite;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.lite.railrestro.BookingActivity;
import com.bradevik.lite.railrestro.FoodBookingsActivity;
import com.bradevik.lite.railrestro.FoodConfirmationActivity;
import com.bradevik.lite.railrestro.OutletMenusActivity;
import com.bradevik.lite.railrestro.RailRestroOutletLists;
import com.bradevik.lite.railrestro.RestroEntryActivity;
import com.bradevik.lite.railrestro.RestroFoodBookingDetail;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The RailRestro flow: entry -> outlets -> outlet menu -> cart -> confirmation -> orders -> order details. */
public class RailRestroTest extends AppTestBase {
    /**
     * Passed as the pnr extra so the entry screen can start from it without any typing.
     */
    private static final String PNR = "2401234567";

    /**
     * Without this, a thali added in an earlier test would still be in the cart and throw off the
     * item count and totals asserted below.
     */
    @Before
    public void emptyCart() {
        // The cart is static; the app empties it when the menu screen is destroyed.
        OutletMenusActivity.cartQuantities.clear();
    }

    private static String tomorrow(String pattern) {
        Calendar day = Calendar.getInstance();
        // One day ahead, formatted with a fixed Locale so the output does not follow the default
        // locale.
        day.add(Calendar.DATE, 1);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(day.getTime());
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each call checks a new start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the started intent carries its extras over, as a real launch would.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View bindRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created and bound by hand, so the row view is not attached to the list but
        // can still be read and clicked as the tests do.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static RailRestroOutletLists outletsByPnr() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestroEntryActivity.class).putExtra("pnr", PNR);
        RestroEntryActivity entry = Robolectric.buildActivity(RestroEntryActivity.class, intent).setup().get();
        // peek leaves the intent in place so that next can take it and check it.
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        RailRestroOutletLists outlets = next(entry, RailRestroOutletLists.class);
        RecyclerView list = outlets.findViewById(R.id.outletsrecyclervw);
        waitFor(() -> list.getAdapter() != null);
        return outlets;
    }

    /** The Vadodara outlet's menu with one Veg Thali in the cart, the cart opened. */
    private static OutletMenusActivity cartWithThali() {
        RailRestroOutletLists outlets = outletsByPnr();
        bindRow(outlets.findViewById(R.id.outletsrecyclervw), 0).performClick();
        OutletMenusActivity menu = next(outlets, OutletMenusActivity.class);
        RecyclerView list = menu.findViewById(R.id.menurecyclervw);
        // Waiting for at least one item keeps bindRow from binding a position in an empty adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        View thali = bindRow(list, 0);
        assertEquals("Veg Thali", ((TextView) thali.findViewById(R.id.tvFoodName)).getText().toString());
        thali.findViewById(R.id.tvAdd).performClick();
        // One Veg Thali at 150 gives one item and 150.0 in the summary bar.
        assertEquals("1 Items | \u20B9150.0", ((TextView) menu.findViewById(R.id.itemsratetv)).getText().toString());
        menu.findViewById(R.id.btnPlaceOrder).performClick();
        // Idling the main looper lets pending work from the click finish before the cart is read.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    private static String placeOrder() {
        // With an auth key and phone stored here, proceeding reaches the confirmation screen
        // instead of the login prompt seen in the cart test.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.example.mobileverification", Context.MODE_PRIVATE)
                .edit().putString("authKey", "token-12345").putString("phone", "9876543210").commit();
        OutletMenusActivity menu = cartWithThali();
        menu.findViewById(R.id.btnCartProceed).performClick();
        FoodConfirmationActivity confirm = next(menu, FoodConfirmationActivity.class);
        ((EditText) confirm.findViewById(R.id.editTextCoach)).setText("B2");
        ((EditText) confirm.findViewById(R.id.editTextSeat)).setText("36");
        confirm.findViewById(R.id.btnPlaceOrder).performClick();
        // The order-placed layout turning visible marks the server's reply as handled.
        waitFor(() -> confirm.findViewById(R.id.OrderPlacedLayout).getVisibility() == View.VISIBLE);
        // The text prefix is stripped to leave only the booking id.
        return ((TextView) confirm.findViewById(R.id.tvBookingID)).getText().toString().replace("Booking ID is ", "");
    }

    @Test
    public void pnrOpensTheOutletsFromTheBoardingStation() {
        RailRestroOutletLists outlets = outletsByPnr();
        RecyclerView list = outlets.findViewById(R.id.outletsrecyclervw);
        // Two outlets for the PNR's boarding station, and the no-outlets card stays hidden.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = bindRow(list, 0);
        assertEquals("Baroda Rasoi", ((TextView) first.findViewById(R.id.tvOutletName)).getText().toString());
        assertEquals(View.GONE, outlets.findViewById(R.id.nooutletscard).getVisibility());
    }

    @Test
    public void wrongPnrShowsTheServersError() {
        RestroEntryActivity entry = Robolectric.buildActivity(RestroEntryActivity.class).setup().get();
        ((EditText) entry.findViewById(R.id.EditTextPNR)).setText("1111111111");
        entry.findViewById(R.id.btnFetchFromPNR).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("PNR 1111111111 is not valid. Please check the number.", ShadowToast.getTextOfLatestToast());
        // An invalid PNR starts no screen.
        assertEquals(null, shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void trainNumberStationAndPickedDateOpenTheOutlets() {
        RestroEntryActivity entry = Robolectric.buildActivity(RestroEntryActivity.class).setup().get();
        ((EditText) entry.findViewById(R.id.EditTextTrainNum)).setText("12951");
        Spinner station = entry.findViewById(R.id.spinnerStationName);
        waitFor(() -> station.getAdapter() != null);
        // Position 2 of the station list is expected to carry the BRC code.
        station.setSelection(2);
        // Idling lets the spinner's selection callback run before the form is submitted.
        shadowOf(Looper.getMainLooper()).idle();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        DatePickerFragment picker = new DatePickerFragment();
        // commitNow attaches the picker at once, so it is in place before setDateView and
        // onDateSet are called.
        entry.getSupportFragmentManager().beginTransaction().add(picker, "datePicker").commitNow();
        picker.setDateView(entry.findViewById(R.id.tvJourneyDate));
        // Calendar's month is zero-based, the same form a date picker passes to onDateSet.
        picker.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        entry.findViewById(R.id.btnContinue).performClick();
        Intent outlets = shadowOf(entry).getNextStartedActivity();
        assertEquals(RailRestroOutletLists.class.getName(), outlets.getComponent().getClassName());
        assertEquals("BRC", outlets.getStringExtra("stationCode"));
        assertEquals(tomorrow("dd-MM-yyyy"), outlets.getStringExtra("doj"));
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(outlets.getBooleanExtra("isPNRFetched", true));
    }

    @Test
    public void cartAddsDeliveryBelowTheMinimumAndAsksToLogIn() {
        OutletMenusActivity menu = cartWithThali();
        // Item total 150.0 plus 30.0 delivery gives 180.0 to pay.
        assertEquals("150.0", ((TextView) menu.findViewById(R.id.tvCartItemTotal)).getText().toString());
        assertEquals("30.0", ((TextView) menu.findViewById(R.id.tvCartDelivery)).getText().toString());
        assertEquals("180.0", ((TextView) menu.findViewById(R.id.tvCartToPay)).getText().toString());
        menu.findViewById(R.id.btnCartProceed).performClick();
        assertEquals(menu.getString(R.string.login_to_order_msg), ShadowToast.getTextOfLatestToast());
        // With no stored credentials, proceeding starts the activity named here.
        assertEquals("com.bradevik.lite.TrueCallerActivity", shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmationPlacesACashOnDeliveryOrder() {
        String bookingId = placeOrder();
        assertTrue(bookingId.startsWith("FD"));
        // RestroEntryActivity.instance was set by the entry screen built in outletsByPnr, and
        // placing the order finishes that screen.
        assertTrue(RestroEntryActivity.instance.isFinishing());
    }

    @Test
    public void myFoodOrdersOpenTheDetailsWhichCancelTheOrder() {
        String bookingId = placeOrder();
        FoodBookingsActivity orders = Robolectric.buildActivity(FoodBookingsActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.foodOrdersList);
        // One row: the order just placed.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The click goes through performItemClick with a view from the adapter, so the list's
        // item-click listener is what opens the details.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        RestroFoodBookingDetail details = next(orders, RestroFoodBookingDetail.class);
        TextView status = details.findViewById(R.id.tvStatus);
        waitFor(() -> status.getText().length() > 0);
        assertEquals(bookingId, ((TextView) details.findViewById(R.id.tvOrderID)).getText().toString());
        assertEquals(tomorrow("dd-MM-yyyy"), ((TextView) details.findViewById(R.id.tvDate)).getText().toString());
        // 180.0 matches the 150.0 item plus the 30.0 delivery from the cart.
        assertEquals("\u20B9180.0", ((TextView) details.findViewById(R.id.tvTotalPay)).getText().toString());

        details.findViewById(R.id.tvCancleBooking).performClick();
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog cancels the order.
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test ends once FoodBookingsActivity reports itself active after the cancel.
        waitFor(() -> FoodBookingsActivity.isActive);
    }

    @Test
    public void bookingActivityListsTheFoodOrders() {
        String bookingId = placeOrder();
        BookingActivity orders = Robolectric.buildActivity(BookingActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.foodOrdersList);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The first row of this screen's list shows the same order id.
        assertEquals(bookingId, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvOrderID)).getText().toString());
    }
}
