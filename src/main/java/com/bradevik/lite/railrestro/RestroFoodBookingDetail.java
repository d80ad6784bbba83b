/*
 * Loads one food order by its booking ID, shows its details, and lets the user cancel it, dial its
 * contact number or share a text summary. onCreate reads the BookingID and isPrevious extras,
 * binds every view and calls fetchBookingDetails. Its response builds a FoodBooking into
 * orderDetail, and populateViews fills the text, builds shareText and disables the cancel control
 * for cancelled or previous orders. Cancelling goes through a confirmation dialog into
 * cancelBooking, which sends its own tagged request and returns to the previous screen on success.
 * Dialogs and callbacks use the static instance as their Context, and remote config picks the
 * share icon and share mode.
 */
package com.bradevik.lite.railrestro;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppTheme;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.models.FoodBooking;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class RestroFoodBookingDetail extends AppCompatActivity {

    /**
     * Filled only by populateViews once the order has loaded; before that they show whatever the
     * layout defines.
     */
    private TextView dateView, orderIdView, pnrView, coachView, seatView, staView , etaView, statusView, orderAmountView, deliveryChargesView, couponDiscountView,
            trainNoView, trainNameView, stationNameView, totalPayView;
    /**
     * cancelBookingView opens the cancel confirmation and is disabled for cancelled or previous
     * orders. customerCareView dials the order's contact number.
     */
    private TextView cancelBookingView, customerCareView;
    private ImageView shareIcon;
    private LinearLayout itemDetailsLayout,amountDetailsLayout;
    private ImageView dropperImage;
    /**
     * Taken from the BookingID extra and placed into both the details URL and the cancel URL.
     */
    private String bookingId;
    /**
     * From the isPrevious extra, false by default. When true, the cancel control is disabled
     * whatever the order's status.
     */
    private boolean isPrevious;

    /**
     * Stays null until a response parses into a FoodBooking. The customer care click returns early
     * while it is null.
     */
    private FoodBooking orderDetail;
    /**
     * Set in onCreate before fetchBookingDetails runs, because the progress dialogs, alert dialogs
     * and list rows all use it as their Context.
     */
    public static RestroFoodBookingDetail instance;
    // Cleared in onDestroy so a closed screen is not kept reachable.

    String bookingDate,shareText = "";

    /**
     * Logs the click, shows a blocking progress dialog and queues a GET tagged
     * "CancelFooodBooking". The response decides which dialog to show; a network failure only
     * shows a toast, and the screen stays open for another try.
     */
    private void cancelBooking(){
        try {
            Bundle extras = new Bundle();
            AppController.getInstance().logEvent("RestroCancelBookingClick",extras, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final ProgressDialog progressDialog = new ProgressDialog(instance);
        progressDialog.setTitle(getResources().getString(R.string.pleaseWait));
        progressDialog.setMessage(getResources().getString(R.string.process_cancel));
        progressDialog.setIndeterminate(false);
        // The user cannot dismiss this dialog while the cancel request is running; the response
        // and error listeners close it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                try {
                    if(progressDialog!= null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    AppController.getInstance().cancelPendingRequests("CancelFooodBooking");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        progressDialog.show();


        // The argument order here (booking ID, device ID, source name) differs from the details
        // URL, so each must keep matching the format specifiers of its own ApiUrls constant.
        String jsonUrl = String.format(ApiUrls.CANCEL_FOOD_BOOKING_URL,bookingId, DeviceUtils.getDeviceId(instance),"RailRestro");
        JsonObjectRequest jsObjRequests = new JsonObjectRequest(Request.Method.GET,
                jsonUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String responseStr = "onResponse: "+ response.toString();
                if(progressDialog!= null && progressDialog.isShowing())
                    progressDialog.dismiss();
                try {
                    // Error is read before Status. If the key is missing, the JSONException goes
                    // to the catch below and no dialog appears, even when the cancel succeeded.
                    String error = response.getString("Error");
                    if(response.getBoolean("Status")){
                        try {
                            Bundle extras = new Bundle();
                            AppController.getInstance().logEvent("RestroCancelBookingSuccess",extras, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Set before the dialog is shown, so it holds even if the user leaves this
                        // screen some other way.
                        FoodBookingsActivity.isActive = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
                        builder.setTitle(getString(R.string.order_cancelled));
                        builder.setMessage(getString(R.string.order_cancel_success));
                        // Because the dialog cannot be dismissed by back or an outside tap, OK is
                        // the way to close it, and OK leaves this screen through
                        // instance.onBackPressed.
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                instance.onBackPressed();
                            }
                        });
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                instance.onBackPressed();

                            }
                        });

                        AlertDialog dialog = builder.show();
                    }

                    else{
                        try {
                            Bundle extras = new Bundle();
                            extras.putString("Error",error);
                            AppController.getInstance().logEvent("RestroCancelBookingFailed",extras, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
                        builder.setTitle(getResources().getString(R.string.Message));
                        // Shows the server's own Error text. OK only closes the dialog and keeps
                        // the user on this screen.
                        builder.setMessage(error);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {

                            }
                        });
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        });

                        AlertDialog dialog = builder.show();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(progressDialog!= null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(RestroFoodBookingDetail.this,getResources().getString(R.string.cancel_order_failed),Toast.LENGTH_LONG).show();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequests,
                "CancelFooodBooking");
    }

    /**
     * Shows a progress dialog the user may cancel; cancelling also drops the request tagged
     * "GetFoodBookingDetails" and leaves the screen without details. The request URL carries the
     * device ID and the booking ID.
     */
    private void fetchBookingDetails(){
        final ProgressDialog progressDialog = new ProgressDialog(instance);
        progressDialog.setTitle(instance.getResources().getString(R.string.pleaseWait));
        progressDialog.setMessage(instance.getResources().getString(R.string.getting_details));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    if(progressDialog!= null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    AppController.getInstance().cancelPendingRequests("GetFoodBookingDetails");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        progressDialog.show();

        // Concatenating with "" turns a null bookingId into the text "null" instead of passing a
        // null argument.
        String jsonUrl = String.format(ApiUrls.FOOD_BOOKING_DETAILS_URL, DeviceUtils.getDeviceId(instance),bookingId+"","RailRestro");
        JsonObjectRequest jsObjRequests = new JsonObjectRequest(Request.Method.GET,
                jsonUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String responseStr = "onResponse: "+ response.toString();
                if(progressDialog!= null && progressDialog.isShowing())
                    progressDialog.dismiss();
                try {
                    // If the constructor throws, orderDetail keeps its earlier value, which is
                    // null on this first load. The null check below then skips populateViews, and
                    // only the toast appears.
                    orderDetail = new FoodBooking(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(RestroFoodBookingDetail.this,getResources().getString(R.string.couldnot_get_details),Toast.LENGTH_LONG).show();
                }
                if(orderDetail != null)
                    populateViews();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(progressDialog!= null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(RestroFoodBookingDetail.this,getResources().getString(R.string.couldnot_get_details),Toast.LENGTH_LONG).show();
                // Unlike a parse failure, a network failure also closes the screen after the
                // toast.
                onBackPressed();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequests,
                "GetFoodBookingDetails");
    }

    /**
     * Needs orderDetail to be non-null and every view to be bound; onCreate binds them before any
     * response can arrive. Text values are trimmed for display, but shareText uses the untrimmed
     * fields.
     */
    private void populateViews(){
        Locale locale = Locale.ENGLISH;
        SimpleDateFormat oldDateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
        SimpleDateFormat newDateFormat = new SimpleDateFormat("dd-MM-yyy", locale);
        // The chained assignment gives bookingDate the raw server value first, so the shared
        // summary still has a date when parsing fails.
        String dateStr = bookingDate = orderDetail.date;
        try {
            // Only the part before the first space is used. On a ParseException the raw server
            // date is shown instead, and the other text setters below still run.
            dateStr = newDateFormat.format(oldDateFormat.parse(dateStr.split(" ")[0]));
            bookingDate = dateStr;
        } catch (ParseException e) {
            e.printStackTrace();
        }
            dateView.setText(dateStr.trim());
            orderIdView.setText(orderDetail.orderId.trim());
            pnrView.setText(orderDetail.pnr.trim());
            coachView.setText(orderDetail.coach.trim());
            seatView.setText(orderDetail.seat.trim());
            staView.setText(orderDetail.sta.trim());
            etaView.setText(orderDetail.eta.trim());

            // The rupee sign is prepended to the server's amount string as is; nothing is parsed
            // or formatted as a number.
            orderAmountView.setText("₹"+orderDetail.orderAmount.trim());
            deliveryChargesView.setText("₹"+orderDetail.deliveryCharges.trim());
            couponDiscountView.setText("₹"+orderDetail.couponDiscount.trim());
            trainNoView.setText(orderDetail.trainNo.trim());
            trainNameView.setText(orderDetail.trainName.trim());
            stationNameView.setText(orderDetail.stationName.trim());
            totalPayView.setText("₹"+ orderDetail.totalAmount.trim());

        // Plain assignment starts the summary again, so calling populateViews twice does not
        // duplicate the text.
        shareText = "Your RailRestro food order details below\n";
        shareText += "Order ID : " + orderDetail.orderId;
        shareText += "\nStation : " + orderDetail.stationName;
        shareText += "\nTrain No. : " + orderDetail.trainNo;
        shareText += "\nDate : "+ bookingDate;
        shareText += "\nTotal Amount : Rs " + orderDetail.totalAmount;
        shareText += "\nContact Details : " + orderDetail.contactNumber;
        shareText += "\nStatus : " + orderDetail.status;
        shareText += "\nBooked via RailPal App";

        // Both spellings are accepted, ignoring case. A cancelled order gets a red status and a
        // grey, disabled cancel control; any other status gets the primary colour.
        if(orderDetail.status.equalsIgnoreCase("cancelled") ||orderDetail.status.equalsIgnoreCase("canceled")){
            statusView.setTextColor(getResources().getColor(R.color.myRed));
            cancelBookingView.setTextColor(getResources().getColor(R.color.grey05));
            cancelBookingView.setEnabled(false);
            cancelBookingView.setClickable(false);
        }else
            statusView.setTextColor(getResources().getColor(R.color.myPrimaryColor));
        // Checked separately from the status test, so a previous order cannot be cancelled even
        // when its status is still active.
        if(isPrevious){
            cancelBookingView.setTextColor(getResources().getColor(R.color.grey05));
            cancelBookingView.setEnabled(false);
            cancelBookingView.setClickable(false);
        }

        statusView.setText(orderDetail.status.toUpperCase());

        // Rows are rebuilt only when the item list is non-empty; removeAllViews first keeps
        // earlier rows from being repeated. Each item is guarded on its own, so one bad item does
        // not stop the rest.
        if(orderDetail.items != null && orderDetail.items.size()>0){
            itemDetailsLayout.removeAllViews();
            for (int i = 0; i < orderDetail.items.size(); i++){
                try {
                    TextView tv = new TextView(instance);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // setMargins takes raw pixels, so the 5 above and below each row does not
                    // scale with screen density, while the text size does scale.
                    layoutParams.setMargins(0, 5, 0, 5);
                    tv.setLayoutParams(layoutParams);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 + AppTheme.textSizeOffset);
                    // Each row reads "name - quantity", with ".0" removed so that a quantity of
                    // "2.0" shows as "2".
                    tv.setText(orderDetail.items.get(i).name + " - " + orderDetail.items.get(i).quantity.replace(".0",""));
                    itemDetailsLayout.addView(tv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Volley delivers responses on the main thread after onCreate returns, so every view and
     * listener set up below is ready before fetchBookingDetails' response is handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_restro_food_booking_detail);

        instance = this;
        Toolbar toolbar = findViewById(R.id.foodBookingDetails_toolbar);

        TextView titleView = toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(R.string.food_order_details_title);

        shareIcon = toolbar.findViewById(R.id.icon);
        shareIcon.setVisibility(View.VISIBLE);
        // The generic share drawable is the default. It is replaced by the WhatsApp logo below
        // when the remote flag is on.
        shareIcon.setImageDrawable(getResources().getDrawable(R.drawable.share));

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Toolbar menu taps go through the Activity's own onOptionsItemSelected handling.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });

        // Remote config is created here if no other screen has done so yet. Both the icon check
        // below and the share click read it.
        if(MainActivity.remoteConfig == null)
            MainActivity.initRemoteConfig(this);

        if(MainActivity.remoteConfig.getBoolean("whatsApp_share_icon"))
            shareIcon.setImageResource(R.drawable.whatsapp_logo);


        Intent intent = getIntent();
        bookingId = intent.getStringExtra("BookingID");
        isPrevious = intent.getBooleanExtra("isPrevious",false);

        itemDetailsLayout = findViewById(R.id.ItemDetailsLayout);
        amountDetailsLayout = findViewById(R.id.AmountDetailsLayout);
        LinearLayout deliveryChargesLayout = findViewById(R.id.DelivertAmtLayout);
        LinearLayout couponDiscountLayout = findViewById(R.id.CouponDisLayout);
        dropperImage = findViewById(R.id.imgDropper);
        dateView = findViewById(R.id.tvDate);
        orderIdView = findViewById(R.id.tvOrderID);
        pnrView = findViewById(R.id.tvPNR);
        coachView = findViewById(R.id.tvCoach);
        seatView = findViewById(R.id.tvSeat);
        staView = findViewById(R.id.tvSTA);
        etaView = findViewById(R.id.tvETA);
        statusView = findViewById(R.id.tvStatus);
        orderAmountView = findViewById(R.id.tvOrderAmt);
        deliveryChargesView = findViewById(R.id.tvDeliveryCharges);
        couponDiscountView = findViewById(R.id.tvCouponDiscount);
        trainNoView = findViewById(R.id.tvTrainNo);
        trainNameView = findViewById(R.id.tvTrainName);
        stationNameView = findViewById(R.id.tvStationName);
        totalPayView = findViewById(R.id.tvTotalPay);
        cancelBookingView = findViewById(R.id.tvCancleBooking);
        customerCareView = findViewById(R.id.tvCallCustomerCare);

        fetchBookingDetails();

        // Each tap shows or hides the amount breakdown and turns the arrow by 180 degrees, so the
        // arrow switches between two directions in step with the panel.
        dropperImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(amountDetailsLayout.getVisibility() == View.VISIBLE){
                    amountDetailsLayout.setVisibility(View.GONE);
                }
                else{
                    amountDetailsLayout.setVisibility(View.VISIBLE);
                }
                dropperImage.setRotation(dropperImage.getRotation()+180);
            }
        });

        // Tapping the total runs the dropper's click, so it toggles the breakdown in the same way.
        totalPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropperImage.performClick();
            }
        });

        cancelBookingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog cannot be dismissed without a choice. Yes starts cancelBooking, and
                // No only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(instance);
                builder.setTitle(getString(R.string.cancel_order));
                builder.setMessage(getString(R.string.order_cancel_sure));
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        cancelBooking();
                    }
                });
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {

                    }
                });
                AlertDialog dialog = builder.show();

            }
        });

        customerCareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the details load there is no number to dial, so the tap does nothing.
                if(orderDetail == null)
                    return;
                String uri = "tel:" + orderDetail.contactNumber;
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in; it does
                // not place the call.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
                try {
                    Bundle extras = new Bundle();
                    AppController.getInstance().logEvent("RestroCallCustCareClick",extras, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = shareText + "\n\nDownload now " + getResources().getString(R.string.share_app_url);
                // The same remote flag that chose the icon is passed to CommonUtils.shareText, so
                // the icon and the share mode follow one setting.
                if(MainActivity.remoteConfig.getBoolean("whatsApp_share_icon"))
                    CommonUtils.shareText(instance, text, true, 1);
                else
                    CommonUtils.shareText(instance, text, false, 1);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer screen may already have replaced instance; checking for this object keeps that
        // newer reference from being cleared.
        if(instance == this)
            instance = null;
    }
}
