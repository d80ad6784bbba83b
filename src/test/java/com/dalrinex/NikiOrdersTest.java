/*
 * Exercises the past-orders list and the order detail screen. openOrder is the shared path: it
 * waits for three orders, binds one row through a hand-made holder and clicks it. It then builds
 * the detail activity from the intent that was started for a result and waits for the details to
 * load. The tests cover a cab order's invoice, tracking, destination change and a repeated cancel.
 * They also cover a bus cancel with confirmation, a deal's voucher and redemption locations,
 * closing the progress dialog on destroy, and paging after an offline scroll.
 */
package com.dalrinex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.lite.AppTestBase;
import com.dalrinex.activities.NikiOrderDetailActivity;
import com.dalrinex.activities.NikiPastOrdersActivity;
import com.dalrinex.activities.NikiRedeemptionLocations;
import com.dalrinex.activities.NikiWebActivity;
import com.dalrinex.adapters.PastOrdersAdapter;
import com.dalrinex.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NikiOrdersTest extends AppTestBase {

    @Before
    public void user() {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.getInstance(context).putString("niki-sdk-user-id", "u-asha");
        // These tooltip flags are set before any screen is built, so each screen reads them at
        // creation.
        AppConfig.getInstance(context).putBoolean("tooltip_order_repeat", true);
        AppConfig.getInstance(context).putBoolean("tooltip_order_cab", true);
        AppConfig.getInstance(context).putBoolean("tooltip_order_deals", true);
    }

    /**
     * Returns a loaded detail screen for the order at position, after asserting that its row shows
     * the expected title.
     */
    static NikiOrderDetailActivity openOrder(NikiPastOrdersActivity orders, int position, String title) {
        RecyclerView list = orders.findViewById(R.id.pastOrdersList);
        PastOrdersAdapter adapter = (PastOrdersAdapter) list.getAdapter();
        // This user has three orders; the tests open positions 0, 1 and 2.
        waitFor(() -> adapter.getItemCount() == 3);
        // The RecyclerView is never laid out, so it has no holders of its own. One is created on a
        // throwaway FrameLayout parent with view type 0 and bound by hand.
        PastOrdersAdapter.OrderHolder holder = adapter.onCreateViewHolder(new FrameLayout(orders), 0);
        adapter.onBindViewHolder(holder, position);
        assertEquals(title, ((TextView) holder.itemView.findViewById(R.id.orderItemTitle)).getText().toString());
        holder.itemView.performClick();
        // The row click starts the detail screen for a result, so it is read from the for-result
        // queue.
        Intent detail = shadowOf(orders).getNextStartedActivityForResult().intent;
        assertEquals(NikiOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        NikiOrderDetailActivity activity = Robolectric.buildActivity(NikiOrderDetailActivity.class, detail).setup().get();
        // A visible bottom layout is the sign that the detail request has answered.
        waitFor(() -> activity.findViewById(R.id.ordersBottomlayout).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void pastOrderDetailSendsInvoiceChangesDestinationAndCancels() throws Exception {
        NikiPastOrdersActivity orders = Robolectric.buildActivity(NikiPastOrdersActivity.class).setup().get();
        NikiOrderDetailActivity detail = openOrder(orders, 0, "Cab to Indiranagar");
        assertEquals("Order Id : o-cab-1", ((TextView) detail.findViewById(R.id.orderId)).getText().toString());
        // The amount shows with one decimal place after the rupee sign, so 225 reads "225.0".
        assertEquals("₹ 225.0", ((TextView) detail.findViewById(R.id.amountPaid)).getText().toString());
        LinearLayout actions = detail.findViewById(R.id.actionIconsLayout);
        // A cab order shows four action icons; this test uses children 1 to 3 for tracking,
        // changing the destination and cancelling.
        assertEquals(4, actions.getChildCount());

        detail.findViewById(R.id.sendInvoice).performClick();
        assertEquals("Invoice has been sent to registered email", ShadowToast.getTextOfLatestToast());

        // track ride opens the page in the SDK's web screen
        actions.getChildAt(1).performClick();
        Intent track = shadowOf(detail).getNextStartedActivity();
        assertEquals(NikiWebActivity.class.getName(), track.getComponent().getClassName());
        // The tracking URL ends with the order id. Fetching it through NikiAboutWebVideoTest.fetch
        // checks the page the web screen would show.
        assertTrue(track.getStringExtra("url_string").endsWith("/niki/track/o-cab-1"));
        assertTrue(NikiAboutWebVideoTest.fetch(track.getStringExtra("url_string")).contains("Sedan from MG Road at 09:30 AM to Indiranagar, by Uber"));

        // change destination: the place picker's answer goes to the server
        actions.getChildAt(2).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(detail).getNextStartedActivityForResult();
        // Request code 111 marks the place picker; the result below carries latitude and longitude
        // extras.
        assertEquals(111, picker.requestCode);
        shadowOf(detail).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("latitude", 12.9784).putExtra("longitude", 77.6408));
        waitFor(() -> "Destination updated".equals(ShadowToast.getTextOfLatestToast()));

        // cancel, then cancelling again is refused by the server
        actions.getChildAt(3).performClick();
        // The first cancel succeeds. The second click on the same icon still reaches the server,
        // whose refusal comes back as the toast.
        waitFor(() -> "Your Cab order has been cancelled".equals(ShadowToast.getTextOfLatestToast()));
        actions.getChildAt(3).performClick();
        waitFor(() -> "This order is already cancelled".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void busTicketCancelAsksFirstAndDealShowsItsRedemptionLocations() {
        NikiPastOrdersActivity orders = Robolectric.buildActivity(NikiPastOrdersActivity.class).setup().get();
        // The same orders activity is reused; each openOrder takes the next for-result intent from
        // its queue.
        NikiOrderDetailActivity bus = openOrder(orders, 2, "Bengaluru to Chennai");
        assertEquals("Bengaluru > Chennai", ((TextView) bus.findViewById(R.id.sourceDestination)).getText().toString());
        ((LinearLayout) bus.findViewById(R.id.actionIconsLayout)).getChildAt(0).performClick();
        // Unlike the cab, the bus cancel asks for confirmation before sending anything.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to cancel the ticket?", ((TextView) confirm.findViewById(R.id.tvMessage)).getText().toString());
        confirm.findViewById(R.id.btnYes).performClick();
        waitFor(() -> "Your Bus order has been cancelled".equals(ShadowToast.getTextOfLatestToast()));

        // Position 1 is the deal order, opened from the same list, which still holds three items.
        NikiOrderDetailActivity deal = openOrder(orders, 1, "Pizza for two");
        ListView deals = deal.findViewById(R.id.dealsListView);
        // The voucher code is read from row 1 of the deals list.
        View dealRow = deals.getAdapter().getView(1, null, deals);
        assertEquals("PZ-7781-AB", ((TextView) dealRow.findViewById(R.id.dealItemVouchers)).getText().toString());
        ((LinearLayout) deal.findViewById(R.id.actionIconsLayout)).getChildAt(0).performClick();
        Intent redeem = shadowOf(deal).getNextStartedActivity();
        NikiRedeemptionLocations locations = Robolectric.buildActivity(NikiRedeemptionLocations.class, redeem).setup().get();
        // The title counts the locations, and it agrees with the adapter's 2 rows checked below.
        assertEquals("2 Redemption Locations", ((TextView) locations.findViewById(R.id.title)).getText().toString());
        ListView list = locations.findViewById(R.id.redemlist);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Pizza Palace, Koramangala",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.redeemItemName)).getText().toString());
    }

    @Test
    public void leavingWhileTheFirstPageLoadsClosesItsProgressDialog() {
        // Only create() runs, not setup(), so the first page request is still pending while its
        // progress dialog shows.
        ActivityController<NikiPastOrdersActivity> controller = Robolectric.buildActivity(NikiPastOrdersActivity.class).create();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        controller.destroy();
        // Destroying the activity must dismiss the dialog it opened.
        assertFalse(progress.isShowing());
    }

    @Test
    public void aScrollWhileOfflineLetsALaterScrollFetchTheNextPage() {
        // This user has more orders: a first page of 10, with 2 more fetched on the next page.
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).putString("niki-sdk-user-id", "u-kiran");
        NikiPastOrdersActivity orders = Robolectric.buildActivity(NikiPastOrdersActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.pastOrdersList);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Measuring and laying out at 1080 by 400 pixels gives the list a real viewport, so
        // scrollBy moves it and its scroll listener sees the end of the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        ConnectivityManager connectivity = (ConnectivityManager) orders.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the screen treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Scrolling past the end tries to fetch the next page, which is refused with the toast
        // while offline.
        list.scrollBy(0, 600);
        assertEquals("No network connection!", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        list.scrollBy(0, 20);
        // After the network returns, a small scroll loads the next page: 10 plus 2 gives 12, so
        // the refused attempt did not block later loads.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }
}
