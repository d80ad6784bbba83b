/*
 * Shows the device's train bookings in three swipeable tabs: upcoming trips, previous trips and
 * pending transactions. On creation the activity either requests bookings from the server through
 * Volley, when the network is connected, or reads the copies kept in BookingDatabase. In both
 * cases it splits them by the upcoming flag into two lists, which refreshLists sorts and binds.
 * The ListViews those lists are bound to are created lazily by the inner TripsPagerAdapter, so
 * refreshLists needs the pager to have built its first two pages already. Pending transactions
 * come from a JSON string in the PendingTransactions shared preferences and are bound when page 2
 * is built and again on resume while that tab is selected.
 */
package com.bradevik.lite.trainbooking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bradevik.lite.R;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.BookingDatabase;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.trainbooking.helpers.BookingsListAdapter;
import com.bradevik.lite.trainbooking.helpers.PendingBookingsAdapter;
import com.bradevik.lite.trainbooking.model.TrainBooking;
import com.bradevik.models.SlidingTabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainBookingsListActivity extends AppCompatActivity
{
    /**
     * ListView of page 0, assigned only inside TripsPagerAdapter.instantiateItem and null until
     * that page is built.
     */
    ListView upcomingList;
    /**
     * Bookings whose upcoming flag is set, replaced by a fresh list on every fetch or offline load
     * and sorted earliest journey first by refreshLists.
     */
    ArrayList<TrainBooking> upcomingBookings;
    ListView previousList;
    /**
     * Bookings without the upcoming flag, sorted latest journey first by refreshLists.
     */
    ArrayList<TrainBooking> previousBookings;
    /**
     * Reference to this activity, used as the Context inside anonymous listeners and the pager
     * adapter.
     */
    TrainBookingsListActivity activity;
    ListView pendingList;
    /**
     * Rebuilt from the stored pending-transaction JSON each time page 2 is created or the activity
     * resumes on that tab.
     */
    PendingBookingsAdapter pendingAdapter;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * Index of the selected pager page, kept up to date by the page change listener; onResume
     * reloads pending transactions only when it equals 2.
     */
    int currentTab = 0;
    /**
     * Latest dialog shown by fetchBookings, kept so onDestroy can dismiss it; a retry replaces it
     * with the new dialog.
     */
    private ProgressDialog bookingsProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_booking_list_activity);
        activity = this;

        try
        {
            Toolbar toolbar = findViewById(R.id.trainBookingToolbat);
            TextView title = toolbar.findViewById(R.id.toolbar_title);
            title.setText(getResources().getString(R.string.my_train_bookings));
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setContentInsetStartWithNavigation(0);
            // The navigation arrow behaves like the system back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    TrainBookingsListActivity.this.onBackPressed();
                }
            });
            // Toolbar menu items are routed to the activity's standard options handler.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem)
                {
                    return onOptionsItemSelected(menuItem);
                }
            });
            viewPager = findViewById(R.id.viewpager);
            // Pages 0 to 2 are built on demand by TripsPagerAdapter, which also fills the ListView
            // fields that refreshLists and onResume use.
            viewPager.setAdapter(new TripsPagerAdapter());
            tabLayout = findViewById(R.id.sliding_tabs);
            tabLayout.setBackgroundResource(R.color.WHITE);

            tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer()
            {
                @Override
                public int getIndicatorColor(int position)
                {
                    // Each call recolours every tab title, using the primary colour for the tab at
                    // position and grey for all others. Every child of the tab strip is cast to
                    // TextView, so the tab views have to be TextViews.
                    LinearLayout tabStrip = tabLayout.getTabStrip();
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        TextView v = (TextView) tabStrip.getChildAt(i);
                        if (i == position) {
                            v.setTextColor(getResources().getColorStateList(R.color.myPrimaryColor));
                        } else {
                            v.setTextColor(TrainBookingsListActivity.this.getResources().getColorStateList(R.color.GREY_TEXT));
                        }
                    }
                    return getResources().getColor(R.color.myPrimaryColor);
                }
            });
            tabLayout.setDistributeEvenly(true);
            tabLayout.setViewPager(viewPager);

            // Online, the server copy is fetched and cached; offline, the bookings already held in
            // BookingDatabase, which fetchBookings fills, are shown instead.
            if (CommonUtils.isNetworkConnected(activity)) {
                fetchBookings();
            } else {
                upcomingBookings = new ArrayList<>();
                previousBookings = new ArrayList<>();
                ArrayList<TrainBooking> allBookings = new ArrayList<>();
                BookingDatabase bookingDatabase = new BookingDatabase(activity);
                allBookings = bookingDatabase.getTrainBookings("");
                bookingDatabase.close();
                // Same split as the online path: each stored booking goes to exactly one of the
                // two lists according to its upcoming flag.
                for (int i = 0; i < allBookings.size(); i++) {
                    TrainBooking b = allBookings.get(i);
                    if (b.upcoming) {
                        upcomingBookings.add(b);
                    } else {
                        previousBookings.add(b);
                    }
                }
                // With nothing stored, refreshLists is not called on this path, so no lists are
                // bound and the no-bookings dialog does not appear.
                if (allBookings.size() > 0) {
                    final ProgressDialog pd = new ProgressDialog(activity);
                    pd.setTitle(getResources().getString(R.string.pleaseWait));
                    pd.setMessage(getResources().getString(R.string.Getting_Booking_Details));
                    pd.setIndeterminate(false);
                    pd.setCancelable(true);
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                    // The lists are bound one second later on the main thread, right after the
                    // progress dialog is dismissed, and a toast says stored details are being
                    // shown.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                                refreshLists();
                                Toast.makeText(activity, getResources().getString(R.string.Displaying_Stored_Details), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000);
                }
            }

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
                {

                }

                @Override
                public void onPageSelected(int i) {
                    // Remembered so onResume knows whether the pending tab is on screen.
                    currentTab = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) 
                {

                }
            });

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Sorts both booking lists by journey date and binds each one to its page's ListView through a
     * new BookingsListAdapter. When both lists are empty, it either leaves the screen or jumps to
     * the pending tab. It requires upcomingBookings, previousBookings, upcomingList and
     * previousList to be non-null.
     */
    private void refreshLists()
    {
        try
        {
            Collections.sort(upcomingBookings, new Comparator<TrainBooking>()
            {
                // Each comparator owns its formatter. The pattern expects a year-month-day date, a
                // literal T and a 24-hour time, and the English locale keeps parsing independent
                // of the device language.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

                @Override
                public int compare(TrainBooking b1, TrainBooking b2)
                {
                    try
                    {
                        Date d1 = formatter.parse(b1.dateOfJourney);
                        Date d2 = formatter.parse(b2.dateOfJourney);
                        return d1.compareTo(d2);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // A string that does not match the pattern falls back to plain text
                        // comparison, which orders zero-padded strings in that pattern the same
                        // way as the parsed dates. A null dateOfJourney throws out to the outer
                        // catch, which stops sorting, but the list is still bound below.
                        return b1.dateOfJourney.compareTo(b2.dateOfJourney);
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The third argument is false for upcoming trips and true for previous ones; what it
        // changes is decided inside BookingsListAdapter.
        BookingsListAdapter adapter = new BookingsListAdapter(activity, upcomingBookings, false);
        upcomingList.setDivider(null);
        upcomingList.setAdapter(adapter);

        try
        {
            Collections.sort(previousBookings, new Comparator<TrainBooking>()
            {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

                @Override
                public int compare(TrainBooking b1, TrainBooking b2)
                {
                    try
                    {
                        Date d1 = formatter.parse(b1.dateOfJourney);
                        Date d2 = formatter.parse(b2.dateOfJourney);
                        // The arguments are swapped relative to the upcoming comparator, so the
                        // most recent past journey comes first.
                        return d2.compareTo(d1);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        return b2.dateOfJourney.compareTo(b1.dateOfJourney);
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        BookingsListAdapter adapter2 = new BookingsListAdapter(activity, previousBookings, true);
        previousList.setDivider(null);
        previousList.setAdapter(adapter2);
        // Both lists are empty, so whether the user is sent away depends on whether pending
        // transactions are stored.
        if (upcomingBookings.size() == 0 && previousBookings.size() == 0) {
            SharedPreferences prefs = getSharedPreferences("PendingTransactions", MODE_PRIVATE);
            // "000" is the default returned when no pending-transaction JSON has been saved, so
            // equality with it means the pending tab has nothing to show.
            String allJson = prefs.getString("completeJson", "000");
            if (allJson.equals("000")) {
                // setCancelable(false) keeps the back key from dismissing this dialog, so leaving
                // goes through OK, which calls onBackPressed.
                new android.app.AlertDialog.Builder(activity)
                        .setTitle(getResources().getString(R.string.Bookings_not_found))
                        .setMessage(getResources().getString(R.string.no_Train_bookings))
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.onBackPressed();
                                    }
                                }
                        ).setOnCancelListener(
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface arg0) {
                                activity.onBackPressed();
                            }
                        }
                ).show();
            } else {
                // Pending transactions exist, so the pager switches to the third tab instead of
                // closing the screen.
                viewPager.setCurrentItem(2);
            }
        }
    }

    /**
     * Requests the booking list for this device and app version, replaces both lists with the
     * result, stores the bookings in BookingDatabase and calls refreshLists. On a network error it
     * offers a retry that calls this method again. The request carries the tag GetTrainBookings so
     * that cancellation and onDestroy can drop it.
     */
    public void fetchBookings()
    {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(getResources().getString(R.string.pleaseWait));
        progressDialog.setMessage(getResources().getString(R.string.Getting_Booking_Details));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancelling the wait with the back key abandons the request and closes the activity
        // instead of showing an empty list.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                try
                {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    AppController.getInstance().cancelPendingRequests("GetTrainBookings");
                    TrainBookingsListActivity.this.finish();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        progressDialog.show();
        bookingsProgressDialog = progressDialog;

        // TRAIN_BOOKINGS_URL is a format string that takes the device id and then the app version,
        // in that order.
        String url = String.format(ApiUrls.TRAIN_BOOKINGS_URL, DeviceUtils.getDeviceId(activity), DeviceUtils.getAppVersion(activity));
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // The lists are replaced before parsing, so a response that cannot be parsed
                    // leaves them empty, and refreshLists then handles it as having no bookings.
                    upcomingBookings = new ArrayList<>();
                    previousBookings = new ArrayList<>();
                    ArrayList<TrainBooking> allBookings = new ArrayList<>();
                    if (response != null) {
                        try {
                            // The response must be an object with a bookings array. Each element
                            // is passed to TrainBooking together with a freshly parsed copy of the
                            // whole response.
                            JSONArray bookings = new JSONObject(response).getJSONArray("bookings");
                            for (int i = 0; i < bookings.length(); i++) {
                                TrainBooking booking = new TrainBooking(bookings.getJSONObject(i), new JSONObject(response));
                                if (booking.upcoming) {
                                    upcomingBookings.add(booking);
                                } else {
                                    previousBookings.add(booking);
                                }
                                allBookings.add(booking);
                            }
                            // Only a non-empty result is written, so an empty or failed response
                            // keeps the bookings stored earlier for offline use. If parsing fails
                            // partway, the bookings already added stay in the lists but none are
                            // saved.
                            if (allBookings.size() > 0) {
                                BookingDatabase bookingDatabase = new BookingDatabase(activity);
                                bookingDatabase.saveBookings(allBookings);
                                bookingDatabase.close();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Called even after a parse failure, so the lists are always bound and the
                    // empty-result handling runs.
                    refreshLists();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                try
                {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // In the error dialog, cancelling finishes the activity and RETRY shows a new
                    // progress dialog and sends the request again.
                    new AlertDialog.Builder(TrainBookingsListActivity.this).setTitle(getResources().getString(R.string.Message))
                            .setMessage(getResources().getString(R.string.Failed_to_get_response)).setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            finish();
                        }
                    }).setPositiveButton(TrainBookingsListActivity.this.getResources().getString(R.string.RETRY), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            try {
                                dialog.dismiss();
                                fetchBookings();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        );

        AppController.getInstance().addToRequestQueue(request, "GetTrainBookings");
    }

    @Override
    protected void onDestroy()
    {
        // Drops any in-flight request so its callbacks do not run against this destroyed activity,
        // and closes the latest progress dialog along with the window.
        AppController.getInstance().cancelPendingRequests("GetTrainBookings");
        if (bookingsProgressDialog != null && bookingsProgressDialog.isShowing()) {
            bookingsProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        try
        {
            // Runs only while the pending tab is selected, rebuilding its list from the JSON as
            // currently stored; the other tabs keep their adapters.
            if (currentTab == 2)
            {
                SharedPreferences prefs = getSharedPreferences("PendingTransactions", MODE_PRIVATE);
                String allJson = prefs.getString("completeJson", "000");
                if (!allJson.equals("000"))
                {
                    pendingAdapter = new PendingBookingsAdapter(activity, allJson);
                    pendingList.setDivider(null);
                    pendingList.setDividerHeight(0);
                    pendingList.setAdapter(pendingAdapter);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Both onStart and onStop only defer to the superclass.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Supplies three fixed pages, each an inflated foodbookings_tab layout whose listview is
     * stored in the activity field for that page. Views are cached on destroy and re-added on
     * instantiate, so each page is inflated at most once and the activity's ListView fields keep
     * pointing at the views on screen.
     */
    public class TripsPagerAdapter extends PagerAdapter {

        // Pages removed from the pager are kept here and re-attached when needed again
        LinkedHashMap<Integer, View> pageViews = new LinkedHashMap<Integer, View>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Cached before removal so that instantiateItem can re-add the same view with its
            // adapter still attached.
            pageViews.put(position, (View) object);
            container.removeView((View) object);     
            
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The key object returned by instantiateItem is the page view itself.
            return o == view;
        }
        
        @Override
        public CharSequence getPageTitle(int position)
        {
            switch (position)
            {
            case 0:
                return getResources().getString(R.string.UPCOMING_TRIPS);
            case 1:
                return getResources().getString(R.string.PREVIOUS_TRIPS);
			case 2: 
                return getResources().getString(R.string.PENDING_TRANSACTION);
            default:
                // Not reached while getCount returns three.
                return "";
            }
        }
        
        @Override
        public Object instantiateItem(ViewGroup collection, int position) 
        {
            View uiView = null;
            // A cached page is re-added as it is, without reading the pending JSON again, so page
            // 2's list is refreshed only by onResume.
            if (pageViews.containsKey(position))
            {
                uiView = pageViews.get(position);
                collection.addView(uiView);
                return uiView;
            }
            
            switch (position) {
            case 0:
                // All three pages inflate the same layout, and attachToRoot is false because the
                // view is added to the container explicitly just after.
                uiView = TrainBookingsListActivity.this.activity.getLayoutInflater().inflate(R.layout.foodbookings_tab, collection, false);
                upcomingList = uiView.findViewById(R.id.listview);
                collection.addView(uiView);
                return uiView;
            
            case 1:
                uiView = TrainBookingsListActivity.this.activity.getLayoutInflater().inflate(R.layout.foodbookings_tab, collection, false);
                previousList = uiView.findViewById(R.id.listview);
                collection.addView(uiView);
                return uiView;
            
            case 2:
				uiView = TrainBookingsListActivity.this.activity.getLayoutInflater().inflate(R.layout.foodbookings_tab, collection, false);
				pendingList = uiView.findViewById(R.id.listview);
				// Page 2 binds its adapter here at once, unlike pages 0 and 1, which stay empty
				// until refreshLists runs.
				SharedPreferences prefs = getSharedPreferences("PendingTransactions", MODE_PRIVATE);
				String allJson = prefs.getString("completeJson", "000");
				if (!allJson.equals("000")) {
					pendingAdapter = new PendingBookingsAdapter(activity, allJson);
					pendingList.setDivider(null);
					pendingList.setDividerHeight(0);
					pendingList.setAdapter(pendingAdapter);
				}

				collection.addView(uiView);
				return uiView;

            default:
                break;
            }
            // Reached only for positions outside 0 to 2, and then returns null.
            return uiView;
        }
    }
}
